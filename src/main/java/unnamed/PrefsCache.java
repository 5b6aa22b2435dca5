package unnamed;

import android.content.Context;

import java.util.HashMap;

public class PrefsCache {
    private static HashMap<String, PreferenceStore> instances;

    public static PreferenceStore getDefault(Context context) {
        return getInstance(context, "app_sp");
    }

    /**
     * Keeps one PreferenceStore per name for the life of the process; the first request for a name
     * builds it from the application context.
     */
    public static PreferenceStore getInstance(Context context, String s) {
        if (instances == null) {
            instances = new HashMap<>();
        }
        if (instances.containsKey(s)) {
            return instances.get(s);
        }
        PreferenceStore store = new PreferenceStore(context.getApplicationContext(), s);
        instances.put(s, store);
        return store;
    }
}
