package com.norrivex.risk.army;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.gui.GameUtils;

import unnamed.SdkApi;
import unnamed.SdkCallback;

/**
 * Bridges video playback calls to the game manager and tracker, remembering the point that was
 * last requested.
 */
public class VideoHelper implements SdkCallback {
    GameContext app;
    private final String tag = "TagHelper";
    SdkApi sdk;
    private VideoPlacement currentPoint = null;
    private boolean videoReady = false;
    private boolean playing = false;

    public VideoHelper(GameContext app) {
        this.app = app;
        this.sdk = app.sdk;
    }

    public void showVideo(VideoPlacement point) {
        this.app.analytics.reportAdButton(point);
        this.playVideo(point);
    }

    public void loadVideo() {
        GameUtils.debugLog(this.tag, "loadVideo...");
        this.sdk.showVideo();
    }

    public void onVideoList(Array<SdkCallback.ProductInfo> clist) {

    }

    /**
     * The lock lasts 0.3 s unless onVideoResult cancels it sooner. A request made while it is held
     * is dropped, not queued.
     */
    public void playVideo(VideoPlacement pointID) {
        // a short lock keeps repeated requests from opening several videos
        if (app.gameManager.scheduler.isScheduled("LockVideoPointId")) return;
        // The null callback means this call only marks the tag as scheduled.
        this.app.gameManager.scheduler.scheduleTagged(0.3f, null, "LockVideoPointId");
        GameUtils.debugLog(this.tag, "showVideo...", "pointID=" + pointID);
        // Results are credited to this point, not to the int id that onVideoResult receives.
        this.currentPoint = pointID;
        this.playing = true;
        this.sdk.requestRewardVideo(pointID.ordinal());
    }

    public void onVideoResult(int pointId, String action) {
        this.app.gameManager.scheduler.cancel("LockVideoPointId");
        this.playing = false;
        VideoPlacement pointID = this.currentPoint;
        // A load failure reports nothing. Any action other than "finish" counts as an unsuccessful
        // play.
        if (!action.equals("load_failed")) {
            boolean success = action.equals("finish");
            this.app.gameManager.onVideoFinish(pointID, success);
            this.app.analytics.reportAdReward(pointID);
        }
    }

    public void onVideoReady() {
        this.videoReady = true;
        this.app.analytics.reportAdShow(this.currentPoint);
    }

    public void onVideoClose() {
        this.playing = false;
        this.app.analytics.reportAdClose(this.currentPoint);
    }

    public void purchaseSucceeded(String productId) {
        this.app.gameManager.onPurchaseSuccess(productId);
    }

    public boolean isVideoReady() {
        return this.videoReady;
    }

    public void reloadVideo() {
        this.loadVideo();
    }

    public void purchaseFailed(String productId, int code) {
        // a failed purchase ends the shop's busy state here; a paid one ends it in the shop
        this.hide();
        this.app.gameManager.onPayFail(productId, code);
    }

    /**
     * True from a video request until its result or close comes back, and while the shop shows a
     * purchase (show/hide).
     */
    public boolean isPlaying() {
        return this.playing;
    }

    public void show() {
        this.playing = true;
    }

    public void hide() {
        this.playing = false;
    }

    // The SdkCallback side: "finish" is the reward.
    @Override
    public void onVideoEvent(int tag, String action) { onVideoResult(tag, action); }

    @Override
    public void onVideoShown(int tag, int value) { onVideoReady(); }

    @Override
    public void onVideoClosed(int tag, int value) { onVideoClose(); }

    @Override
    public void onProductDetails(Array<ProductInfo> list) { onVideoList(list); }

    // Billing answers on its own thread; the game state changes on the GL thread.
    @Override
    public void onPurchaseSuccess(String productId) { Gdx.app.postRunnable(() -> purchaseSucceeded(productId)); }

    @Override
    public void onPurchaseFail(String productId, int code) { Gdx.app.postRunnable(() -> purchaseFailed(productId, code)); }

}
