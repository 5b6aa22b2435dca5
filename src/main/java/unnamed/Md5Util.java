/*
 * Computes the MD5 of a byte array as a 32-character lowercase hex string. md5 gets a
 * MessageDigest, digests the data, then converts the 16-byte result into two hex characters per
 * byte.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5(byte[] data) {
        return digestHex("MD5", data);
    }

    private static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // A missing algorithm becomes an unchecked IllegalStateException after the stack trace
            // is printed, so callers handle no checked exception.
            throw new IllegalStateException("Could not find MessageDigest with  \"" + algorithm + "\"", e);
        }
    }

    private static byte[] digestBytes(String algorithm, byte[] data) {
        return getDigest(algorithm).digest(data);
    }

    private static String digestHex(String algorithm, byte[] data) {
        return new String(digestChars(algorithm, data));
    }

    private static char[] digestChars(String algorithm, byte[] data) {
        return toHex(digestBytes(algorithm, data));
    }

    // Output length is fixed to the 32 hex chars of an MD5 digest
    private static char[] toHex(byte[] data) {
        char[] results = new char[32];

        for(int i = 0; i < results.length; i += 2) {
            byte b = data[i / 2];
            // Each byte fills two slots, so i / 2 walks bytes 0 to 15. The unsigned shift and mask
            // take the high nibble even for negative bytes: byte -89 (0xA7) gives 'a' then '7'.
            results[i] = HEX_DIGITS[b >>> 4 & 15];
            results[i + 1] = HEX_DIGITS[b & 15];
        }

        return results;
    }
}
