/*
 * Keeps the loaded value in a plain field, so LoadingCache loads it once per instance and then
 * returns it for any context, since the context is ignored.
 */
package unnamed;

import android.content.Context;

public class CachedValue<T> extends LoadingCache<T> {
    private T value;

    public CachedValue() {
        this(null);
    }

    public CachedValue(ContextLoader<T> contextLoader) {
        super(contextLoader);
    }

    @Override
    protected T readCache(Context context) {
        return value;
    }

    @Override
    protected void writeCache(Context context, T value) {
        this.value = value;
    }
}
