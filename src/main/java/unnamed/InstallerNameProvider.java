/*
 * Looks up the package name of the app's installer through the package manager, reading it through
 * a CachedValue with a loader. The loader stores "no installer" as an empty string, and
 * getInstallerPackageName turns that back into null. Any failure is logged through Fabric's logger
 * and also returns null.
 */
package unnamed;

import android.content.Context;

import io.fabric.sdk.android.Fabric;

public class InstallerNameProvider {

    private final Loader<String> installerLoader = new Loader<String>() {
        @Override
        public String load(Context context) throws Exception {
            return queryInstallerName(context);
        }

        public String queryInstallerName(Context context) throws Exception {
            String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            // an empty string caches "no installer"
            return installerPackageName == null ? "" : installerPackageName;
        }
    };

    /**
     * Read through installerLoader on each lookup.
     */
    private final CachedValue<String> cache;

    public InstallerNameProvider() {
        this.cache = new CachedValue<>();
    }


    public String getInstallerPackageName(Context context) {
        try {
            String installerPackageName = cache.getOrLoad(context, installerLoader);
            // To the caller, "no installer" and a failed lookup both come back as null.
            if ("".equals(installerPackageName)) {
                return null;
            }
            return installerPackageName;
        } catch (Exception e) {
            Fabric.getLogger().KQlHj("Fabric", "Failed to determine installer package name", e);
            return null;
        }
    }
}
