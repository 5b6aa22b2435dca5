/*
 * Static helpers that query the PackageManager: a package's version code, whether a package is
 * installed, and whether this app has been updated since it was first installed. Each one catches
 * lookup failures and returns a fallback value instead of throwing.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

public class PackageUtils {

    /**
     * 获取应用的VersionCode
     */
    public static int getVersionCode(Context ctx, String pkg) {
        // -1 covers both a null argument and a failed lookup, so callers cannot tell which
        // happened.
        if (ctx == null || pkg == null) {
            return -1;
        }
        PackageInfo info;
        try {
            info = ctx.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SHARED_LIBRARY_FILES);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 检测包是否已安装
     */
    public static boolean isInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName))
            return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SHARED_LIBRARY_FILES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean hasBeenUpdated(Context context, PackageInfo packageInfo) {
        // With no info passed in, this looks up the app's own package; a failed lookup leaves it
        // null.
        if (packageInfo == null) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Info that cannot be obtained is reported as updated.
        if (packageInfo == null) {
            return true;
        }

        // Strict comparison: equal install and update times give false.
        return packageInfo.lastUpdateTime > packageInfo.firstInstallTime;
    }
}
