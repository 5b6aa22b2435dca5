package com.norrivex.risk.army;

import com.badlogic.gdx.utils.Array;
import com.gui.GameUtils;

import unnamed.VideoCatalog;
import unnamed.VideoController;

/**
 * Bridges video playback calls to the game manager and tracker, remembering the point that was
 * last requested.
 */
public class VideoHelper {
    GameContext manager;
    private final String tag = "TagHelper";
    VideoController videoController;
    private AdEventArgs currentPoint = null;
    private boolean videoReady = false;

    public VideoHelper(GameContext app) {
        this.manager = app;
        this.videoController = manager.videoController;
    }

    public void showVideo(AdEventArgs point) {
        this.manager.tracker.videoRequested(point);
        this.playVideo(point);
    }

    public void loadVideo() {
        GameUtils.debugLog(this.tag, "loadVideo...");
        this.videoController.load();
    }

    public void onVideoList(Array<VideoCatalog.VideoItem> clist) {

    }

    /**
     * The lock lasts 0.3 s unless onVideoResult cancels it sooner. A request made while it is held
     * is dropped, not queued.
     */
    public void playVideo(AdEventArgs pointID) {
        // a short lock keeps repeated requests from opening several videos
        if (manager.gameManager.scheduler.isScheduled("LockVideoPointId")) return;
        // The null callback means this call only marks the tag as scheduled.
        this.manager.gameManager.scheduler.scheduleTagged(0.3f, null, "LockVideoPointId");
        GameUtils.debugLog(this.tag, "showVideo...", "pointID=" + pointID);
        // Results are credited to this point, not to the int id that onVideoResult receives.
        this.currentPoint = pointID;
        this.videoController.show(pointID.ordinal());
    }

    public void onVideoResult(int pointId, String action) {
        this.manager.gameManager.scheduler.cancel("LockVideoPointId");
        AdEventArgs pointID = this.currentPoint;
        // A load failure reports nothing. Any action other than "finish" counts as an unsuccessful
        // play.
        if (!action.equals("load_failed")) {
            boolean success = action.equals("finish");
            this.manager.gameManager.onVideoFinish(pointID, success);
            this.manager.tracker.videoResult(pointID);
        }
    }

    public void onVideoReady() {
        this.videoReady = true;
        this.manager.tracker.videoReady(this.currentPoint);
    }

    public void onVideoClose() {
        this.manager.tracker.videoClosed(this.currentPoint);
    }

    public void showTag(String tag) {
        this.manager.gameManager.onPurchaseSuccess(tag);
    }

    public boolean isVideoReady() {
        return this.videoReady;
    }

    public void reloadVideo() {
        this.loadVideo();
    }

    public void showTagWithValue(String tag, int sender) {
        this.manager.gameManager.onPayFail(tag, sender);
    }

}
