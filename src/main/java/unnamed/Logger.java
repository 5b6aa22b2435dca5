package unnamed;

import java.util.logging.Level;

/**
 * The SDK's log, written through java.util.logging so that it works on Android and on a plain
 * JVM. Debug output is on when the "unnamed.Logger" logger lets FINE through (off by default).
 */
public class Logger {
    private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger("unnamed.Logger");

    public static boolean isEnabled() {
        return LOG.isLoggable(Level.FINE);
    }

    public static void log(String tag, String msg) {
        LOG.info(tag + ": " + msg);
    }

    public static void debug(String tag, String msg) {
        LOG.fine(tag + ": " + msg);
    }
}
