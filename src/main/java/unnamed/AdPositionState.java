/*
 * Tracks, per ad position, the last ad unit used, the time of the last dismissal and how many ads
 * loaded today. Each value is persisted in a PreferenceStore named "Adc_position_" plus the
 * position. The constructor registers the object with AdRegistry for that position and reloads the
 * saved values, so state survives restarts; the ad callbacks update the fields and commit each
 * change at once.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Calendar;

public class AdPositionState extends NoOpAdListener {
    private long lastDismissTime;
    private String lastAdUnitId;
    PreferenceStore prefs;
    private int todayShowCount;
    private int lastShowDay;

    public AdPositionState(int position) {
        (AdRegistry.getInstance()).register(position, this);
        prefs = PrefsCache.getInstance(AdScheduler.getContext(), "Adc_position_" + position);
        lastAdUnitId = prefs.getString("last_show_ad_unitid", "");
        lastDismissTime = prefs.getLong("last_ad_dismiss_time", 0);
        lastShowDay = prefs.getInt("last_show_date", 0);
        todayShowCount = prefs.getInt("today_show_times", 0);
    }

    public long getLastDismissTime() {
        return lastDismissTime;
    }

    public String getLastAdUnitId() {
        return lastAdUnitId;
    }

    private void setLastAdUnitId(String lastAdUnitId) {
        // TextUtils.equals treats two nulls as equal, so an unchanged id, null included, causes no
        // preference write.
        if (TextUtils.equals(lastAdUnitId, this.lastAdUnitId)) {
            return;
        }
        this.lastAdUnitId = lastAdUnitId;
        prefs.putString("last_show_ad_unitid", this.lastAdUnitId).commit();
    }

    private void recordShow() {
        // Days are compared by day-of-year: loading twice on day 40 leaves the count at 2, and the
        // first load on day 41 stores 41 and restarts the count at 1.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (day == lastShowDay) {
            setTodayShowCount(++todayShowCount);
        } else {
            lastShowDay = day;
            prefs.putInt("last_show_date", day).commit();
            setTodayShowCount(1);
        }
    }

    private void setTodayShowCount(int count) {
        todayShowCount = count;
        prefs.putInt("today_show_times", count).commit();
    }

    public int getTodayShowCount() {
        // A query on a new day writes that day to preferences and zeroes the stored count, so it
        // returns 0 before any load that day.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (day != lastShowDay) {
            prefs.putInt("last_show_date", day).commit();
            setTodayShowCount(0);
        }
        return todayShowCount;
    }

    private void recordDismiss() {
        lastDismissTime = System.currentTimeMillis();
        prefs.putLong("last_ad_dismiss_time", lastDismissTime).commit();
    }

    @Override
    public void onAdLoaded(AdHolder holder) {
        setLastAdUnitId(holder.getAdInfo());
        recordShow();

    }

    @Override
    public void onAdClosed(AdHolder holder) {

        setLastAdUnitId(holder.getAdInfo());
        recordDismiss();
    }

    /**
     * The reward is recorded like a dismissal, stamping the dismiss time.
     */
    @Override
    public void onAdRewarded(AdHolder holder, ValueHolder reward) {

        setLastAdUnitId(holder.getAdInfo());
        recordDismiss();
    }
}
