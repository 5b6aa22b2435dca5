package com.norrivex.risk.army;

import com.badlogic.gdx.Preferences;
import com.gui.GameUtils;
import com.gui.OfflineReward;
import com.jsonmeta.GameData;
import com.jsonmeta.ScenesData;

/**
 * Session and offline time. The time away (from the last tick ScenesController stamped) is
 * measured at start and on resume; it becomes the OfflineReward, worth the best output
 * per second over that time. Also counts the play time (kept in the preferences) and today's
 * opens (the first second of each session).
 */
public class PlayerState {
    private final GameManager gm;
    private GameData gameData;
    private int gameTime;
    private boolean counted;
    private int offlineSeconds;
    private OfflineReward offlineReward;

    public PlayerState(GameManager gm) {
        this.gm = gm;
    }

    void load() {
        this.gameTime = preferences().getInteger("gameTime", 0);
    }

    void setup() {
        this.gameData = (GameData) gm.dataManager.gameDataEntry.getData();
        long lastTick = ((ScenesData) gm.dataManager.scenesDataEntry.getData()).curGameTime;
        if (lastTick > 0) setOffline((int) (GameUtils.currentUnixSeconds() - lastTick));
    }

    void onSecondTick() {
        this.gameTime++;
        if (!this.counted) {
            this.counted = true;
            this.gameData.todayOpenCount++;
            gm.dataManager.gameDataEntry.markDirty();
        }
    }

    /**
     * App pause: the session ends.
     */
    void pause() {
        preferences().putInteger("gameTime", this.gameTime).flush();
        this.counted = false;
    }

    /**
     * App resume: ticks stop until the modules resume, so ScenesController's last stamp still
     * marks when the app went away.
     */
    void resume() {
        setOffline(gm.scenesController.getElapsedSeconds());
    }

    private void setOffline(int seconds) {
        this.offlineSeconds = seconds;
        this.offlineReward = null;
        gm.fireEvent(GameManager.GameEvent.OnOfflineRewardValid);
    }

    float getGameTime() {
        return this.gameTime;
    }

    /**
     * The offline reward of the last return, made on first use; null when there was no time away.
     */
    public OfflineReward getOfflineReward() {
        if (this.offlineReward == null && this.offlineSeconds > 0) {
            this.offlineReward = new OfflineReward(this.offlineSeconds, gm.scenesController.getBestOutput().multiply(this.offlineSeconds));
        }
        return this.offlineReward;
    }

    AnalyticsEvents.EventParams getOfflineTime() {
        AnalyticsEvents.EventParams params = gm.app.analytics.new EventParams();
        params.params.put("offline_time", this.offlineSeconds);
        return params;
    }

    private Preferences preferences() {
        return gm.app.preferences;
    }
}
