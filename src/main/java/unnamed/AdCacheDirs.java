/*
 * Resolves the directories for ad config, cached ad files and cached images. init picks a base
 * directory and fills the static paths: on API 11 and up it uses the app's OBB directory, or the
 * external storage root when that is empty. getAdCacheDir falls back to the older external-storage
 * layout if it is called before init.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 广告缓存文件路径
 *
 */
public class AdCacheDirs {

    /**
     * Read once at class load, and the fixed legacy paths below are built from it.
     */
    private static final String storageRoot = Environment.getExternalStorageDirectory().getPath();
    private static String obbDirCache = null;
    private static final String configDir = storageRoot + "/Ads/config/";
    private static final String adCacheDir = storageRoot + "/Ads/adcach/ad/";
    private static final String imageCacheDir = storageRoot + "/Ads/adcach/Image/";

    private static String baseDir = null;
    private static String configPath = null;
    private static String adCachePath = null;
    private static String imageCachePath = null;

    public static String getAdCacheDir() {
        // Before init has run, the legacy ad directory is used and kept.
        if (adCachePath == null) {
            adCachePath = adCacheDir;
        }
        return adCachePath;
    }

    public static void init(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            String dir = getObbPath(context);
            if (TextUtils.isEmpty(dir)) {
                dir = storageRoot;
            }
            baseDir = dir;
            configPath = baseDir + "/Ads/config/";
            adCachePath = baseDir + "/Ads/advert/cacheFile/";
            imageCachePath = baseDir + "/Ads/advert/cacheImage/";
        } else {
            configPath = configDir;
            adCachePath = adCacheDir;
            imageCachePath = imageCacheDir;
        }
    }

    private static String getObbPath(Context context) {
        File obb = null;
        // The OBB path is looked up only while the cached value is empty, so a null result is
        // retried on the next call.
        if (TextUtils.isEmpty(obbDirCache) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                obb = context.getApplicationContext().getObbDir();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            obbDirCache = obb == null ? null : obb.getAbsolutePath();
        }
        return obbDirCache;
    }
}
