/*
 * Exposes a Bundle of extras and stores strings keyed by model class and key.
 */
package unnamed;

import android.os.Bundle;

public interface StateStore {
    Bundle getExtras();

    void putString(Class<? extends Model> modelClass, String key, String value);

    String getString(Class<? extends Model> modelClass, String key);
}
