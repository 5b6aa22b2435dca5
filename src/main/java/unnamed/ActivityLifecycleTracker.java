/*
 * Counts started activities across the app to tell when it comes to the foreground and when it
 * goes to the background, and times each visible session. onActivityStarted marks a show as
 * pending, and onActivityResumed turns it into a running "app_timer_all" timer plus a once-per-day
 * "app_show_all" record. onActivityStopped stops that timer and schedules task 213 when the count
 * reaches zero, and a later pending resume cancels it. A rotation skips its stop and its following
 * start as a pair, so it never looks like leaving.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class ActivityLifecycleTracker extends LifecycleMonitor {
    /**
     * Day of month of the last recorded show, read back from preferences so that a restart on the
     * same day does not record it again; it is 0 when nothing was stored.
     */
    private int lastShowDay = monitor.getStore().getPreferences().getInt("app_show_commit_day", 0);

    private int startedCount = 0;
    private boolean skipNextStart = false;
    private boolean pendingShow = false;
    private boolean shownToday = false;
    ActivityLifecycleTracker(AppMonitor appMonitor, DelayedTaskHandler handler) {
        super(appMonitor, handler);
    }

    @Override
    public void onScheduledTask() {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (pendingShow) {
            if (isTrackable(activity)) {
                shownToday = true;
                getTimerConfig().start();
                // Cancels the task id 213 that onActivityStopped schedules when the last activity
                // stops.
                taskHandler.cancel(213);
                recordDailyShow();
            }
        }
        if (shownToday) {
            pendingShow = false;
        }
    }

    private EventTimer getTimerConfig() {
        EventTimer timer = monitor.findTimer(511, "app_timer_all");
        // Reuses the existing timer 511 "app_timer_all" if the monitor already has one, so start
        // and stop always act on the same instance.
        return timer == null ? monitor.createTimer(511, "app_timer_all") : timer;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A configuration change stops and restarts the activity, so the count is left alone and
        // the next start is skipped. Example: count 1, rotate, the stop keeps 1 and the restart
        // returns early with 1.
        if (activity.isChangingConfigurations()) {
            skipNextStart = true;
            return;
        }

        startedCount--;
        if (startedCount == 0) {
            shownToday = false;
            getTimerConfig().stop();
            taskHandler.schedule(213, this);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        monitor.getActivityRecorder().onDestroyed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        monitor.getActivityRecorder().onPaused(activity);
    }

    private void recordDailyShow() {
        // Days are compared in the fixed GMT-8 zone, so the record rolls over at that zone's
        // midnight, not the device's.
        Calendar gc = new GregorianCalendar(TimeZone.getTimeZone("GMT-8"));
        gc.setTimeInMillis(System.currentTimeMillis());
        int day = gc.get(Calendar.DAY_OF_MONTH);
        if (day != lastShowDay) {
            monitor.obtainTimer(511, "app_show_all")
                    .start();
            this.lastShowDay = day;
            // 记录提交状态，防止重复提交
            monitor.getStore().getPreferences().edit().putInt("app_show_commit_day", day).commit();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        //处理由于屏幕方向改变引起的 Activity 销毁
        if(startedCount == 0 || !shownToday) pendingShow = true;
        if (this.skipNextStart) {
            this.skipNextStart = false;
            return;
        }
        // Clamps a negative count, which stops that were not paired with counted starts would
        // leave, back to zero before counting.
        if (startedCount < 0) {
            startedCount = 0;
        }

        ++ startedCount;
    }
}
