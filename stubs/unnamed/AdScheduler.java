package unnamed;

import android.app.Activity;

/**
 * Stand-in for the ad mediation service (the rewarded-video SDK is not available here). It plays
 * no real ad: load() at once reports the ad loaded, its reward, shown and closed to the listener.
 * A test may call failNextLoad() to make the next load fail with onRequestDone(error).
 */
public class AdScheduler {
    private static final AdScheduler instance = new AdScheduler();
    private static boolean failNext;

    public static AdScheduler getInstance() {
        return instance;
    }

    /**
     * No ad is ever waiting, so there is nothing to show.
     */
    public boolean show(int pos) {
        return false;
    }

    public void load(int pos, Activity activity, AdEventListener listener) {
        if (failNext) {
            failNext = false;
            listener.onRequestDone(AdErrorCode.AdOrderEmpty);
            return;
        }
        AdHolder ad = new AdHolder(null);
        listener.onAdLoaded(ad);
        listener.onAdRewarded(ad, new ValueHolder());
        listener.onAdShown(ad);
        listener.onAdClosed(ad);
    }

    /**
     * Test hook: the next load fails.
     */
    public static void failNextLoad() {
        failNext = true;
    }
}
