/*
 * Template cache whose synchronized load returns the subclass's stored value. On a miss it loads a
 * value through the fallback loader if one was given, otherwise through the loader argument, and
 * then stores it.
 */
package unnamed;

import android.content.Context;

public abstract class LoadingCache<T> implements ContextLoader<T> {
    private final ContextLoader<T> fallbackLoader;

    public LoadingCache(ContextLoader<T> contextLoader) {
        fallbackLoader = contextLoader;
    }

    protected abstract T readCache(Context context);

    protected abstract void writeCache(Context context, T t);

    @Override
    public final synchronized T load(Context context, Loader<T> loader) throws Exception {
        T value = readCache(context);
        if (value == null) {
            if (fallbackLoader != null) {
                // The fallback loader takes precedence over the supplied loader, which is passed
                // on to it.
                value = fallbackLoader.load(context, loader);
            } else {
                value = loader.load(context);
            }
            cacheValue(context, value);
        }

        return value;
    }

    private void cacheValue(Context context, T t) {
        // A loader that returns null ends in a NullPointerException instead of being cached, so a
        // null value is never stored.
        if (t == null) {
            throw new NullPointerException();
        }
        writeCache(context, t);
    }
}
