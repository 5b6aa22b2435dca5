/*
 * Builds a T from an Android Context and a Loader; may throw.
 */
package unnamed;

import android.content.Context;

public interface ContextLoader<T> {
    T load(Context context, Loader<T> loader) throws Exception;
}
