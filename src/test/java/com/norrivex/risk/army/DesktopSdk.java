/*
 * Implements SdkApi for the desktop example and the tests, using console logging only. The
 * callback given to setCallback is the one way back into the game. requestRewardVideo and
 * onSdkAction reply through it inside Gdx.app.postRunnable, so the answer arrives when the
 * application next runs its posted runnables rather than during the caller's own call. getExtras
 * returns a new empty map on every call.
 */
package com.norrivex.risk.army;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;

import unnamed.SdkApi;
import unnamed.SdkCallback;

/**
 * Stands in for the Android SDK bridge (SdkBridge) in the desktop example and the tests: events
 * are logged, a rewarded video finishes at once, a purchase answers unpaid, and the website link
 * is only logged.
 */
public class DesktopSdk implements SdkApi {
    /**
     * The posted replies read this field when they run, so setCallback must come before any video
     * or purchase request, or the runnable throws NullPointerException.
     */
    private SdkCallback callback;

    @Override
    public void setCallback(SdkCallback cb) {
        this.callback = cb;
    }

    @Override
    public boolean showVideo() {
        log("video load");
        return true;
    }

    @Override
    public boolean requestRewardVideo(int adType) {
        log("video " + adType);
        // Reports "finish" first and then the close with 0, in that order, within the same
        // runnable.
        Gdx.app.postRunnable(() -> {
            callback.onVideoEvent(adType, "finish");
            callback.onVideoClosed(adType, 0);
        });
        return true;
    }

    @Override
    public void logEvent(int eventKind, String eventKey) {
        log(eventKind + " " + eventKey);
    }

    @Override
    public void logEvent(int eventKind, String eventKey, int param) {
        log(eventKind + " " + eventKey + " " + param);
    }

    @Override
    public void logEvent(int eventKind, String eventKey, int param, ObjectMap<String, Object> params) {
        log(eventKind + " " + eventKey + " " + param + " " + params);
    }

    @Override
    public void logEvent(int eventKind, String eventKey, ObjectMap<String, Object> params) {
        log(eventKind + " " + eventKey + " " + params);
    }

    @Override
    public void logEvent(int eventKind, String eventKey, int param1, int param2) {
        log(eventKind + " " + eventKey + " " + param1 + " " + param2);
    }

    @Override
    public void logEvent(int eventKind, String eventKey, int param1, int param2, ObjectMap<String, Object> params) {
        log(eventKind + " " + eventKey + " " + param1 + " " + param2 + " " + params);
    }

    @Override
    public void requestOpenWebsite() {
        log("website");
    }

    @Override
    public ObjectMap<String, Object> getExtras() {
        return new ObjectMap<>();
    }

    @Override
    public void onSdkAction(String productId, String type) {
        log("purchase " + productId + " " + type);
        // Every purchase is answered with failure code 3.
        Gdx.app.postRunnable(() -> callback.onPurchaseFail(productId, 3));
    }

    /**
     * All output goes to standard out, prefixed with [DesktopSdk].
     */
    private void log(String event) {
        System.out.println("[DesktopSdk] " + event);
    }
}
