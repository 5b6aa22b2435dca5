/*
 * Contract to roll a file over, possibly throwing IOException, or to cancel time-based rollover.
 */
package unnamed;

import java.io.IOException;

public interface FileRollover {
    void cancelTimeBasedFileRollOver();

    boolean rollFileOver() throws IOException;
}
