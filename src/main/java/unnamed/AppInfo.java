package unnamed;

import android.content.Context;

/**
 * The app's settings for the SDK.
 */
public class AppInfo {

    /**
     * The billing client's configuration; this build has none, so it is empty.
     */
    public static String getBillingConfig(Context ctx) {
        return "";
    }
}
