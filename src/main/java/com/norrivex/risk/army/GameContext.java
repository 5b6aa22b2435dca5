package com.norrivex.risk.army;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.gui.App;
import com.gui.GameUtils;
import com.gui.Localization;
import com.jsonmeta.TipsConfig;

import unnamed.SdkApi;

/**
 * The app: started by AndroidLauncher (and the desktop example) with the platform SDK. create()
 * loads the preferences and the config, wires analytics and videos to the SDK, starts the
 * GameManager and shows the loading screen; every frame the GameManager updates before the UI.
 */
public class GameContext extends App {
    public final SdkApi sdk;
    public Preferences preferences;
    public GameConfig config;
    public AnalyticsEvents analytics;
    public VideoHelper videoHelper;
    public GameManager gameManager;
    public final Localization localization = new Localization();
    public final Navigator navigator = new Navigator();
    private final JsonDataLoader loader = new JsonDataLoader();

    public GameContext(SdkApi sdk) {
        this.sdk = sdk;
    }

    @Override
    public void create() {
        super.create();
        preferences = Gdx.app.getPreferences("army");
        ConfigData configData = new ConfigData();
        configData.load(loader);
        config = configData;
        analytics = new AnalyticsEvents(this);
        videoHelper = new VideoHelper(this);
        // Set before any call can bring an answer back.
        sdk.setCallback(videoHelper);
        gameManager = new GameManager(this);
        gameManager.start();
        gameManager.setTimestamp(GameUtils.currentUnixSeconds());
        showScreen(() -> new LoadingScreen(), 0, null);
    }

    @Override
    protected void update(float delta) {
        gameManager.update(delta);
    }

    @Override
    public void pause() {
        gameManager.onAppPause();
    }

    @Override
    public void resume() {
        gameManager.onAppResume();
    }

    /**
     * Loads the tips on first use.
     */
    public void loadTips() {
        ConfigData configData = (ConfigData) config;
        if (configData.tipsConfig == null) {
            configData.tipsConfig = loader.loadJson(TipsConfig.class, null, "TipsConfig.json");
        }
    }

    public static class Navigator {
        /**
         * Quits the game.
         */
        public void close() {
            Gdx.app.exit();
        }
    }
}
