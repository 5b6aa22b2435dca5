/*
 * Runs one ad request from its precondition checks to either a delivered ad or a failure passed to
 * the caller's listener. start checks SDK enablement, context, platform support and network, then
 * launches an AdRequestTask whose result comes back through onOrderLoaded or onOrderFailed. A
 * loaded order is first matched against the shared AdCache; otherwise its placements are tried one
 * at a time from the PlacementQueue, and each placement calls back into this object. A placement
 * failure or empty result moves on to the next placement, then to the cache, and when both are
 * used up AdOrderUsed is sent. Delivery, show, close and reward callbacks are forwarded to the
 * caller's listener when one is set.
 */
package unnamed;

public class AdOrderRequest implements RewardAdListener, AdRequestListener {
    private AdRequestBuilder params;
    private AdsResponse order;
    private PlacementQueue placementQueue;

    AdOrderRequest(AdRequestBuilder params) {
        this.params = params;
    }

    public void start() {
        // The queue is created before any check so that the failure reports below can pass it,
        // even though no order has been set on it yet.
        placementQueue = new PlacementQueue(params);
        // Each early exit notifies the listener, logs and reports, then returns before any network
        // request is started.
        if (!AdSdkHolder.getInstance().isEnabled()) {
            notifyError(AdErrorCode.SdkNotEnabled);
            DebugLog.error("Fail:" + AdErrorCode.SdkNotEnabled);
            AdReporter.report(this.params, placementQueue, AdErrorCode.SdkNotEnabled);
            return;
        }
        //断言，判断 context 是否为空
        if (params.getContext() == null) {
            AdErrorCode error = AdErrorCode.Other.withExtra("Context is null");
            notifyError(error);
            AdReporter.report(this.params, placementQueue, error);
            DebugLog.error("Fail:" + error);
            return;
        }
        if (!DeviceInfo.sdkSupported) {
            AdErrorCode error = AdErrorCode.Other.withExtra("SDK_INT < 9,no supper");
            notifyError(error);
            AdReporter.report(this.params, placementQueue, error);
            DebugLog.error("Fail:" + error);
            return;
        }
        //联网状态判断
        if (!NetworkTypeProvider.isNetworkAvailable(params.getContext())) {
            AdErrorCode error = AdErrorCode.Other.withExtra("network is on ok");
            notifyError(error);
            AdReporter.report(this.params, placementQueue, error);
            DebugLog.error("Fail:" + error);
            return;
        }

        // The task hands its result back through onOrderLoaded or onOrderFailed on this object.
        AdRequestTask requestTask = new AdRequestTask();
        requestTask.setListener(this).execute(params);
    }

    @Override
    public void onOrderLoaded(AdsResponse order) {
        // The request's extras are copied onto the order before the cache lookup or the queue
        // reads it.
        order.setExtras(params.getExtras());
        this.order = order;
        //如果找到了缓存，直接使用缓存的广告
        if (tryCachedAd()) {
            return;
        }

        placementQueue.setOrder(order);
        loadNextAd();

    }

    @Override
    public void onOrderFailed(AdErrorCode info) {
        AdReporter.report(this.params, placementQueue, info);
        notifyError(info);
    }

    /**
     * Returns true only when a cached holder that has a placement is found. That placement is
     * rebound to this object so its later callbacks arrive here, and the ad is delivered through
     * onAdClicked. A cached holder without a placement has already been removed by findCachedAd
     * and is not used.
     */
    private boolean tryCachedAd() {
        AdHolder cachedAd = findCachedAd(order);
        if (null != cachedAd) {
            AdPlacement adPlacement = cachedAd.getAdPlacement();
            if (null != adPlacement) {
                adPlacement.setListener(this);
                DebugLog.info("AdsAPI", "[mId:" + params.getMediaId(), "]:超时缓存中找到缓存-",
                        cachedAd.getAdState().getName());
                onAdClicked(cachedAd);
                return true;
            }
        }

        return false;
    }

    /**
     * Purges expired entries, then walks the order's sources in their given order and takes the
     * first cache entry that matches both platform and slot id. The entry is removed so it cannot
     * be handed out a second time. Returns null when no source matches.
     */
    private AdHolder findCachedAd(AdsResponse order) {
        AdCache cache = AdCache.getInstance();
        //刷新过期缓存
        cache.clearExpired();

        for (AdSource source : order.getSources()) {
            AdHolder adHolder = cache.find(source.getPlatform(), source.getSlotId());
            if (adHolder != null) {
                cache.remove(adHolder);
                return adHolder;
            }
        }

        return null;
    }

    private void loadNextAd() {
        AdInterceptor callback = params.getInterceptor();
        //是否中断广告加载
        if (callback != null && callback.shouldCancel()) {
            notifyError(AdErrorCode.ClientInterceptCancel);
            AdReporter.report(this.params, placementQueue, AdErrorCode.ClientInterceptCancel);
            return;
        }

        int id = params.getMediaId();
        //直接走素材装载流程
        AdPlacement adPlacement = placementQueue.next();
        if (adPlacement != null) {
            // The placement reports back through onAdClicked, onAdFailed and the other callbacks
            // here, and those decide the next step.
            adPlacement.setParams(params)
                    .setListener(this).load();
            return;
        }

        // The cache is tried again only after the queue returns no more placements.
        if (tryCachedAd()) {
            return;
        }
        //单次未获取到广告
        notifyError(AdErrorCode.AdOrderUsed);
        AdReporter.report(this.params, placementQueue, AdErrorCode.AdOrderUsed);
        DebugLog.info("AdsAPI", "[mId:" + id, "]:", AdErrorCode.AdOrderUsed.toString(),
                ")");
    }

    @Override
    public void onAdClicked(AdHolder adHolder) {
        // A null or empty holder counts as no fill and advances the chain, in the same way as a
        // failed placement.
        if (adHolder == null || adHolder.isAdNull()) {
            //拉取下一个广告
            loadNextAd();
            return;
        }
        // A real ad is delivered to the caller's listener and then reported.
        notifyClicked(adHolder);
        AdReporter.report(this.params, placementQueue, adHolder);
    }

    private void notifyClicked(AdHolder adHolder) {
        ValueHolderListener listener = this.params.getListener();
        if (listener != null) {
            listener.onAdClicked(adHolder);
        }
    }

    @Override
    public void onAdFailed(AdErrorCode detail) {
        // A placement failure is reported, then the next placement (and at the end the cache) is
        // tried; loadNextAd fails the request once both are used up.
        AdReporter.report(this.params, placementQueue, detail);

        DebugLog.warn("[mId:" + params.getMediaId(), "], statusCode:" + detail.getCode(),
                ",detail:" + detail.getMessage(), "," + detail.getExtra(), ")");
        loadNextAd();

    }

    private void notifyError(AdErrorCode code) {
        ValueHolderListener listener = this.params.getListener();
        if (listener != null) {
            listener.onAdFailed(code);
        }
    }

    @Override
    public void onAdLoaded(AdHolder adHolder) {
        notifyLoaded(adHolder);
    }

    private void notifyLoaded(AdHolder adHolder) {
        ValueHolderListener listener = this.params.getListener();
        if (listener != null) {
            listener.onAdLoaded(adHolder);
        }
    }

    @Override
    public void onAdClosed(AdHolder adHolder) {
        notifyClosed(adHolder);
    }

    private void notifyClosed(AdHolder adHolder) {
        ValueHolderListener listener = this.params.getListener();

        if (listener != null) {
            listener.onAdClosed(adHolder);
        }
    }

    @Override
    public void onAdShown(AdHolder adHolder) {
        notifyShown(adHolder);
    }

    private void notifyShown(AdHolder adHolder) {
        ValueHolderListener listener = this.params.getListener();

        if (listener != null) {
            listener.onAdShown(adHolder);
        }
    }

    @Override
    public void onReward(AdHolder adHolder, ValueHolder reward) {
        notifyReward(adHolder, reward);
    }

    private void notifyReward(AdHolder adHolder, ValueHolder reward) {
        ValueHolderListener listener = this.params.getListener();

        // The reward is forwarded only if the caller's listener also implements RewardAdListener;
        // otherwise it is dropped.
        if (listener instanceof RewardAdListener) {
            ((RewardAdListener) listener).onReward(adHolder, reward);
        }
    }
}
