/*
 * Runs the game's shared state and per-frame loop. The constructor registers six modules in a
 * fixed order, then creates the event dispatcher and player state and registers the data entries.
 * start() must follow, after app.config is set: it loads player state and entries, then binds and
 * starts every module. update drives the scheduler, entry saving, once-a-second ticks and event
 * dispatch. Gold and diamond changes write into gameData, flag its entry for saving and fire
 * change events, and the SDK callbacks for videos and purchases end up in the video and purchase
 * handlers here.
 */
package com.norrivex.risk.army;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.gui.Gold;
import com.gui.GameUtils;
import com.gui.Scheduler;
import com.jsonmeta.GameData;
import com.jsonmeta.ShopConfig;

import unnamed.PlayerModule;
import unnamed.GameModule;
import unnamed.GuideState;
import unnamed.ModuleEvent;
import unnamed.ShopFreeModule;
import unnamed.PurchaseModule;
import unnamed.RewardModule;
import unnamed.ScenesController;
import unnamed.TickTimer;

public class GameManager {
    public GameData gameData;
    public ConfigData configData;
    /**
     * Set only at the end of initData, and tickSecond does nothing until then.
     */
    private boolean started;
    /**
     * Zero means no clock time has arrived yet. setTimestamp starts the timer on the move from
     * zero to a nonzero value.
     */
    public long timestamp;
    /**
     * Carries the leftover fraction of a second between frames.
     */
    private float tickAccumulator;
    public Scheduler scheduler = new Scheduler();
    /**
     * Zero from onAppPause until the scheduled resumeModules sets it back to 1. While it is zero,
     * update skips saving, ticks and dispatching.
     */
    private int running = 1;
    public DataManager dataManager = new DataManager();
    public TickTimer timer = new TickTimer();
    public final GameContext app;
    /**
     * The order of registration is the order in which every module callback below is delivered.
     */
    Array<GameModule> modules = new Array(GameModule.class);
    public PlayerModule playerModule;
    public RewardModule rewardModule;
    public ScenesController scenesController;
    public ShopFreeModule shopFreeModule;
    public PurchaseModule purchaseModule;
    public GuideState guideState;
    EventDispatcher eventDispatcher;
    public PlayerState playerState;

    public GameManager(GameContext app) {
        this.app = app;
        this.playerModule = this.addModule(new PlayerModule());
        this.rewardModule = this.addModule(new RewardModule());
        this.scenesController = this.addModule(new ScenesController());
        this.shopFreeModule = this.addModule(new ShopFreeModule());
        this.purchaseModule = this.addModule(new PurchaseModule());
        this.guideState = this.addModule(new GuideState());
        this.eventDispatcher = new EventDispatcher();
        this.playerState = new PlayerState(this);
        this.dataManager.init(this);
    }

    /**
     * configData must be set before modules start, and entries are loaded before initData binds
     * modules to the data manager.
     */
    void start() {
        this.configData = (ConfigData) this.app.config;
        this.playerState.load();
        this.dataManager.resolveEntries();
        this.initData();
    }

    <T extends GameModule> T addModule(GameModule value) {
        this.modules.add(value);
        return (T) value;
    }

    public void dispatchToModules(ModuleEvent msg) {
        for (int i = 0; i < this.modules.size; ++i) {
            GameModule module = this.modules.items[i];
            module.dispatch(msg);
        }
    }

    /**
     * Every module is bound before any module's onStart runs, and gameData is read from its entry
     * only after all onStart calls.
     */
    private void initData() {
        this.playerState.setup();
        for (int i = 0; i < this.modules.size; ++i) {
            GameModule module = this.modules.items[i];
            module.bind(this, this.dataManager);
        }
        for (int i = 0; i < this.modules.size; ++i) {
            GameModule module = this.modules.items[i];
            module.onStart();
        }
        this.gameData = (GameData) this.dataManager.gameDataEntry.getData();
        this.timer.bind(this);
        this.started = true;
    }

    public void printLine() {
        GameUtils.debugLog("", new Object[0]);
    }

    /**
     * The scheduler runs even while paused, because resumeModules is itself scheduled and is what
     * sets running back to 1. Only one tick fires per call: a 2.5 s frame ticks once and carries
     * 1.5, so the next call ticks again.
     */
    public void update(float delta) {
        this.scheduler.update(delta);
        if (this.running == 0) return;
        this.dataManager.update(delta);
        // accumulate frame time and fire a tick once per full second
        this.tickAccumulator += delta;
        if (this.tickAccumulator >= 1.0f) {
            this.tickSecond();
            this.tickAccumulator -= 1.0f;
        }
        this.eventDispatcher.update();
    }

    /**
     * Player state updates first, then each module's onSecondTick, then OnSecondTick goes to
     * listeners immediately.
     */
    private void tickSecond() {
        // Ticks that arrive before initData finishes are dropped, yet update still subtracts their
        // second from the accumulator.
        if (!this.started) return;
        this.playerState.onSecondTick();
        for (int i = 0; i < this.modules.size; ++i) {
            GameModule module = this.modules.items[i];
            module.onSecondTick();
        }
        this.eventDispatcher.fireImmediate(GameEvent.OnSecondTick, null);
    }

    /**
     * Daily rewards are reset before any module's onNewDay, and listeners hear OnNewDayComing
     * last.
     */
    public void onNewDay() {
        this.rewardModule.resetDaily();
        for (int i = 0; i < this.modules.size; ++i) {
            GameModule module = this.modules.items[i];
            module.onNewDay();
        }
        this.fireEvent(GameEvent.OnNewDayComing, new Object[0]);
    }

    /**
     * Only the move from 0 to nonzero starts the timer. Going from X to Y does nothing, while
     * setting 0 and then a value again restarts it and notifies the modules again.
     */
    public void setTimestamp(long newTimestamp) {
        long oldTimestamp = this.timestamp;
        this.timestamp = newTimestamp;
        // the first valid timestamp starts the timer and notifies the modules
        if (oldTimestamp == 0 && newTimestamp != 0) {
            this.timer.start();
            for (int i = 0; i < this.modules.size; ++i) {
                GameModule module = this.modules.items[i];
                module.onClockStart();
            }
        }
    }

    public void addGold(Gold value) {
        this.setGold(this.gameData.gold.plus(value));
    }

    /**
     * Each change flags the game data entry, so DataManager saves it after its 0.3 s interval and
     * not at once.
     */
    public void setGold(Gold value) {
        this.gameData.gold = value;
        this.dataManager.gameDataEntry.markDirty();
        this.fireEvent(GameEvent.OnGoldChanged, new Object[0]);
    }

    /**
     * Amounts that are not greater than zero are logged and leave gold unchanged.
     */
    public void costGold(Gold value) {
        if (value.greaterThan(0))
            this.setGold(this.gameData.gold.minus(value));
        else
            GameUtils.debugLog("costGold failed, must large than 0", value);
    }

    public void addGold(String str) { this.addGold(new Gold(str)); }
    public void costGold(String str) { this.costGold(new Gold(str)); }
    public boolean canAffordGold(Gold value) { return this.gameData.gold.isAtLeast(value);}
    public boolean canAffordGold(String str) { return this.gameData.gold.isAtLeastAmount(str);}
    /**
     * A zero or negative value changes nothing and returns false, for example 3 adds three
     * diamonds while 0 returns false.
     */
    public boolean addDiamond(int value) {
        if (value > 0) {
            this.gameData.diamond += value;
            this.dataManager.gameDataEntry.setDirty(true);
            this.fireEvent(GameEvent.OnDiamondChanged, new Object[0]);
            return true;
        } else return false;
    }

    /**
     * For example, with 10 diamonds, a cost of 10 leaves 0 and returns true, while a cost of 11
     * returns false with no change.
     */
    public boolean costDiamond(int value) {
        if (this.canAffordDiamond(value)) {
            this.gameData.diamond -= value;
            this.dataManager.gameDataEntry.setDirty(true);
            this.fireEvent(GameEvent.OnDiamondChanged, new Object[0]);
            return true;
        } else return false;
    }

    public boolean canAffordDiamond(int value) {
        return this.gameData.diamond >= value;
    }

    public void addListener(Object sender, GameEvent event, Runnable callback) {
        this.eventDispatcher.addListener(sender, event, callback);
    }

    public void removeListeners(Object sender) {
        this.eventDispatcher.removeListeners(sender);
    }

    public void fireEvent(GameEvent evd, Object... args) {
        this.eventDispatcher.fire(evd, args);
    }

    /**
     * Unsuccessful plays change no counters. On success the point, daily and total counters each
     * rise by 1 before VideoReward fires and modules get onVideoFinish.
     */
    public void onVideoFinish(VideoPlacement pointId, boolean success) {
        if (success == false) return;
        this.rewardModule.addVideoWatch(pointId, 1);
        this.rewardModule.addDailyWatch(1);
        this.rewardModule.addTotalWatch(1);
        this.fireEvent(GameEvent.VideoReward, pointId);
        GameUtils.debugLog("视频回调成功", new Object[0]);
        for (int i = 0; i < this.modules.size; ++i) {
            GameModule module = this.modules.items[i];
            module.onVideoFinish();
        }
    }

    public void onAppPause() {
        if (this.playerState != null) {
            // Ticks stop until the delayed onAppResume, so the catch-up sees the whole time away.
            this.running = 0;
            this.playerState.pause();
            for (int i = 0; i < this.modules.size; ++i) {
                GameModule module = this.modules.items[i];
                module.onAppPause();
            }
        }
    }

    /**
     * playerState resumes now. Modules get onAppResume one second later through the scheduler.
     */
    public void onAppResume() {
        if (this.playerState != null) {
            this.playerState.resume();
            this.scheduler.schedule(1.0f, () -> resumeModules());
        }
    }

    /**
     * Runs one second after onAppResume, and only here do ticks and saving start again.
     */
    private void resumeModules() {
        this.running = 1;
        for (int i = 0; i < this.modules.size; ++i) {
            GameModule module = this.modules.items[i];
            module.onAppResume();
        }
    }

    public void addVideoListener(Object sender, RewardCallback callback) {
        this.eventDispatcher.addRewardListener(sender, GameEvent.VideoReward, callback);
    }

    public Gold getGold() { return this.gameData.gold; }
    public int getDiamond() { return this.gameData.diamond; }
    public float getGameTime() { return this.playerState.getGameTime(); }
    public int getTodayOpenCount() { return this.gameData.todayOpenCount; }

    /**
     * Every buyDiamond entry whose productID matches is handled, and entries with a null value are
     * skipped. If no entry matches, nothing happens.
     */
    public void onPurchaseSuccess(String iapProductId) {
        for (IntMap.Entry entry : this.configData.shopConfig.buyDiamond) {
            if (entry.value != null && ((ShopConfig.DiamondMeta) entry.value).productID.equals(iapProductId)) {
                this.purchaseModule.finishPurchase(((ShopConfig.DiamondMeta) entry.value).id);
                GameUtils.debugLog("购买成功的回调-onPurchaseSuccess", new Object[]{iapProductId});
                this.fireEvent(GameEvent.OnPurchaseSuccess);
                this.dispatchToModules(ModuleEvent.OnPurchaseSuccess);
            }
        }
    }

    /**
     * The pending purchase is finished on failure too, and then the error code goes to analytics.
     */
    public void onPayFail(String iapProductId, int errorCode) {
        for (IntMap.Entry entry : this.configData.shopConfig.buyDiamond) {
            if (entry.value != null && ((ShopConfig.DiamondMeta) entry.value).productID.equals(iapProductId)) {
                this.purchaseModule.finishPurchase(((ShopConfig.DiamondMeta) entry.value).id);
                GameUtils.debugLog("购买失败回调-onPayFail", new Object[]{iapProductId, errorCode});
                this.app.analytics.reportInAppBuyFail(errorCode);
            }
        }
    }

    /**
     * Looks up the enum constant's name after calling app.loadTips on each request, and returns an
     * empty string for a missing key.
     */
    public String getTip(ActionStatus key) {
        String tipStr = key.toString();
        this.app.loadTips();
        if (this.configData.tipsConfig.tipsMap.containsKey(tipStr)) {
            return this.configData.tipsConfig.tipsMap.get(tipStr);
        } else {
            return "";
        }
    }

    public static enum GameEvent {
        OnGoldChanged,
        OnDiamondChanged,
        OnSecondTick,
        OnNewDayComing,
        OnOfflineRewardValid,
        VideoReward,
        VideoSkip,
        OnCaveChanged,
        OnMineChanged,
        OnManmagerChanged,
        OnDepotChanged,
        OnManmagerRmove,
        OnBuffChanged,
        OnShopFreeCoolingTimeEnd,
        OnPurchaseSuccess
    }

    /**
     * Registered through addVideoListener for VideoReward, it receives the placement that
     * onVideoFinish fires.
     */
    public interface RewardCallback {
        void run(VideoPlacement point);
    }

}
