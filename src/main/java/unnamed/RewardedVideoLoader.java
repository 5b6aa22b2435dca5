/*
 * Loads a com.facebook.ads rewarded video for placementId and relays its callbacks to the
 * AdLoader2 notify methods. loadAd first needs an Activity: the host's activity, else the host's
 * context when it is one, else one started through EActivity.launch. All three paths meet in the
 * listener's onReady, which calls loadRewardedAd.
 */
package unnamed;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import defpackage.EActivity;

public class RewardedVideoLoader extends AdLoader2 {


    public RewardedVideoLoader() {
    }

    @Override
    protected void loadAd() {
        EActivity.LaunchListener listener = new EActivity.LaunchListener() {
            @Override
            public void onReady(Activity activity) {
                loadRewardedAd(activity);
            }

            @Override
            public void onFailed() {
                // Reported when EActivity cannot supply an Activity, so no SDK object is created.
                notifyFailed("activity = NULL");
            }
        };
        Activity activity = host.getActivity();
        if (activity == null) {
            if (host.getContext() instanceof Activity) {
                activity = (Activity) host.getContext();
            } else {
                activity = null;
            }
        }
        if (activity == null) {
            EActivity.launch(host.getContext(), listener);
        } else {
            listener.onReady(activity);
        }
    }

    protected void loadRewardedAd(Activity activity) {
        final RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(activity, placementId);
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoCompleted() {
                // Completion carries no reward amount; the ValueHolder is given a null value.
                ValueHolder valueHolder = new ValueHolder().setValue(null);
                notifyRewarded(valueHolder);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                notifyImpression();
            }

            @Override
            public void onRewardedVideoClosed() {
                notifyClosed();
            }

            @Override
            public void onError(Ad ad, AdError error) {
                // The parts join without separators: code 3 with message "x" yields
                // "onErrorcode:3,Msg:x", and a null error yields "onErrornull".
                String errorStr = "onError";
                if (error != null) {
                    errorStr += "code:" + error.getErrorCode() + ",Msg:" + error.getErrorMessage();
                } else {
                    errorStr += "null";
                }

                notifyFailed(errorStr);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The SDK object itself is wrapped, paired with placementId and handed to
                // notifyLoaded.
                LoadedAd loadedAd = new LoadedAd(rewardedVideoAd);
                loadedAd.setPlacementId(placementId);
                notifyLoaded(loadedAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                notifyClicked();
            }

        });
        // An exception thrown synchronously by loadAd becomes a failure carrying its message,
        // which may be null.
        try {
            rewardedVideoAd.loadAd();
        } catch (Exception e) {
            notifyFailed(e.getMessage());
        }
    }

    @Override
    String getSdkClassName() {
        return "com.facebook.ads.RewardedVideoAd";
    }
}
