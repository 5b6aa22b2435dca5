/*
 * Loads a Unity ad for one placement and reports a single outcome. load posts the request instead
 * of running it inline. The handled flag lets only the first error or matching ready event
 * through, after which further events are ignored.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

/**
 * Unity广告加载
 */
public class UnityAdsLoader extends AdCallback implements IUnityAdsExtendedListener {
    private boolean handled = false;

    @Override
    protected void load(Activity activity) {
        post(()->{loadAd(activity);});
    }

    /**加载广告*/
    private void loadAd(Activity activity) {
        getLoader().load(activity,response.getFormat(),placementId);
    }

    /**
     * 广告错误
     * @param error 错误类型
     * @param s 错误信息
     */
    @Override
    void handleAdsError(UnityAds.UnityAdsError error, String s) {
        if(handled) {return;}
        handled = true;
        notifyFailed(s);
    }

    /**
     * 广告加载完成
     * @param arg0 placementId
     */
    @Override
    void handleAdsReady(String arg0) {
        // Ready events for other or empty placement ids are ignored and do not consume the
        // one-shot flag.
        if(TextUtils.isEmpty(arg0) || !arg0.equals(placementId)) {return;}
        if(handled) {return;}
        handled = true;
        UnityAdPlacement unityAdPlacement = new UnityAdPlacement(activity);
        unityAdPlacement.setPlacementId(placementId);
        UnityAdRequest unityAdRequest = new UnityAdRequest(unityAdPlacement);
        unityAdRequest.setPlacementId(placementId);
        notifyLoaded(unityAdRequest);
    }

}
