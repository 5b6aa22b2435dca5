/*
 * Consumes each write by skipping byteCount bytes of the source buffer, reports Timeout.NONE, and
 * treats flush and close as no-ops.
 */
package unnamed;

import java.io.EOFException;

// Discards everything written to it.
final class SkipSink implements DataSink {
    public SkipSink() {
    }

    @Override
    public void write(Buffer source, long byteCount) throws EOFException {
        // A null source fails this check before any bytes are skipped.
        Util.checkNotNull(source, "source");
        source.skip(byteCount);
    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public void close() {
    }

    @Override
    public void flush() {
    }
}
