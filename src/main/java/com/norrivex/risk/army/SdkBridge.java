/*
 * Connects the game's SdkApi calls to Android: ads through AdScheduler, analytics through Tracker,
 * in-app purchases through PurchaseManager, and a browser intent. Each request that checks
 * isActivityAlive tests activity before posting its work to the Android UI thread with
 * runOnUiThread, where the check is repeated before acting. Ad results are posted back to the
 * libGDX thread with Gdx.app.postRunnable before they reach callback, while purchase results call
 * callback on whatever thread PurchaseManager reports them from. Event kinds 512 and 513 select
 * track and stats events; other kinds are dropped after the optional debug log.
 */
package com.norrivex.risk.army;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.android.billingclient.api.DTCLM;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.gui.GameUtils;

import java.util.Iterator;
import java.util.List;

import unnamed.AdErrorCode;
import unnamed.AdHolder;
import unnamed.AdScheduler;
import unnamed.Config;
import unnamed.Logger;
import unnamed.NoOpAdListener;
import unnamed.PurchaseCallback;
import unnamed.PurchaseManager;
import unnamed.SdkCallback;
import unnamed.SdkApi;
import unnamed.Tracker;
import unnamed.TrackerEvent;
import unnamed.ValueHolder;

public class SdkBridge implements SdkApi, PurchaseCallback {

    /**
     * Set only through setCallback; the ad listener and the purchase handlers read it, so it must
     * be set before those events arrive.
     */
    SdkCallback callback;
    AndroidLauncher activity;
    PurchaseManager purchaseManager;

    private final ObjectMap<String,Boolean> flags = new ObjectMap<>();
    /**
     * The live map handed out by getExtras; the constructor puts isNetworkOK as true and the
     * device locale's language code.
     */
    private final ObjectMap<String,Object> extras = new ObjectMap<>();

    public SdkBridge(AndroidLauncher activity) {
        this.activity = activity;
        flags.put("testmode", Config.getFlag("testmode"));
        flags.put("isLog", Logger.isEnabled());
        extras.put("isNetworkOK",true);
        // The language is read once here, so a later locale change shows up only if something
        // updates extras.
        extras.put("language",activity.getResources().getConfiguration().locale.getLanguage());

        // PurchaseManager gets this as its PurchaseCallback, so product and purchase results come
        // back through the PurchaseCallback methods at the end.
        purchaseManager = new PurchaseManager(activity, this);
    }

    /**
     * Tests only for a null activity; the public methods call it before posting and the UI-thread
     * methods call it again before acting.
     */
    boolean isActivityAlive() {
        if (this.activity == null) {
            if (Logger.isEnabled()) {
                Logger.log("SnailGameSdk", "checkActivity false");
            }
            return false;
        }
        return true;
    }

    // ========== setCallback ==========

    @Override
    public void setCallback(SdkCallback cb) {
        // Replaces any earlier callback.
        this.callback = cb;
    }

    // ========== showVideo ==========

    @Override
    public boolean showVideo() {
        // A true result only means showVideoAd was posted to the UI thread, not that an ad played.
        if (!isActivityAlive()) {
            return false;
        } else {
            this.activity.runOnUiThread(() -> {
                showVideoAd();
            });
            return true;
        }
    }

    private void showVideoAd() {
        if (!this.isActivityAlive()) {
        } else {
            // Shows slot 1, the same value loadRewardVideo loads.
            AdScheduler.getInstance().show(1);
        }
    }

    // ========== requestRewardVideo ==========

    @Override
    public boolean requestRewardVideo(int adType) {
        if (!isActivityAlive()) {
            return false;
        } else {
            this.activity.runOnUiThread(() -> {
                // adType is not passed to AdScheduler; it is captured only as the tag reported
                // back through callback.
                loadRewardVideo(adType);
            });
            return true;
        }
    }

    private void loadRewardVideo(int adType) {
        if (!this.isActivityAlive()) {
        } else {
            // Toasts go through runOnUiThread, and every callback call goes through
            // Gdx.app.postRunnable so the game receives it on its own thread.
            AdScheduler.getInstance().load(1, activity, new NoOpAdListener() {

                private void notifyFinish(int tag) {
                    callback.onVideoEvent(tag, "finish");
                }

                @Override
                public void onAdRewarded(AdHolder ad, ValueHolder reward) {
                    // "finish" is reported when the reward is granted, tagged with adType.
                    Gdx.app.postRunnable(()->notifyFinish(adType));
                }

                private void showLoadFailToast() {
                    Toast.makeText(activity, "load video fail", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onRequestDone(AdErrorCode error) {
                    // The toast and the "load_failed" event are posted to different threads, so
                    // their order relative to each other is not fixed.
                    activity.runOnUiThread(()->showLoadFailToast());
                    Gdx.app.postRunnable(()->callback.onVideoEvent(adType, "load_failed"));
                }

                private void notifyShown(int tag) {
                    // Shown and closed events both pass 0 as their second argument.
                    callback.onVideoShown(tag, 0);
                }

                @Override
                public void onAdShown(AdHolder ad) {
                    Gdx.app.postRunnable(()->notifyShown(adType));
                }

                private void notifyClosed(int tag) {
                    callback.onVideoClosed(tag, 0);
                }

                @Override
                public void onAdClosed(AdHolder ad) {
                    Gdx.app.postRunnable(()->notifyClosed(adType));
                }
            });
        }
    }

    // ========== logEvent style 0: (int, String) ==========

    @Override
    public void logEvent(int eventKind, String eventKey) {
        // The debug line is written before the activity check, so it appears even for events that
        // are then dropped.
        if (Logger.isEnabled()) {
            Logger.debug("logEvent" + eventKind, "eventKey=" + eventKey);
        }
        if (!isActivityAlive()) {
        } else {
            this.activity.runOnUiThread(() -> {
                logSimpleEvent(eventKind, eventKey);
            });
        }
    }

    private void logSimpleEvent(int eventKind, String eventKey) {
        if (!isActivityAlive()) {
        } else if (eventKind == 512) {
            Tracker.getInstance().buildTrackEvent(eventKey).send();
        } else if (eventKind == 513) {
            Tracker.getInstance().buildStatsEvent(eventKey).send();
        }
    }

    // ========== logEvent style 1: (int, String, int) ==========

    @Override
    public void logEvent(int eventKind, String eventKey, int param) {
        if (Logger.isEnabled()) {
            Logger.debug("logEvent" + eventKind, "eventKey=" + eventKey + "(" + param + ")");
        }
        if (!isActivityAlive()) {
        } else {
            this.activity.runOnUiThread(() -> {
                logEventWithValue(eventKind, eventKey, param);
            });
        }
    }

    private void logEventWithValue(int eventKind, String eventKey, int param) {
        if (!isActivityAlive()) {
        } else if (eventKind == 512) {
            // The int goes under "eb_key1" as a boxed Integer.
            Tracker.getInstance().buildTrackEvent(eventKey).addParam("eb_key1", Integer.valueOf(param)).send();
        } else if (eventKind == 513) {
            Tracker.getInstance().buildStatsEvent(eventKey).addParam("eb_key1", Integer.valueOf(param)).send();
        }
    }

    // ========== logEvent style 2: (int, String, int, Map) ==========

    @Override
    public void logEvent(int eventKind, String eventKey, int param, ObjectMap<String, Object> params) {
        if (Logger.isEnabled()) {
            Logger.debug("logEvent" + eventKind, "eventKey=" + eventKey + "(" + param + "," + params + ")");
        }
        if (!isActivityAlive()) {
        } else {
            this.activity.runOnUiThread(() -> {
                logEventWithValueAndMap(eventKind, eventKey, param, params);
            });
        }
    }

    /**
     * params must not be null, since its iterator is taken unconditionally.
     */
    private void logEventWithValueAndMap(int eventKind, String eventKey, int param, ObjectMap<String, Object> params) {
        if (!isActivityAlive()) {
        } else if (eventKind == 512) {
            TrackerEvent event = Tracker.getInstance().buildTrackEvent(eventKey);
            event.addParam("eb_key1", Integer.valueOf(param));
            // Map entries are written after "eb_key1" is added; an empty map sends the event with
            // just that one parameter.
            Iterator<ObjectMap.Entry<String, Object>> iterator = params.iterator();
            while (iterator.hasNext()) {
                ObjectMap.Entry<String, Object> entry = iterator.next();
                event.getParams().put(entry.key, entry.value);
            }
            event.send();
        } else if (eventKind == 513) {
            TrackerEvent event = Tracker.getInstance().buildStatsEvent(eventKey);
            event.addParam("eb_key1", Integer.valueOf(param));
            Iterator<ObjectMap.Entry<String, Object>> iterator = params.iterator();
            while (iterator.hasNext()) {
                ObjectMap.Entry<String, Object> entry = iterator.next();
                event.getParams().put(entry.key, entry.value);
            }
            event.send();
        }
    }

    // ========== logEvent style 3: (int, String, Map) ==========

    @Override
    public void logEvent(int eventKind, String eventKey, ObjectMap<String, Object> params) {
        if (Logger.isEnabled()) {
            Logger.debug("logEvent" + eventKind, "eventKey=" + eventKey + "(" + params + ")");
        }
        if (!isActivityAlive()) {
        } else {
            this.activity.runOnUiThread(() -> {
                logEventWithMap(eventKind, eventKey, params);
            });
        }
    }

    /**
     * Same as logEventWithValueAndMap but without "eb_key1": only the map entries go in, params is
     * iterated without a null check, and an empty map sends an event with no parameters.
     */
    private void logEventWithMap(int eventKind, String eventKey, ObjectMap<String, Object> params) {
        if (!isActivityAlive()) {
        } else if (eventKind == 512) {
            TrackerEvent event = Tracker.getInstance().buildTrackEvent(eventKey);
            Iterator<ObjectMap.Entry<String, Object>> iterator = params.iterator();
            while (iterator.hasNext()) {
                ObjectMap.Entry<String, Object> entry = iterator.next();
                event.getParams().put(entry.key, entry.value);
            }
            event.send();
        } else if (eventKind == 513) {
            TrackerEvent event = Tracker.getInstance().buildStatsEvent(eventKey);
            Iterator<ObjectMap.Entry<String, Object>> iterator = params.iterator();
            while (iterator.hasNext()) {
                ObjectMap.Entry<String, Object> entry = iterator.next();
                event.getParams().put(entry.key, entry.value);
            }
            event.send();
        }
    }

    // ========== logEvent style 4: (int, String, int, int) ==========

    @Override
    public void logEvent(int eventKind, String eventKey, int param1, int param2) {
        if (Logger.isEnabled()) {
            Logger.debug("logEvent" + eventKind, "eventKey=" + eventKey + "(" + param1 + "," + param2 + ")");
        }
        if (!isActivityAlive()) {
        } else {
            this.activity.runOnUiThread(() -> {
                logEventWithTwoValues(eventKind, eventKey, param1, param2);
            });
        }
    }

    private void logEventWithTwoValues(int eventKind, String eventKey, int param1, int param2) {
        if (!isActivityAlive()) {
        } else if (eventKind == 512) {
            // param1 goes under "eb_key1" and param2 under "eb_key2".
            Tracker.getInstance().buildTrackEvent(eventKey).addParam("eb_key1", Integer.valueOf(param1)).addParam("eb_key2", Integer.valueOf(param2)).send();
        } else if (eventKind == 513) {
            Tracker.getInstance().buildStatsEvent(eventKey).addParam("eb_key1", Integer.valueOf(param1)).addParam("eb_key2", Integer.valueOf(param2)).send();
        }
    }

    // ========== logEvent style 5: (int, String, int, int, Map) ==========

    @Override
    public void logEvent(int eventKind, String eventKey, int param1, int param2, ObjectMap<String, Object> params) {
        if (Logger.isEnabled()) {
            Logger.debug("logEvent" + eventKind, "eventKey=" + eventKey + "(" + param1 + "," + param2 + "," + params + ")");
        }
        if (!isActivityAlive()) {
        } else {
            this.activity.runOnUiThread(() -> {
                logEventWithTwoValuesAndMap(eventKind, eventKey, param1, param2, params);
            });
        }
    }

    /**
     * Adds both ints under "eb_key1" and "eb_key2", then copies the map entries after them; params
     * must be non-null here too.
     */
    private void logEventWithTwoValuesAndMap(int eventKind, String eventKey, int param1, int param2, ObjectMap<String, Object> params) {
        if (!isActivityAlive()) {
        } else if (eventKind == 512) {
            TrackerEvent event = Tracker.getInstance().buildTrackEvent(eventKey);
            event.addParam("eb_key1", Integer.valueOf(param1));
            event.addParam("eb_key2", Integer.valueOf(param2));
            Iterator<ObjectMap.Entry<String, Object>> iterator = params.iterator();
            while (iterator.hasNext()) {
                ObjectMap.Entry<String, Object> entry = iterator.next();
                event.getParams().put(entry.key, entry.value);
            }
            event.send();
        } else if (eventKind == 513) {
            TrackerEvent event = Tracker.getInstance().buildStatsEvent(eventKey);
            event.addParam("eb_key1", Integer.valueOf(param1));
            event.addParam("eb_key2", Integer.valueOf(param2));
            Iterator<ObjectMap.Entry<String, Object>> iterator = params.iterator();
            while (iterator.hasNext()) {
                ObjectMap.Entry<String, Object> entry = iterator.next();
                event.getParams().put(entry.key, entry.value);
            }
            event.send();
        }
    }

    // ========== requestOpenWebsite ==========

    @Override
    public void requestOpenWebsite() {
        if (!isActivityAlive()) {
        } else {
            this.activity.runOnUiThread(() -> {
                openWebsite();
            });
        }
    }

    private void openWebsite() {
        if (!isActivityAlive()) {
        } else {
            // An ACTION_VIEW intent with the fixed homepage URI lets the system choose the app
            // that opens it.
            Uri uri = Uri.parse("https://app-homepage.example/");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            this.activity.startActivity(intent);
        }
    }

    // ========== getExtras ==========

    @Override
    public ObjectMap<String, Object> getExtras() {
        // Returns the same map instance, not a copy, so callers read and can change the bridge's
        // values.
        return this.extras;
    }

    // ========== onSdkAction ==========

    private void launchPurchase(String productId) {
        purchaseManager.launchPurchase(this.activity, productId);
    }

    @Override
    public void onSdkAction(String productId, String type) {
        // type is ignored; only productId reaches PurchaseManager, on the UI thread.
        this.activity.runOnUiThread(() -> {
            launchPurchase(productId);
        });
    }

    // ========== PurchaseCallback impl ==========

    @Override
    public void onProductDetails(String tag, List<DTCLM> result) {
        // With no callback the details are dropped. Each result becomes a ProductInfo with only
        // productId set, taken from cKtRy(), in the same order; an empty result gives an empty
        // list.
        if (this.callback != null) {
            Array<SdkCallback.ProductInfo> list = new Array<>();
            for (DTCLM purchase : result) {
                SdkCallback.ProductInfo info = new SdkCallback.ProductInfo();
                info.productId = purchase.cKtRy();
                list.add(info);
            }
            this.callback.onProductDetails(list);
        }
    }

    @Override
    public void onPurchaseSuccess(String tag, DTCLM result) {
        // Reports the productId from cKtRy(); callback is dereferenced without a null check, so
        // setCallback must come first.
        this.callback.onPurchaseSuccess(result.cKtRy());
    }

    @Override
    public void onPurchaseFail(String tag, int resultCode, DTCLM result) {
        GameUtils.debugLog("支付失败，resultCode包含原因", result.cKtRy(), resultCode);
        // The toast waits for the UI thread, but callback.onPurchaseFail runs right away on the
        // current thread, so the game may learn of the failure before the toast appears.
        this.activity.runOnUiThread(() -> {
            showPayFailToast();
        });
        this.callback.onPurchaseFail(result.cKtRy(), resultCode);
    }

    private void showPayFailToast() {
        Toast.makeText(this.activity, "pay fail", Toast.LENGTH_SHORT).show();
    }

    public void release() {
    }
}
