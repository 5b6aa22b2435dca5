package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

public class ProcessUtils {
    /**
     * Returns whether the current process name is the same as the
     * input processName
     *
     * @param processName input process name
     * @return whether the current process name is the same as the
     * input process name
     */
    public static boolean isProcessNamed(final Context context, String processName) {
        // A null or empty name never matches.
        if (TextUtils.isEmpty(processName)) {
            return false;
        }

        String currentProcessName = getCurrentProcessName(context.getApplicationContext());

        return processName.equals(currentProcessName);
    }

    /**
     * Check if is on main process
     */
    public static boolean isMainProcess(Context context) {
        String currentProcessName = getCurrentProcessName(context.getApplicationContext());

        // The main process is the one whose name equals the package name exactly.
        return (context.getPackageName().equals(currentProcessName));
    }

    /**
     * Returns null when there is no ActivityManager or no entry matches this pid. A null process
     * list throws in the loop; that is caught and also gives null.
     */
    public static String getCurrentProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null) {
                return null;
            }

            for (ActivityManager.RunningAppProcessInfo appInfo : manager.getRunningAppProcesses()) {
                if (appInfo == null) {
                    continue;
                }

                if (appInfo.pid == pid) {
                    return appInfo.processName;
                }
            }

            return null;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
