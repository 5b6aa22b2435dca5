package unnamed;

import java.io.IOException;

/**
 * Rolls a file over on demand; time-based rollover can be cancelled.
 */
public abstract interface FileRollover {
    public abstract void cancelTimeBasedFileRollOver();

    public abstract boolean rollFileOver() throws IOException;
}
