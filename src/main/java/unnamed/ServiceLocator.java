/*
 * Process-wide singleton that keeps the application context and lazily builds a DefaultAdSource,
 * which getAdSource hands out as a StateStore.
 */
package unnamed;

import android.content.Context;

public final class ServiceLocator {
    private static ServiceLocator instance;
    private StateStore adSource;
    Context appContext;

    private ServiceLocator(Context context) {
        // Keeping the application context, not the caller's, stops the singleton from holding a
        // shorter-lived context.
        appContext = context.getApplicationContext();
    }

    private static synchronized ServiceLocator createInstance(Context context) {
        if (instance == null) {
            instance = new ServiceLocator(context);
            return instance;

        } else {
            return instance;
        }
    }

    /**
     * Returns null until getInstance has run once; it never creates an instance.
     */
    public static synchronized ServiceLocator peekInstance() {
        return instance;
    }

    public static ServiceLocator getInstance(Context context) {
        return createInstance(context);
    }

    public StateStore getAdSource() {
        // Built on first request and reused after that.
        if (adSource == null) {
            adSource = new DefaultAdSource(appContext);
        }

        return adSource;
    }
}
