/*
 * Bridges the Unity Ads SDK's listener callbacks to a single AdCallback. initAndShow either
 * initializes the SDK with this adapter as its listener or, if the SDK is already initialized,
 * registers the adapter and reports the placement as ready when it already is. Each SDK callback
 * passes its arguments through unchanged and does nothing while no callback is set.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

public class UnityAdsAdapter implements IUnityAdsExtendedListener {
    AdCallback callback;

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    /** 回调可以调用onReady()或onError()。*/
    protected void initAndShow(Activity activity, String unityGameID, String placementId) {
        //如果没有被初始化
        if (!UnityAds.isInitialized()) {
            if (!TextUtils.isEmpty(unityGameID)) {
                // The adapter is registered both through addListener and as the initialize
                // listener argument; the final false is the test-mode flag.
                UnityAds.addListener(this);
                UnityAds.initialize(activity, unityGameID, this, false);
            } else {
                // An empty game id never reaches the SDK; the callback gets onError with a null
                // first argument and this message.
                onInitError("Unity init error, unityGameID is empty.");
            }
        } else { //已初始化时只注册监听
            UnityAds.addListener(this);
            //广告位已就绪则直接通知
            if (UnityAds.isReady(placementId)) {
                onAdReady(placementId);
            }
        }
    }

    private void onInitError(String msg) {
        if (callback == null) {
            return;
        }
        callback.onError(null, msg);
    }

    private void onAdReady(String placementId) {
        if (callback == null) {
            return;
        }
        callback.onReady(placementId);
    }

    @Override
    public void onUnityAdsClick(String placementId) {
        if (callback == null) {
            return;
        }
        callback.onUnityAdsClick(placementId);
    }

    @Override
    public void onUnityAdsPlacementStateChanged(String s, UnityAds.PlacementState placementState, UnityAds.PlacementState placementState1) {
        if (callback == null) {
            return;
        }
        callback.onUnityAdsPlacementStateChanged(s, placementState, placementState1);
    }

    @Override
    public void onUnityAdsReady(String placementId) {
        if (callback == null) {
            return;
        }
        callback.onUnityAdsReady(placementId);
    }

    @Override
    public void onUnityAdsStart(String placementId) {
        if (callback == null) {
            return;
        }
        callback.onUnityAdsStart(placementId);
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        if (callback == null) {
            return;
        }
        callback.onUnityAdsFinish(placementId, finishState);
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String msg) {
        if (callback == null) {
            return;
        }
        callback.onUnityAdsError(unityAdsError, msg);
    }
}
