/*
 * Loads an AdMob rewarded video through the RewardedVideoAd API and forwards each of its callbacks
 * to the AdLoaderBase hooks (onAdLoaded, onAdOpened, onAdClosed, onRewarded, onLeftApplication,
 * onError). showAd first needs an Activity. It takes the current activity, falls back to the
 * context when that is itself an Activity, and otherwise asks EActivity.launch to supply one
 * through a listener. That listener leads to loadVideoAd, which registers the ad listener before
 * requesting the ad. Throwables from creating the ad instance or from loadAd are turned into
 * onError calls.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import defpackage.EActivity;

public class AdmobRewardedVideo extends AdLoaderBase
{
    /**
     * Probes for the rewarded video class by reflection, so the loader can tell whether the AdMob
     * SDK is linked. Throwable is caught because a missing class can surface as an exception or as
     * a linkage error.
     */
    @Override protected boolean isSdkPresent()
    {
        try
        {
            Class.forName("com.google.android.gms.ads.reward.RewardedVideoAd");
            return true;
        }
        catch (Throwable ex)
        {
            logDebug("without Admob sdk:" + ex.getMessage());
            return false;
        }
    }

    @Override protected void showAd()
    {
        // One listener serves both paths below: it is called directly when an Activity is already
        // at hand, or by EActivity.launch once one is ready. Its onFailed reports an error instead
        // of loading.
        EActivity.LaunchListener listener = new EActivity.LaunchListener()
        {
            @Override public void onReady(Activity activity) { loadVideoAd(activity); }
            @Override public void onFailed() { onError("activity = NULL"); }
        };

        Activity activity = context.getCurrentActivity();
        if(activity == null)
        {
            if(context.getContext() instanceof Activity)
            {
                activity = (Activity) context.getContext();
            }
        }

        if(activity == null)
        {
            EActivity.launch(context.getContext(), listener);
        }
        else
        {
            listener.onReady(activity);
        }
    }

    protected void loadVideoAd(Activity activity)
    {
        RewardedVideoAd rewardedVideoAd;
        try
        {
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        }
        catch (Throwable ex)
        {
            onError(ex.getMessage());
            ex.printStackTrace();//sometimes MobileAds.getRewardedVideoAdInstance() throws an exception
            return;
        }

        // The listener must be attached before loadAd at the end, since the load result arrives
        // only through these callbacks.
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener()
        {
            public void onRewardedVideoAdLoaded()
            {
                // Wraps the loaded instance together with this loader's ad unit id, so the object
                // handed to onAdLoaded can later be shown.
                RewardedAd rewardedAd = new RewardedAd(rewardedVideoAd);
                rewardedAd.setAdUnitId(AdmobRewardedVideo.this.adUnitId);

                onAdLoaded(rewardedAd);
            }

            public void onRewardedVideoAdOpened()
            {
                onAdOpened();
            }

            public void onRewardedVideoStarted()
            {
                logDebug("onRewardedVideoStarted");
            }

            public void onRewardedVideoAdClosed()
            {
                onAdClosed();
            }

            public void onRewarded(RewardItem rewardItem)
            {
                ValueHolder reward = new ValueHolder().setValue(rewardItem);
                // The outer class has to be named here, because inside this anonymous class the
                // plain name onRewarded resolves to this RewardItem method.
                AdmobRewardedVideo.this.onRewarded(reward);
            }

            public void onRewardedVideoAdLeftApplication()
            {
                onLeftApplication();
            }

            public void onRewardedVideoAdFailedToLoad(int i)
            {
                // The code is appended with no space, for example 3 gives "admob_error_code is3".
                onError("admob_error_code is" + i);
            }

            public void onRewardedVideoCompleted()
            {
                logDebug("onRewardedVideoCompleted");
            }
        });

        AdRequest.Builder builder = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID");
        // Lets the loader add its own settings to the builder before the request is built.
        configureRequest(builder);
        AdRequest request = builder.build();
        try
        {
            rewardedVideoAd.loadAd(adUnitId, request);
        }
        catch (Throwable ex)
        {
            logDebug("Exception:" + ex.getMessage());
            onError(ex.getMessage());
        }
    }
}
