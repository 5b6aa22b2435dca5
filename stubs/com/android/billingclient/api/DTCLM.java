package com.android.billingclient.api;

/**
 * Stand-in for the Google Play Billing library's purchase class, under the obfuscated name and
 * method names its callers use (the library is not available here). Holds a product id and a
 * purchase token.
 */
public class DTCLM {
    private final String sku;
    private final String token;

    public DTCLM(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }

    public String cKtRy() {
        return sku;
    }

    public String vAiTM() {
        return token;
    }
}
