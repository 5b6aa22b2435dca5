/*
 * Keeps attribution data in memory and mirrors it to a preference store named af_tarck_channel:
 * media source, campaign, channel, ad set and ad group names and ids, site id, buy-user flags and
 * an appsflyer id. The constructor loads every field once. Setters ignore equal values; otherwise
 * they update memory and the store, and the adset, adset id, adgroup, adgroup id, source, campaign
 * and buyuser setters also set a dirty flag. notifyObservers then sends one onChanged to each live
 * weakly held listener, so several setter calls can be batched into one notification.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告归因信息
 */
public class TrackingConfig {
    /**
     * Keys must stay exactly as written, including meida_source, meida_campaign and appflyer_id;
     * renaming one would make previously saved values unreadable.
     */
    private PreferenceStore prefs;
    private static TrackingConfig instance;
    /**
     * Cleared only inside notifyObservers, and only after it has delivered to listeners.
     */
    private boolean dirty;
    private String mediaSource;
    private String mediaCampaign;
    private String channel;
    //ADSET
    private String mediaAdset;
    private String mediaAdsetId;
    private String mediaSiteId;
    //ADGROUP
    private String mediaAdgroup;
    private String mediaAdgroupId;

    private boolean buyuserFlag;
    private boolean secondBuyuser;
    private boolean thirdBuyuser;
    private boolean fourthBuyuser;
    private boolean reqAb;

    /**
     * Weak references let listeners be garbage-collected without removal; cleared entries stay in
     * the list and are skipped.
     */
    private List<WeakReference<ChangeListener>> observers = new ArrayList<>();
    private RequestListener requestListener;

    private String appsflyerId;
    private TrackingConfig(Context ctx) {
        prefs = PrefsCache.getInstance(ctx.getApplicationContext(), "af_tarck_channel");
        // Empty-string defaults make the fields non-null after loading, which the setters' equals
        // checks depend on.
        channel = prefs.getString("channel", "");
        mediaAdset = prefs.getString("media_adset", "");
        mediaSource = prefs.getString("meida_source", "");
        mediaCampaign = prefs.getString("meida_campaign", "");
        mediaAdsetId = prefs.getString("media_adset_id", "");
        mediaAdgroup = prefs.getString("media_adgroup", "");
        mediaAdgroupId = prefs.getString("media_adgroup_id", "");
        mediaSiteId = prefs.getString("media_site_id", "");
        buyuserFlag = prefs.getBoolean("buyuser_flag", false);
        secondBuyuser = prefs.getBoolean("second_buyuser", false);
        thirdBuyuser = prefs.getBoolean("third_buyuser", false);
        fourthBuyuser = prefs.getBoolean("fourth_buyuser", false);
        reqAb = prefs.getBoolean("req_ab", false);
        appsflyerId = prefs.getString("appflyer_id", "");
    }

    /**
     * The first caller's context builds the instance; contexts passed later are ignored.
     */
    public static TrackingConfig getInstance(Context ctx) {
        if (instance != null) {
            return instance;
        }

        instance = new TrackingConfig(ctx);
        return instance;
    }

    public String getMediaAdset() {
        return mediaAdset;
    }

    public void setMediaAdset(String adset) {
        // An equal value returns early, so nothing is written to the store and dirty stays
        // unchanged.
        if (mediaAdset.equals(adset)) {
            return;
        }
        mediaAdset = adset;
        prefs.putString("media_adset", adset);
        dirty = true;
    }

    public String getMediaAdsetId() {
        return mediaAdsetId;
    }

    public void setMediaAdsetId(String adsetId) {
        if (mediaAdsetId.equals(adsetId)) {
            return;
        }
        mediaAdsetId = adsetId;
        prefs.putString("media_adset_id", adsetId);
        dirty = true;
    }

    public String getMediaAdgroup() {
        return mediaAdgroup;
    }

    public void setMediaAdgroup(String mediaAdgroup) {
        if (this.mediaAdgroup.equals(mediaAdgroup)) {
            return;
        }
        this.mediaAdgroup = mediaAdgroup;
        prefs.putString("media_adgroup", mediaAdgroup);
        dirty = true;
    }

    public String getMediaAdgroupId() {
        return mediaAdgroupId;
    }

    public void setMediaAdgroupId(String adgroupId) {
        if (mediaAdgroupId.equals(adgroupId)) {
            return;
        }
        mediaAdgroupId = adgroupId;
        if(prefs!=null) {
            prefs.putString("media_adgroup_id", adgroupId);
        }
        dirty = true;
    }

    public String getAdsetKey() {
        //unityads_int 来源直接使用 site id
        if ("unityads_int".equalsIgnoreCase(instance.mediaSource)) {
            return mediaSiteId;
        }

        // Name and id are joined with an underscore: "summer" and "42" give "summer_42", "" and
        // "42" give "_42", and only when both are empty is the result "".
        return TextUtils.isEmpty(mediaAdset) && TextUtils.isEmpty(mediaAdsetId) ? "" : mediaAdset + "_" + mediaAdsetId;
    }

    public String getAdgroupKey() {
        // Same joining rule as the ad set key, so "g" and "" give "g_".
        return TextUtils.isEmpty(mediaAdgroup) && TextUtils.isEmpty(mediaAdgroupId) ? "" : mediaAdgroup + "_" + mediaAdgroupId;
    }

    public String getMediaSource() {
        return mediaSource;
    }

    public String getChannel() {
        return channel;
    }

    public void setMediaSource(String mediaSource) {
        if (this.mediaSource.equals(mediaSource)) {
            return;
        }
        this.mediaSource = mediaSource;
        prefs.putString("meida_source", mediaSource);
        dirty = true;
    }

    public String getMediaCampaign() {
        return mediaCampaign;
    }

    public void setMediaCampaign(String mediaCampaign) {
        if (this.mediaCampaign.equals(mediaCampaign)) {
            return;
        }
        this.mediaCampaign = mediaCampaign;
        prefs.putString("meida_campaign", mediaCampaign);
        dirty = true;
    }

    public boolean isBuyuserFlag() {
        return buyuserFlag;
    }

    public void setBuyuserFlag(boolean buyuserFlag) {
        if (this.buyuserFlag == buyuserFlag) {
            return;
        }
        this.buyuserFlag = buyuserFlag;
        prefs.putBoolean("buyuser_flag", buyuserFlag);
        dirty = true;
    }

    public boolean isSecondBuyuser() {
        return secondBuyuser;
    }

    /**
     * The mark methods only ever set true and never set dirty, so these changes alone do not
     * trigger a notification.
     */
    public void markSecondBuyuser() {
        this.secondBuyuser = true;
        prefs.putBoolean("second_buyuser", true);
    }

    public boolean isThirdBuyuser() {
        return thirdBuyuser;
    }

    public void markThirdBuyuser() {
        thirdBuyuser = true;
        prefs.putBoolean("third_buyuser", true);
    }

    public boolean isFourthBuyuser() {
        return fourthBuyuser;
    }

    public void markFourthBuyuser() {
        fourthBuyuser = true;
        prefs.putBoolean("fourth_buyuser", true);
    }

    /**
     * Like setMediaSiteId, this writes through to the store but does not set dirty.
     */
    public void setAppsflyerId(String appsflyerId) {
        if (this.appsflyerId.equals(appsflyerId)) {
            return;
        }

        this.appsflyerId = appsflyerId;
        prefs.putString("appflyer_id", appsflyerId);
    }

    public String getAppsflyerId() {
        return appsflyerId;
    }

    public void notifyObservers() {
        // When there are no listeners this returns before dirty is cleared, so a change made
        // before anyone registered is delivered on the first notify after a listener is added.
        if (observers == null || observers.size() == 0) {
            return;
        }
        if (!dirty) {
            return;
        }
        for (WeakReference<ChangeListener> ref : observers) {
            ChangeListener listener = ref.get();
            if (listener != null) {
                listener.onChanged(this);
            }
        }
        dirty = false;
    }

    /**
     * Duplicates are detected with equals against listeners that are still alive;
     * notifyImmediately sends the current state to this listener alone, whether or not dirty is
     * set.
     */
    public void addObserver(ChangeListener listener, boolean notifyImmediately) {
        if (listener == null) {
            return;
        }
        for (WeakReference<ChangeListener> ref : observers) {
            ChangeListener existing = ref.get();
            if (existing != null && existing.equals(listener)) {
                return;
            }
        }
        observers.add(new WeakReference<>(listener));
        if (notifyImmediately) {
            listener.onChanged(this);
        }
    }

    public void setMediaSiteId(String mediaSiteId) {
        if (this.mediaSiteId.equals(mediaSiteId)) {
            return;
        }
        this.mediaSiteId = mediaSiteId;
        prefs.putString("media_site_id", mediaSiteId);
    }

    public String getMediaSiteId() {
        return mediaSiteId;
    }

    /**
     * Only one request listener is kept: setting another replaces it, and null disables
     * dispatchRequest.
     */
    public void setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public void dispatchRequest() {
        if (requestListener != null) {
            requestListener.onRequest();
        }
    }

    public interface ChangeListener {
        void onChanged(TrackingConfig trackingConfig);
    }

    public interface RequestListener {
        void onRequest();
    }
}
