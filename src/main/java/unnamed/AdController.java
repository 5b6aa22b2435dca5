/*
 * Drives ad loading for one ad slot. It wraps the position config in request params, registers
 * itself by slot id and picks a loader variant from the module flags. loadAd serves a cached ad
 * when one exists, and otherwise starts a request unless one is already in flight. Results come
 * back through the AdCallback methods, which update the shared cache, notify the listener hub and
 * the loader, and finish or reset the request state.
 */
package unnamed;

/**
 * 广告控制器
 */
public class AdController implements AdCallback {
    private AdRequestParams adSlot;
    private AdRequestState flowController;
    private AdListenerHub listeners;
    private AdCacheManager cacheStore;
    private ConsentHandlerBase loader;

    public AdController(AdPositionConfig config) {
        this.adSlot = new AdRequestParams(config);
        this.flowController = new AdRequestState(this);
        this.listeners = new AdListenerHub(this);

        //按广告位id注册到AdRegistry
        AdRegistry.getInstance().register(getSlotId(), this);
        //缓存控制器
        this.cacheStore = AdScheduler.getInstance().getCacheStore();

        //处理类,根据需求,使用不同的处理类

        if (config.module == null) {
            this.loader = new ConsentHandlerBase(this);
        } else if (config.module.consentRequired) {
            // The flags are checked in order. consentRequired wins over streamLoader, which wins
            // over either limited flag, and with no flag set or no module the base handler is
            // used.
            this.loader = new ConsentDialogHandler(this);
        } else if (config.module.streamLoader) {
            this.loader = new StreamAdLoader(this);
        } else if (config.module.limitedLoader || config.module.limitedLoaderFlag) {
            this.loader = new LimitedAdLoader(this);
        } else {
            this.loader = new ConsentHandlerBase(this);
        }

    }

    public AdRequestParams getAdSlot() {
        return adSlot;
    }

    public int getSlotId() {
        return adSlot.slotId;
    }

    /**
     * 添加回调监听器
     */
    public AdController addListener(NoOpAdListener listener) {
        this.listeners.add(listener);
        return this;
    }

    /**
     * 广告加载方法
     *
     * @return true:正在请求或已尝试发起请求. false:已有缓存广告
     */
    public boolean loadAd() {

        //验证数据有效性
        boolean valid = adSlot.isValid();

        // The cache lookup runs only for valid params; with invalid params, control goes straight
        // to the in-flight check and the canRequest gate.
        if (valid) {

            cacheStore.evict(adSlot.slotId);

            //获取缓存中的广告
            if (hasCachedAd()) {
                //已缓存,按设置自动展示
                if (loader.autoLoad) {
                    showCachedAd();
                }
                //已缓存,不再发起请求
                Logger.print("AdcAPI", "已缓存");
                return false;
            }
        }

        // A request already in flight is not duplicated, but the loader still gets onRequest and
        // true is returned.
        if (isRequesting()) {
            loader.onRequest();
            this.log("requesting,no request");
            return true;
        }

        startRequest();

        return true;
    }

    private void startRequest() {
        // markRequested is recorded before the loader and the request state start. If canRequest
        // is false, nothing happens here, yet loadAd still returns true.
        if (adSlot.canRequest()) {
            adSlot.markRequested();

            this.log("startRequest");
            loader.onRequest();
            flowController.start();
        }
    }

    /**
     * 已缓存
     */
    public boolean hasCachedAd() {
        return getCachedAd() != null;
    }

    /**
     * 获取缓存广告
     */
    protected AdHolder getCachedAd() {
        return cacheStore.get(getSlotId());
    }

    /**
     * 正在请求
     */
    public boolean isRequesting() {
        return flowController.isRequesting();
    }


    /**
     * ad回调时
     */
    @Override
    public void onAdFinish(final AdHolder ad) {
        log("onAdFinish:" + ad.getAdState().toString());

        // The finished ad is cached only while the slot params are valid. Listeners and the loader
        // are told either way, and the request state is finished last.
        if (adSlot.isValid()) {
            cacheStore.add(ad);
        }

        listeners.notifyFinish(ad);

        //回调给处理类
        loader.onAdResult(ad);

        //流程完成
        flowController.finish();
    }

    @Override
    public void onRewarded(AdHolder ad, ValueHolder reward) {
        log("onRewarded");
        if (ad != null) {
            ad.markClosed();
        }
        listeners.notifyRewarded(ad, reward);
    }

    @Override
    public void onAdFail(AdErrorCode error) {
        //每次请求失败call
        log("onAdFail:", error);

        // On failure only the listeners and the loader are told, and the request state is left as
        // it is.
        listeners.notifyFail(error);

        //回调给处理类
        loader.onFail();

    }

    @Override
    public void onAdShown(AdHolder ad) {
        ad.markShown();

        //Closed
        ad.markClosed();

        listeners.notifyShown(ad);

    }

    @Override
    public void onAdClicked(AdHolder ad) {
        log("onAdClicked");
        //点击
        listeners.notifyClicked(ad);
        //记录点击
        flowController.markClicked();
    }

    @Override
    public void onAdClosed(AdHolder ad) {
        log("onAdClosed");
        //通知关闭
        listeners.notifyClosed(ad);
        //销毁资源等
        destroyAd(ad);

        // destroyAd has already marked the ad destroyed and evicted the slot. The ad is then
        // removed from the cache, and the request state is reset last.
        ad.markDestroyed();

        cacheStore.remove(getSlotId(), ad);


        //重置请求状态
        flowController.reset();
    }

    /**
     * 销毁缓存广告的资源
     *
     * @param ad source ad
     */
    public void destroyAd(AdHolder ad) {
        log("destroyed");
        ad.markDestroyed();
        cacheStore.evict(getSlotId());
    }

    /**
     * 展示广告
     */
    public boolean showCachedAd() {
        log("showCacheAd");
        return loader.show();
    }

    /**
     * Each line is prefixed with the position's server id and position id, and null arguments
     * print as "null". Nothing is built when logging is off.
     */
    void log(Object... obj) {
        if (Logger.isEnabled()) {
            StringBuilder sb = new StringBuilder("[serverId:");
            sb.append(adSlot.position.serverId);
            sb.append(",mId:");
            sb.append(adSlot.position.positionId);
            sb.append("]=>");

            for (Object o : obj) {
                sb.append(o == null ? "null" : o.toString());
            }
            Logger.print("AdcAPI", sb.toString());
        }
    }

    /**
     * 设置加载完成后是否自动展示
     */
    public AdController setAutoLoad(boolean auto) {
        loader.setAutoLoad(auto);
        return this;
    }


}
