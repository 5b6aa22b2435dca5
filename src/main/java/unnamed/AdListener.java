/*
 * Callback contract for ad lifecycle events; every event but failure carries the AdHolder
 * involved.
 */
package unnamed;

public interface AdListener {
    /**广告展示*/
    void onAdShown(AdHolder holder);
    /**广告的关闭或跳过*/
    void onAdClosed(AdHolder holder);
    /**广告的加载完成*/
    void onAdLoaded(AdHolder holder);
    /**广告加载失败*/
    void onAdFailed(AdErrorCode errorCode);
    /**广告点击*/
    void onAdClicked(AdHolder holder);
}
