/*
 * Immutable holder of configuration values: the constructor copies each of its eleven arguments
 * into the matching public final field with no validation or defaults.
 */
package unnamed;

public class ConfigSnapshot {
    public final String appId;
    public final int pollInterval;
    public final int maxRetries;
    public final int connectTimeout;
    public final int readTimeout;
    public final boolean enableLogging;
    public final boolean enableCache;
    public final boolean enableAds;
    public final boolean debugMode;
    public final int batchSize;
    public final boolean enableAnalytics;

    /**
     * Five int and five boolean parameters sit in a fixed order, so swapping two of the same type
     * still compiles and silently stores wrong values; keep call sites in exactly this order.
     */
    public ConfigSnapshot(String appId, int pollInterval, int maxRetries,
                          int connectTimeout, int readTimeout,
                          boolean enableLogging, boolean enableCache,
                          boolean enableAds, boolean debugMode,
                          int batchSize, boolean enableAnalytics) {
        this.appId = appId;
        this.pollInterval = pollInterval;
        this.maxRetries = maxRetries;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.enableLogging = enableLogging;
        this.enableCache = enableCache;
        this.enableAds = enableAds;
        this.debugMode = debugMode;
        this.batchSize = batchSize;
        this.enableAnalytics = enableAnalytics;
    }
}
