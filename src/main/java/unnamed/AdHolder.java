/*
 * Wraps one loaded ad together with its request settings and timing. setPlacement copies priority,
 * retry count, layer and sort order from the request builder. setAd stores the ad and stamps its
 * load time, and show, showIn and markDestroyed pass through to the ad. isUsable combines the
 * closed flag, an optional expiry window measured from setAd, and the ad's own readiness. The
 * inner ElapsedTimer supplies durations whose start point is reset by whichever of setAd or
 * setPlacement ran last.
 */
package unnamed;

import android.view.ViewGroup;

/**
 * 广告状态
 */
public class AdHolder {
    private AdPlacement adPlacement;
    //这个广告的优先级
    private int priority;
    private boolean closed;
    private boolean shown;
    /**
     * Wall-clock time set by setAd; isUsable measures expiry against it.
     */
    private long loadTime;
    //这个广告的过期时间
    private long expireMs;
    private ViewWrapper ad;
    /**
     * Inner-class timer created with the holder, so getLoadTime and the other duration getters
     * never see it null.
     */
    private ElapsedTimer timer = new ElapsedTimer();
    private Placement placement;
    private int retryCount;
    private int layer;
    private int sortOrder;

    public AdHolder(AdPlacement adPlacement) {
        this.adPlacement = adPlacement;
    }

    public AdPlacement getAdPlacement() {
        return adPlacement;
    }

    public int getPriority() {
        return priority;
    }

    /**是否准备好(为空则没有广告)*/
    public boolean isReady() {
        if(ad == null) {return false;}
        return ad.isReady();
    }

    /**
     * 设置广告
     * @param ad
     */
    public void setAd(ViewWrapper ad) {
        this.ad = ad;
        this.loadTime = System.currentTimeMillis();
        timer.start();
    }

    public ViewWrapper getAd() {
        return ad;
    }

    /**获取广告名称(没有广告时为空字符串)*/
    public String getAdName() {
        return ad == null ? "" : ad.getAdName();
    }

    /**是否为空*/
    public boolean isAdNull() {
        // Checks the wrapper's isNotReady rather than negating isReady.
        return this.ad == null || ad.isNotReady();
    }

    /**获取广告状态*/
    public AdFormat getAdState() {
        if(placement == null) {return AdFormat.unknown;}
        return placement.getFormat();
    }

    /**标记广告已关闭*/
    public void markClosed() {
        this.closed = true;
    }

    /**广告是否仍可用(未关闭、未超过过期时间且已准备好时返回true)*/
    public boolean isUsable() {
        boolean usable = !closed;
        // Example: expireMs 30000 with loadTime 40000 ms ago gives 40000 > 30000, so the ad is no
        // longer usable; closed or unready ads fail regardless of time.
        if(usable && expireMs > 0) {
            usable = (System.currentTimeMillis() - loadTime) <= expireMs;
        }
        usable = usable && isReady();
        return usable;
    }

    public ElapsedTimer getTimer() {
        return timer;
    }

    /**
     * Copies the builder's settings and restarts the timer, so if called after setAd the load
     * duration restarts from here.
     */
    public void setPlacement(AdRequestBuilder builder,Placement placement) {
        this.placement = placement;
        this.retryCount = builder.getRetryCount();
        this.priority = builder.getPriority();
        this.layer = builder.getLayer();
        this.sortOrder = builder.getSortOrder();
        timer.start();
    }

    /**获取广告加载时长*/
    public long getLoadTime() {
        if(ad == null) {return 0;}
        // Each call re-stamps loadMark, so repeated calls return growing values.
        return timer.loadElapsed();
    }

    /**获取广告显示时长*/
    public long getShowTime() {
        if(ad == null) {return 0;}
        return timer.showElapsed();
    }

    /**获取关闭时间*/
    public long getCloseTime() {
        if(ad == null) {return 0;}
        return timer.closeElapsed();
    }

    public Placement getPlacement() {
        return placement;
    }

    /**将广告标记为已销毁*/
    public void markDestroyed() {
        // Does nothing without an ad. Otherwise closed is set, so isUsable returns false
        // afterward; the ad reference is kept.
        if(ad == null) {return;}
        closed = true;
        ad.destroy();
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    /**
     * Only forwards to the placement; unlike markDestroyed it neither sets closed nor destroys the
     * ad.
     */
    public void notifyDestroyed() {
        if(ad == null) {return;}
        if(adPlacement == null) {return;}
        adPlacement.onDestroyed();
    }

    public boolean show() {
        if(ad == null) {return false;}
        return ad.show();
    }

    public boolean showIn(ViewGroup viewGroup) {
        if(ad == null) {return false;}
        return ad.showIn(viewGroup);
    }

    /**
     * 广告耗时记录
     */
    public class ElapsedTimer {
        /**
         * Epoch-millisecond marks; preloadMark, when positive, replaces the start or show mark as
         * the base of the close, pause and load durations.
         */
        long startMark,showMark,closeMark,loadMark,pauseMark,preloadMark;

        public void start() {
            startMark = System.currentTimeMillis();
        }

        /**
         * 展示
         * @return 距离开始计时的时长
         */
        public long showElapsed() {
            // Measured from startMark, which setAd or setPlacement set; this mark becomes the base
            // for closeElapsed and pausedElapsed when no preload mark exists.
            showMark = System.currentTimeMillis();
            return showMark - startMark;
        }

        /**
         * 关闭
         * @return 广告耗时(可能会存在没有触发preload的状态,所以preloadMark / showMark任一存在)
         */
        public long closeElapsed() {
            closeMark = System.currentTimeMillis();
            if(preloadMark > 0L) {return closeMark - preloadMark;}
            return closeMark - showMark;
        }

        /**
         * 暂停
         * @return 广告耗时(可能会存在没有触发preload的状态,所以preloadMark / showMark任一存在)
         */
        public long pausedElapsed() {
            pauseMark = System.currentTimeMillis();
            if(preloadMark > 0L) {return pauseMark - preloadMark;}
            return pauseMark - showMark;
        }

        /**
         * 加载完成
         * @return 广告耗时(可能会存在没有触发preload的状态,所以preloadMark / startMark任一存在)
         */
        public long loadElapsed() {
            loadMark = System.currentTimeMillis();
            if(preloadMark > 0L) {return loadMark - preloadMark;}
            return loadMark - startMark;
        }
    }
}
