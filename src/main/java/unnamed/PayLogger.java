/*
 * Writes one line under the PayAPI tag for each purchase step: the step's word, then the sku, such
 * as "launch " + sku. log() writes the order step.
 */
package unnamed;

/**
 * Logs the steps of an in-app purchase.
 */
public class PayLogger {
    private static final String TAG = "PayAPI";

    public static void logLaunch(String sku) {
        Logger.log(TAG, "launch " + sku);
    }

    public static void logSuccess(String sku) {
        Logger.log(TAG, "success " + sku);
    }

    public static void logCancel(String sku) {
        Logger.log(TAG, "cancel " + sku);
    }

    public static void logDelivered(String sku) {
        Logger.log(TAG, "delivered " + sku);
    }

    public static void log(String sku) {
        Logger.log(TAG, "order " + sku);
    }
}
