/*
 * Caches one PreferenceStore per name in a lazily created static map. Repeated lookups of a name
 * share one store, built with the application context of the first caller; getDefault uses the
 * name "app_sp".
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

public class PrefsCache {
    private static HashMap<String, PreferenceStore> instances;

    public static PreferenceStore getDefault(Context context) {
        return getInstance(context, "app_sp");
    }

    public static PreferenceStore getInstance(Context context, String name) {
        if (instances == null) {
            instances = new HashMap<>();
        }
        if (instances.containsKey(name)) {
            return instances.get(name);
        }
        PreferenceStore store = new PreferenceStore(context.getApplicationContext(), name);
        instances.put(name, store);
        return store;
    }
}
