/*
 * Holds a network time value received from outside, paired with the elapsed-realtime clock reading
 * taken when it arrived. It also records first-seen install timestamps in a preference store. init
 * must run before any sync, because it sets the store that the save methods use. syncAsync hands
 * the update to UiPoster, and non-positive times are ignored.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import java.util.Date;

/**
 * NTP时间同步器
 */
public class NtpTimeSync implements Runnable {
    public static NtpTimeSync instance = new NtpTimeSync();

    private static int maxRetries = 3;
    private static long retryIntervalMs = 2 * 60 * 1000L;
    private static long refreshIntervalMs = 5 * 60 * 1000L;

    private Context context;
    private PreferenceStore prefs;
    private long ntpTimeMs;
    private long elapsedAtSync;
    private boolean synced;

    public NtpTimeSync() {
    }

    public void init(Context c) {
        context = c.getApplicationContext();
        prefs = PrefsCache.getInstance(c, "ab_NTP");
        saveSystemInstallTime();
    }

    /**
     * 记录系统安装时间,仅首次有效
     */
    private void saveSystemInstallTime() {
        long systemTimeInstall = prefs.getLong("system_time_install", 0L);
        // A stored 0 means unset, so only the first value is ever kept.
        if (systemTimeInstall == 0) {
            systemTimeInstall = System.currentTimeMillis();
            prefs.putLong("system_time_install", systemTimeInstall);
        }
    }

    /**
     * 记录NTP安装时间,仅首次有效
     */
    public void saveNtpInstallTime(long ntpTimeMs) {
        long ntpTimeInstall = prefs.getLong("ntp_time_install", 0L);
        // Same rule as the system time: the first positive NTP time wins.
        if (ntpTimeInstall == 0) {
            prefs.putLong("ntp_time_install", ntpTimeMs);
        }
    }

    public void syncAsync(final long cu) {
        UiPoster.post(() -> {
            applyNtpTime(cu);
        });
    }

    @Override
    public void run() {
        TaskRunner.instance.run();
    }

    private void applyNtpTime(long ntpTime) {
        if (ntpTime <= 0) {
            return;
        }

        saveNtpInstallTime(ntpTime);

        ntpTimeMs = ntpTime;
        // elapsedRealtime is not changed by wall-clock adjustments, so it marks when this NTP
        // value arrived.
        elapsedAtSync = SystemClock.elapsedRealtime();

        synced = true;

        if (Logger.isEnabled()) {
            Logger.debug("ABTestAPI", "Ntp,NtpTime=", new Date(ntpTime).toString(), "--cu:" + ntpTime);
        }
    }
}
