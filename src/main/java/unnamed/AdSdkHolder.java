/*
 * Process-wide holder created once by init, which keeps the application context and sets up
 * AdCacheDirs on first creation. Later init calls return the existing instance and ignore their
 * context; getInstance returns null until init has run.
 */
package unnamed;

import android.content.Context;

public class AdSdkHolder {
    public static boolean initialized;
    public static AdSdkHolder instance;
    private boolean enabled = true;
    private Context appContext;

    private AdSdkHolder(Context context) {
        this.appContext = context.getApplicationContext();
        AdCacheDirs.init(context);
    }

    private static synchronized AdSdkHolder create(Context context) {
        if (instance == null) {
            instance = new AdSdkHolder(context);
        }
        return instance;
    }

    public static synchronized AdSdkHolder getInstance() {
        return instance;
    }

    public Context getAppContext() {
        return appContext;
    }

    public static AdSdkHolder init(Context context) {
        return create(context);
    }

    /**
     * Each call returns a new AdRequestBuilder bound to this holder.
     */
    public AdRequestBuilder newBuilder() {
        return new AdRequestBuilder(this);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
