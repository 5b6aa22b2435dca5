/*
 * Builds the cache directory path as a "cache" subfolder of the app's OBB directory. The OBB path
 * is looked up once and stored statically, and getCachePath appends the subfolder and a trailing
 * separator. Example: an OBB path "/d/obb" gives "/d/obb/cache/".
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;

/**
 * 缓存目录位于 obb 目录下的 cache 子目录
 */
public class StoragePaths {

    final static class CacheDirectories {
        private static String obbPath;
        private static String cacheDirName = "cache";

        public static String getObbPath(Context ctx) {
            // 3.0 及以上
            if (TextUtils.isEmpty(obbPath) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    final File obbDir = ctx.getApplicationContext().getObbDir();
                    obbPath = obbDir != null ? obbDir.getAbsolutePath() : null;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return obbPath;
        }

        public static String getCachePath(Context ctx) {
            String obbPath = getObbPath(ctx);
            if (TextUtils.isEmpty(obbPath)) {
                // With no OBB directory, callers get an empty string rather than null.
                return "";
            }
            return obbPath + File.separator + cacheDirName + File.separator;
        }
    }

}
