/*
 * CaveScene is a Node that loads a cave layout, binds its child widgets, and keeps them in step
 * with one ScenesController.CaveInfo snapshot held in caveInfo. Cave-changed, gold-changed and
 * second-tick events from GameManager, plus video rewards, all lead into refreshCave or refreshUi.
 * refreshCave rebuilds caveInfo from the controller, and refreshUi pushes it into labels, buttons,
 * the soldier manager, the time boss and the spine nodes. Button handlers call a controller
 * action, adopt the returned caveInfo and refresh when the status is ok, and show a tip otherwise.
 * For cave 1, a repeating scheduled task updates tutorial finger guides through GuideState, and
 * onDestroy cancels that task by name.
 */
package unnamed;

import com.badlogic.gdx.utils.JsonValue;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.gui.Button;
import com.gui.EffectNode;
import com.gui.GameUtils;
import com.gui.Label;
import com.gui.Node;
import com.gui.ProgressBar;
import com.gui.ScalableImage;
import com.gui.SpriteView;
import com.norrivex.risk.army.VideoPlacement;
import com.norrivex.risk.army.GameContext;
import com.norrivex.risk.army.GameManager;
import com.norrivex.risk.army.MainGameScreen;
import com.jsonmeta.ManageConfig;
import com.jsonmeta.MonsterMeta;

public class CaveScene extends Node
{

    /**
     * Supplies the mineLayer that showBox moves the box node onto.
     */
    public MineListView mineListView;
    public SoldierManager soldierManager;
    /**
     * Built in onCreate and activated on refreshes while the cave is a boss cave.
     */
    public CaveTimeBoss timeBoss;

    /**
     * Its data map carries the tabBuff, buffType and tabSpine keys, and it is the parent for the
     * buff, supervisor, time and commander spine children.
     */
    private Node managerNode;
    private SpineNode commanderSpine;
    private Button btnUp;
    private Button btnNewGold;
    private Button btnNewCash;
    private Button btnBuff;
    private Button btnSupervisor;
    private Button btnMiner;
    private Button btnLockVideo;
    private Button btnLockDiamond;
    private Node boxComNode;
    private ScalableImage boxAnim;
    private Label lockIconLayer;
    private Label timeLabel;
    private Label progressTitle;
    private Label lockGoldLabel;
    private SpriteView lockCaveIcon;
    private Label lockTimeLabel;
    private Button btnNotUnlocked;
    private Button btnUnlocked;
    private Node topLayer;
    private Node mineLayer;
    private Node upGuideNode;
    private Node handGuideNode;

    /**
     * Finger guide on the gold buy button. It is null until addFingerGuide runs and is set back to
     * null by clearGoldGuide.
     */
    private Node ringCursor;
    /**
     * Reloaded on every refreshCave and read when the boss spine is first built.
     */
    private MonsterMeta monsterMeta;

    /**
     * Null until caveInfo.showBoss turns true. It is disposed and nulled when showBoss turns false
     * again.
     */
    private SpineNode bossSpine;
    private ProgressBar timeProgress;
    private ProgressBar bossHpBar;

    private Label bossHpTitle;
    private Node bossHpNode;
    GameContext gameContext;

    private ScenesController scenesController;
    /**
     * Replaced by every successful controller action and by each non-null buildCaveInfo result.
     * Every handler reads caveId from it.
     */
    public ScenesController.CaveInfo caveInfo;
    private MainGameScreen mainScreen;
    private GuideState guideState;
    private GameManager gameManager;

    /**
     * Set by the video unlock click and never cleared in this class. It feeds the success report
     * type in onUnlockedClick.
     */
    private boolean staffFreeUnlocked;
    /**
     * Set by the diamond unlock click, despite its name, and never cleared in this class.
     */
    private boolean staffUnlockedByVideo;

    /**
     * The single listener this scene keeps on the commander spine. bindSpineListener swaps it.
     */
    private AnimationState.AnimationStateListener eventListener;
    /**
     * Set by resetSpineSkin. While true, refreshSpine skips reloading. A matching spine event
     * clears it.
     */
    private boolean spineSuppressed;
    /**
     * Holds the commander's current animation name, captured just before each reload.
     * bindSpineListener compares it with caveInfo.standSpine.
     */
    private String lastSpineName;

    /**
     * Compared by reference in onAdReward, so only rewards for this exact placement object count.
     */
    private VideoPlacement specialCaveArgs;
    /**
     * Zero means no video reward is pending for this scene. Otherwise it holds the cave id that
     * requested it.
     */
    private int rewardCaveId;

    /**
     * Collaborators are pulled from the context before onCaveShown runs, because the guide setup
     * there uses guideState, gameManager and the bound buttons.
     */
    public CaveScene(MineListView mineListView, ScenesController.CaveInfo caveInfo)
    {
        super();
        loadScene("scenes/洞穴");

        gameContext = ((GameContext) context);
        mainScreen = (MainGameScreen) gameContext.getScreen();
        gameManager = gameContext.gameManager;
        this.caveInfo = caveInfo;
        scenesController = this.gameManager.scenesController;
        guideState = this.gameManager.guideState;
        this.mineListView = mineListView;
        specialCaveArgs = VideoPlacement.specialCave;
        onCaveShown();
    }

    /**
     * Every listener is keyed by this scene, so the single removeListeners(this) call in onDestroy
     * drops them all.
     */
    private void registerEvents()
    {
        gameManager.addListener(this, GameManager.GameEvent.OnCaveChanged, () -> refreshCave());
        gameManager.addListener(this, GameManager.GameEvent.OnSecondTick, () -> onSecondTick());
        gameManager.addListener(this, GameManager.GameEvent.OnGoldChanged, () -> refreshCave());
        gameManager.addVideoListener(this, args -> {
            onAdReward(args);
        });
    }

    /**
     * Handles a video reward only when the placement matches and this cave requested it. For
     * example, a video clicked in cave 3 sets rewardCaveId to 3, the matching reward clears it to
     * 0, and then unlockBlock(3) runs.
     */
    private void onAdReward(VideoPlacement args)
    {
        if (specialCaveArgs == args && rewardCaveId == caveInfo.caveId)
        {
            // Cleared before unlocking, so a second delivery of the same reward does not unlock
            // again.
            rewardCaveId = 0;
            GameUtils.debugLog("公共奖励", specialCaveArgs);
            var action = scenesController.unlockBlock(caveInfo.caveId);
            if (action.status.isOk())
            {
                caveInfo = action.caveInfo;
                refreshUi();
            }
            else
                mainScreen.showTip(action.status);
        }
    }

    /**
     * Once a second, the whole cave view is rebuilt and then the soldier manager ticks.
     */
    private void onSecondTick()
    {
        refreshCave();
        if (soldierManager != null)
            soldierManager.onSecondTick();
    }

    private void refreshCave()
    {
        // A null result keeps the previous snapshot instead of wiping it.
        var info = this.scenesController.buildCaveInfo(caveInfo.caveId);
        if (info != null)
            caveInfo = info;
        monsterMeta = scenesController.getMonsterMeta(caveInfo.caveId);
        refreshUi();
        // The buff tab, soldier cave change and boss activation apply only to unlocked caves.
        // Locked caves just get the UI and progress refresh.
        if (scenesController.isCaveUnlocked(caveInfo.caveId))
        {
            updateBuffTab();
            // soldierManager is called without a guard, so this path needs onCreate to have run.
            soldierManager.onCaveChanged(caveInfo.caveId);
            if (this.caveInfo.isBoss)
            {
                // activate is called on every refresh while the cave hosts the boss fight, not just once.
                timeBoss.activate();
            }
        }

        // Runs whatever the lock state is. The method itself checks whether the cave is unlocking.
        refreshTimeBoss();
    }

    private void refreshTimeBoss()
    {
        // The progress bar is refreshed only while the cave is unlocking, and it eases to
        // caveInfo.unlockProgress over 0.1 s.
        if (this.scenesController.isCaveUnlocking(caveInfo.caveId) && this.timeProgress != null)
        {
            progressTitle.setText(caveInfo.unlockTimeText);
            this.timeProgress.runAction(MathUtil.tween(0.1f, caveInfo.unlockProgress));
        }
    }

    private void updateBuffTab()
    {
        // The buff values go into the manager node's data map. The type is turned into a string by
        // concatenating it with an empty string.
        managerNode.data.put("tabBuff", caveInfo.buffState);
        managerNode.data.put("buffType", caveInfo.buffType + "");
        if (timeLabel != null)
        {
            var secs = caveInfo.buffTime;
            // The remaining buff seconds are shown through the "m:s" template.
            timeLabel.setText(GameUtils.formatTemplate(secs, "m:s"));
        }
    }

    @Override
    protected void bindNodes(JsonValue serialized)
    {
        super.bindNodes(serialized);
        topLayer = findChild("m_topLayer");
        mineLayer = findChild("m_mineLayer");
        btnNewGold = (Button) findChild("m_btnNewGold");
        btnNewCash = (Button) findChild("m_btnNewCash");
        managerNode = findChild("m_manager");
        btnBuff = (Button) managerNode.findChild("m_btnBuff");
        commanderSpine = (SpineNode) managerNode.findChild("m_commanderSpine");
        btnSupervisor = (Button) managerNode.findChild("m_btnSupervisor");
        timeLabel = (Label) managerNode.findChild("m_time");
        btnUp = (Button) findChild("m_btnUp");
        btnMiner = (Button) (findChild("m_btnMiner"));
        btnLockVideo = (Button) (findChild("m_btnLockVideo"));
        btnLockDiamond = (Button) (findChild("m_btnLockBuyDiamond"));
        timeProgress = (ProgressBar) findChild("m_timeProgress");
        progressTitle = (Label) (timeProgress.findChild("m_title"));
        lockGoldLabel = (Label) findChild("m_lockGold");

        lockCaveIcon = (SpriteView) findChild("m_lockCaveIcon");
        lockTimeLabel = (Label) findChild("m_lockTime");
        btnNotUnlocked = (Button) (findChild("m_btnNotUnlocked"));
        btnUnlocked = (Button) (findChild("m_btnUnlocked"));
        bossHpBar = (ProgressBar) (findChild("m_bossHpBar"));
        bossHpTitle = ((Label) (bossHpBar.findChild("m_title")));

        boxComNode = (Node) (findChild("m_boxCom"));
        boxAnim = (ScalableImage) (boxComNode.findChild("m_box"));
        lockIconLayer = ((Label) (boxComNode.findChild("text")));
        bossHpNode = ((Node) findChild("m_showBossNode"));
    }

    /**
     * Type 1 slides the box image to y -70 over 0.2 s and leaves it on the mine layer. Type 2
     * snaps it to -70, slides it back to 0 and then moves it home through onBoxClosed. Any other
     * type only reattaches and resets it.
     */
    public void showBox(int type)
    {
        var node = mineListView.mineLayer;
        node.findChild("m_mineStaff");

        boxComNode.attachTo(node);
        boxAnim.reset();
        if (type == 1)
        {
            boxAnim.runAction(MathUtil.tweenY(0.2f, -70));
        }
        else if (type == 2)
        {
            boxAnim.runAction(MathUtil.sequence(new NodeAction[]{
                    MathUtil.tweenY(0f, -70), MathUtil.tweenY(0.2f, 0f),
                    MathUtil.callFunc(v -> onBoxClosed(v))}));
        }
    }


    /**
     * Moves the box node back under this scene once the closing slide has finished.
     */
    private void onBoxClosed(NodeAction v)
    {
        boxComNode.attachTo(this);
    }

    /**
     * The order matters. refreshCave and refreshUi call soldierManager and timeBoss without null
     * checks, so both must be created and bound before the first refresh.
     */
    @Override
    protected void onCreate()
    {
        super.onCreate();

        soldierManager = new SoldierManager(this);
        soldierManager.init(gameManager);

        timeBoss = new CaveTimeBoss(this);
        timeBoss.bind(gameManager);

        registerEvents();
        bindButtons();
        this.refreshCave();
        this.refreshUi();
    }

    @Override
    protected void onShow()
    {
        super.onShow();
    }

    @Override
    public void onHide()
    {
        super.onHide();
    }

    @Override
    protected void onDestroy()
    {
        // The task name must match the one scheduled in onCaveShown, or the guide task keeps
        // firing after the scene is gone.
        super.onDestroy();
        gameManager.removeListeners(this);
        gameManager.scheduler.cancel("runCaveSoldierFinger");
    }

    /**
     * Checks the cave before this one, and cave 1 maps to itself. For caveId 5, cave 4 decides
     * whether the bar eases to value over 0.1 s. The title is cleared whenever the bar exists.
     */
    public void setBossHpProgress(float value)
    {
        var prevCave = this.scenesController.buildCaveInfo(caveInfo.caveId != 1 ? caveInfo.caveId - 1 : 1);
        if (bossHpBar != null && prevCave.isBoss)
        {
            bossHpBar.runAction(MathUtil.tween(0.1f, value));
            bossHpTitle.setText("");
        }
        if (bossHpBar != null)
        {
            bossHpTitle.setText("");
        }
    }

    public void refreshSpine()
    {
        // tabSpine becomes "no" when the cave has no stand spine and "show" otherwise, so the
        // layout can switch on it.
        managerNode.data.put("tabSpine", caveInfo.standSpine.isEmpty() ? "no" : "show");
        if (!caveInfo.standSpine.isEmpty() && !spineSuppressed)
        {
            // Captured before loadSpine so that bindSpineListener can tell whether the listener
            // needs rebinding.
            this.lastSpineName = commanderSpine.getCurrentAnimation();
            commanderSpine.loadSpine(caveInfo.standSpine);
            var skinName = commanderSpine.getCurrentAnimation();
            // The "pifu_1" skin, scale and stand animation are reset only when the animation
            // differs. This keeps the once-per-second refresh from restarting the animation.
            if (skinName == null || !this.caveInfo.standAnim.equals(skinName))
            {
                commanderSpine.setSkin("pifu_1");
                commanderSpine.setScale(caveInfo.managerScale);
                commanderSpine.setAnimation(this.caveInfo.standAnim);
            }
            bindSpineListener();
        }
    }

    /**
     * Returns early when the captured name equals the stand spine. Otherwise it detaches the
     * previous listener before adding a new one, so at most one listener from this scene stays
     * attached.
     */
    private void bindSpineListener()
    {
        if (caveInfo.standSpine.equals(lastSpineName))
            return;
        if (eventListener != null)
            commanderSpine.removeListener(eventListener);
        this.eventListener = new AnimationState.AnimationStateListener()
        {
            @Override
            public void start(AnimationState.TrackEntry entry)
            {

            }

            @Override
            public void event(AnimationState.TrackEntry entry, Event event)
            {
                // The animation name is compared as a string against the cave's configured action and
                // actionBuff. A match lifts the suppression and reloads the spine.
                var name = entry.getAnimation().getName();
                ManageConfig manageConfig = scenesController.getCaveManagerConfig(caveInfo.caveId);
                if (name.equals(manageConfig.action) || name.equals(manageConfig.actionBuff))
                {
                    spineSuppressed = false;
                    refreshSpine();
                }
            }

            @Override
            public void complete(AnimationState.TrackEntry entry)
            {
            }


            @Override
            public void end(AnimationState.TrackEntry entry)
            {
            }

            @Override
            public void dispose(AnimationState.TrackEntry entry)
            {
            }

            @Override
            public void interrupt(AnimationState.TrackEntry entry)
            {
            }
        };
        commanderSpine.addListener(this.eventListener);
    }

    /**
     * Switches the commander to the manager config's stand animation and blocks refreshSpine from
     * reloading until a spine event matches action or actionBuff.
     */
    public void resetSpineSkin()
    {
        var skinName = commanderSpine.getCurrentAnimation();
        // With no animation playing, this returns without setting spineSuppressed.
        if (skinName == null)
            return;
        // Suppression is set even when the default animation is already showing.
        this.spineSuppressed = true;
        if (!skinName.equals(this.caveInfo.managerConfig.stand))
        {
            commanderSpine.setSkin("pifu_1");
            commanderSpine.setAnimation(this.caveInfo.managerConfig.stand);
        }

    }

    /**
     * Writes caveInfo into every widget: costs as text, enabled states from gold and diamond
     * checks, and the status name and manager state into the data maps under "tab". It ends by
     * refreshing the soldiers, time boss, commander spine and boss spine.
     */
    public void refreshUi()
    {
        lockIconLayer.setText(caveInfo.upgradeCost.getText());
        btnUp.setText(String.valueOf(caveInfo.level));
        data.put("tab", caveInfo.statusName);
        btnUp.data.put("tab", caveInfo.managerState);
        btnNewGold.setText(caveInfo.upgradeCost.getText());
        btnNewGold.setEnabled(!gameManager.canAffordGold(caveInfo.upgradeCost));
        btnNewCash.setText(caveInfo.unlockDiamond + "");
        btnNewCash.setEnabled(!gameManager.canAffordDiamond(caveInfo.unlockDiamond));
        btnLockDiamond.setText(caveInfo.unlockDiamondCost + "");
        btnLockDiamond.setEnabled(!gameManager.canAffordDiamond(caveInfo.unlockDiamondCost));

        lockGoldLabel.setText(caveInfo.unlockGold.getText());
        // The unlock gold label turns red (0xFF0000) and enables the lock icon and not-unlocked
        // button when the gold check fails. Otherwise it turns white and disables them.
        if (!gameManager.canAffordGold(caveInfo.unlockGold))
        {
            lockGoldLabel.setColor(0xFF0000);
            lockCaveIcon.setEnabled(true);
            btnNotUnlocked.setEnabled(true);
        }
        else
        {
            lockGoldLabel.setColor(0xFFFFFF);
            lockCaveIcon.setEnabled(false);
            btnNotUnlocked.setEnabled(false);
        }
        lockTimeLabel.setText(caveInfo.unlockTimeText);
        // Soldier updates run only for unlocked caves. spawnSoldiers below runs in every state.
        if (soldierManager != null && this.scenesController.isCaveUnlocked(caveInfo.caveId))
            soldierManager.update();
        // timeBoss and soldierManager are used here without a null check, so refreshUi must not run
        // before onCreate has built them.
        timeBoss.refresh();
        soldierManager.spawnSoldiers();
        refreshSpine();
        refreshBossSpine();
    }

    /**
     * Builds the boss spine once when showBoss turns true and tears it down once when it turns
     * false. Repeated refreshes in the same state change nothing, so walkers and effects do not
     * stack.
     */
    private void refreshBossSpine()
    {
        if (bossSpine == null && caveInfo.showBoss)
        {
            // Relies on monsterMeta having been loaded by refreshCave.
            bossSpine = new SpineNode(monsterMeta.monsterName);
            bossSpine.setScale(1);
            bossSpine.setSkin("black_mvp");
            bossHpNode.addChild(bossSpine);
            bossSpine.playAnimation(monsterMeta.statusWait);
            bossSpine.setAlpha(0.9f);
            // The boss starts at the left edge, at the node's full height h.
            var w = bossHpNode.getWidth();
            var h = bossHpNode.getHeight();
            bossSpine.setPosition(0, h);
            // walk back and forth across the node, turning at each end, forever
            bossSpine.runAction(
                    MathUtil.sequenceOf(
                            MathUtil.moveTo(5, w, h),
                            MathUtil.run(() -> onBossLeft()),
                            MathUtil.moveTo(5, 0, h),
                            MathUtil.run(() -> onBossRight())
                    ).setLoops(-1));

            // The looping effect is centred in the boss node at 1.2 scale.
            var effect = new EffectNode("showBoss.plist");
            effect.setPosition(bossHpNode.getWidth() * .5f, bossHpNode.getHeight() * .5f);
            effect.setScale(1.2f);
            effect.setLooping(true);
            bossHpNode.addChild(effect);
        }
        else if (bossSpine != null && !caveInfo.showBoss)
        {
            bossHpNode.reset();
            bossSpine.dispose();
            bossSpine = null;
        }
    }

    private void onBossLeft()
    {
        // Runs after the boss reaches the right end (x = w), just before it walks back.
        bossSpine.setFacing(0f, 0f);
    }

    private void onBossRight()
    {
        // Runs after the boss returns to x = 0. It sets the 180 facing before the next walk to the
        // right.
        bossSpine.setFacing(0f, 180f);
    }

    private void bindButtons()
    {
        // The Button.ClickListener casts pick the listener type for each lambda.
        btnNewGold.setOnClick((Button.ClickListener) button -> onGoldBuyClick(button));
        btnNewCash.setOnClick((Button.ClickListener) button -> onNewCashClick(button));
        btnBuff.setOnClick((Button.ClickListener) button -> onBuffClick(button));
        btnSupervisor.setOnClick((Button.ClickListener) button -> onSupervisorClick(button));
        btnUp.setOnClick((Button.ClickListener) button -> onUpClick(button));
        btnMiner.setOnClick((Button.ClickListener) button -> onMinerClick(button));
        btnLockVideo.setOnClick((Button.ClickListener) button -> onLockVideoClick(button));
        btnLockDiamond.setOnClick((Button.ClickListener) button -> onLockDiamondClick(button));
        btnNotUnlocked.setOnClick((Button.ClickListener) button -> onNotUnlockedClick(button));
        btnUnlocked.setOnClick((Button.ClickListener) button -> onUnlockedClick(button));
    }

    /**
     * Reports analytics buy type 1. On success it adopts the new snapshot and refreshes both the
     * UI and the unlock progress bar.
     */
    private void onGoldBuyClick(Button button)
    {
        gameContext.analytics.reportCaveBuy(1, caveInfo.caveId);
        var action = this.scenesController.unlockCaveByGold(caveInfo.caveId);
        if (action.status.isOk())
        {
            caveInfo = action.caveInfo;
            refreshUi();
            GameUtils.debugLog("金币购买");
            this.refreshTimeBoss();
        }
        else
        {
            var screen = (MainGameScreen) gameContext.getScreen();
            screen.showTip(action.status);
        }
        // Guide end 1001 is reported while cave 1 is at level 10 or below, whether the purchase
        // succeeded or not.
        if (this.scenesController.getCave(1).level <= 10)
        {
            gameContext.analytics.reportGuideEnd(1001);
        }
    }

    /**
     * The dialog receives this scene, the cave id, the diamond price and mode 1. The lock diamond
     * button uses mode 2.
     */
    private void onNewCashClick(Button button)
    {
        gameContext.analytics.reportCaveBuy(2, caveInfo.caveId);
        gameContext.getScreen().showDialog(DiamondBuyDialog.class, new Object[]{this, caveInfo.caveId, caveInfo.unlockDiamond, 1});
    }

    /**
     * Uses the buff through the controller, then reports the commander activation with codes 1 and
     * 3. No refresh is done here.
     */
    private void onBuffClick(Button button)
    {
        this.scenesController.useCaveBuff(caveInfo.caveId);
        gameContext.analytics.reportCommanderActive(1, caveInfo.caveId, caveInfo.level, 3);
        GameUtils.debugLog("点击BUFF", caveInfo.caveId);
    }

    private void onSupervisorClick(Button button)
    {
        // The leading 1 in the arguments is passed through to the dialog unchanged.
        gameContext.getScreen().showDialog(
                CommanderDialog.class,
                new Object[]{1, caveInfo.caveId}
        );
    }

    private void onUpClick(Button button)
    {
        gameContext.getScreen().showDialog(
                UpgradeDialog.class,
                new Object[]{1, caveInfo.caveId}
        );
    }


    /**
     * Marks the run-soldier guide step as done and refreshes the hand guide, so the finger hides
     * as soon as checkCaveGuide allows.
     */
    private void onMinerClick(Button button)
    {
        GameUtils.debugLog("点击人员");
        soldierManager.updateSoldiers();
        guideState.setRunSoldier(true);
        updateHandGuide();
        // Like the gold buy, this reports guide end 2001 only while cave 1 is at level 10 or
        // below.
        if (this.scenesController.getCave(1).level <= 10)
        {
            gameContext.analytics.reportGuideEnd(2001);
        }
        gameContext.analytics.reportCaveMan(caveInfo.level, caveInfo.caveId);
    }

    private void onLockVideoClick(Button button)
    {
        // The flag and rewardCaveId are set before the ad is shown so that onAdReward can match
        // the reward to this cave. The flag stays set and later feeds reportSpecialCaveSuccess.
        this.staffFreeUnlocked = true;
        this.rewardCaveId = caveInfo.caveId;
        gameContext.videoHelper.showVideo(this.specialCaveArgs);
    }

    /**
     * The flag is set as soon as the dialog opens, even if the purchase is never completed.
     */
    private void onLockDiamondClick(Button button)
    {
        staffUnlockedByVideo = true;
        gameContext.getScreen().showDialog(DiamondBuyDialog.class, new Object[]{this, caveInfo.caveId, caveInfo.unlockDiamondCost, 2});
    }

    /**
     * On success it adopts the snapshot, clears the gold finger guide and reports special cave
     * code 1. On failure it reports code 2 and shows the status tip.
     */
    private void onNotUnlockedClick(Button button)
    {
        var action = this.scenesController.unlockCave(caveInfo.caveId);
        if (action.status.isOk())
        {
            caveInfo = action.caveInfo;
            refreshUi();
            clearGoldGuide();
            gameContext.analytics.reportSpecialCave(1, caveInfo.caveId);
            return;
        }
        gameContext.analytics.reportSpecialCave(2, caveInfo.caveId);
        ((MainGameScreen) gameContext.getScreen()).showTip(action.status);
    }

    /**
     * The success report type comes from the two unlock flags. Both set gives 3, only the video
     * flag gives 1, only the diamond flag gives 2, and neither gives 4. For example, a player who
     * clicked video and then diamond reports 3.
     */
    private void onUnlockedClick(Button button)
    {
        var action = this.scenesController.setCaveBuyable(this.caveInfo.caveId);
        if (action.status.isOk())
        {
            this.caveInfo = action.caveInfo;
            this.refreshUi();
            GameUtils.debugLog("已解锁状态");
            int type = 4;
            if (this.staffFreeUnlocked && this.staffUnlockedByVideo)
            {
                type = 3;
            }
            else if (this.staffFreeUnlocked)
                type = 1;
            else if (this.staffUnlockedByVideo)
                type = 2;
            gameContext.analytics.reportSpecialCaveSuccess(type, this.caveInfo.caveId);
            return;
        }
        var screen = (MainGameScreen) gameContext.getScreen();
        screen.showTip(action.status);
    }

    /**
     * Marks the open-cave guide as done, so onCaveShown skips re-adding the gold finger for this
     * guide state. It also removes the cursor if one is present.
     */
    private void clearGoldGuide()
    {
        guideState.setOpenCave(true);
        if (ringCursor != null)
        {
            ringCursor.remove();
            ringCursor = null;
        }
    }

    /**
     * The coin starts at 93% of the screen width and y 184, then lands 75 px to the left at y 240
     * in three shrinking hops (heights -100, -50, -20 over 0.3, 0.2 and 0.1 s) before removing
     * itself. With a width of 800, it starts at x 744 and ends at x 669.
     */
    public void playGoldFly()
    {
        reset();
        var gold = (ScalableImage) context.nodeFactory.create("main/img/gold");
        gold.setAnchorPoint(0.5f, 0.5f, true);
        gold.setScale(0.6f);
        topLayer.addChild(gold);
        float startX = context.getWidth() * 0.93f;
        float targetX = startX - 75f;
        if (gold == null)
            return;
        gold.reset();
        gold.setPosition(startX, 184f);
        gold.runAction(MathUtil.sequenceOf(
                MathUtil.jumpTo(0.3f, targetX, 240f, -100f, 1),
                MathUtil.jumpTo(0.2f, targetX, 240f, -50f, 1),
                MathUtil.jumpTo(0.1f, targetX, 240f, -20f, 1),
                MathUtil.removeSelf()));
    }

    public void onCaveShown()
    {
        // the first cave runs the tutorial guides
        if (caveInfo.caveId == 1)
        {
            // The cash button is hidden, made untouchable, made transparent and pushed behind, all
            // at once for the first cave.
            btnNewCash.setVisible(false);
            btnNewCash.setTouchEnabled(false);
            btnNewCash.setAlpha(0f);
            btnNewCash.setZIndex(-1);
            btnNewGold.findChild("text").setVisible(false);
            // With the text child hidden, the title is centred vertically on the gold button.
            btnNewGold.findChild("title").setY(btnNewGold.getHeight() * 0.5f);
            if (!guideState.isOpenCave())
            {
                gameContext.analytics.reportGuideStart(1001);
                addFingerGuide((Node) btnNewGold);
            }
            addMinerFingerGuide(btnMiner);
            updateUpButton();
            showUpGuide(btnUp);
            updateMinerButton();
            updateManagerNode();
            // Repeats every 0.5 s without end (-1) under a fixed name, so onDestroy can cancel it.
            gameManager.scheduler.schedule(0.5f, () -> updateGuides(), "runCaveSoldierFinger", -1);
        }
    }

    /**
     * The open flags are recomputed first, then the button and guide visibility that read them.
     */
    private void updateGuides()
    {
        updateMinerButton();
        updateBuffGuide();
        updateUpButton();
        updateUpGuide();
        updateManagerNode();
        // While the buff guide is active, the buff is used on every tick, which is every 0.5 s.
        if (guideState.isBuffGuideActive())
        {
            scenesController.useCaveBuff(caveInfo.caveId);
        }
        updateHandGuide();
    }

    /**
     * Alpha is set on every call. Visibility is changed only when it differs, which avoids
     * redundant visibility calls.
     */
    private void updateManagerNode()
    {
        boolean wasVisible = managerNode.isVisible();
        boolean shouldShow = guideState.isCommanderOpen();
        managerNode.setAlpha(shouldShow ? 1f : 0f);
        if (wasVisible != shouldShow)
            managerNode.setVisible(shouldShow);
    }

    private void updateBuffGuide()
    {
        // Any managerState but "no" opens both the buff guide and the buff. "no" only clears the
        // guide flag and leaves the buff-open state as it was.
        if (!caveInfo.managerState.equals("no"))
        {
            // Sets both the guide flag and the open flag, so the level button stays shown from
            // then on.
            guideState.setCaveLevelOpenGuide(true);
            guideState.setCaveLevelOpen(true);
        }
        else
        {
            guideState.setCaveLevelOpenGuide(false);
        }
    }

    /**
     * Shows the level button once the cave-level step is open. Visibility is only touched when it
     * changes.
     */
    private void updateUpButton()
    {
        boolean wasVisible = btnUp.isVisible();
        boolean shouldShow = guideState.isCaveLevelOpen();
        if (wasVisible != shouldShow)
            btnUp.setVisible(shouldShow);
    }

    /**
     * The finger starts hidden and is centred on the button. updateUpGuide then shows it only if
     * the guide check passes.
     */
    private void showUpGuide(Button button)
    {
        upGuideNode = createFingerGuide();
        upGuideNode.setPosition(button.getWidth() * 0.5f, button.getHeight() * 0.5f);
        upGuideNode.setScale(1f);
        upGuideNode.setVisible(false);
        updateUpGuide();
        button.addChild(upGuideNode);
    }

    /**
     * Does nothing until showUpGuide has created the node.
     */
    private void updateUpGuide()
    {
        if (upGuideNode != null)
            upGuideNode.setVisible(guideState.checkCaveLevelGuide());
    }

    /**
     * Once the level passes the isUpgradeMax check with category 1, both miner flags are set and
     * stay set. Below it, only the guide flag is cleared.
     */
    private void updateMinerButton()
    {
        if (scenesController.isUpgradeMax(1, caveInfo.level, caveInfo.caveId))
        {
            guideState.setMineOpenGuide(true);
            guideState.setMineOpen(true);
        }
        else
        {
            guideState.setMineOpenGuide(false);
        }
    }

    /**
     * Does nothing until addMinerFingerGuide has created the node.
     */
    public void updateHandGuide()
    {
        if (handGuideNode != null)
            handGuideNode.setVisible(guideState.checkCaveGuide());
    }

    /**
     * The finger is centred on the target at half scale and stays until clearGoldGuide removes it.
     */
    public void addFingerGuide(Node node)
    {
        ringCursor = createFingerGuide();
        ringCursor.setPosition(node.getWidth() * 0.5f, node.getHeight() * 0.5f);
        ringCursor.setScale(0.5f);
        node.addChild(ringCursor);
    }

    /**
     * The hand sits 20 px from the button's left edge at 40% of its height. It starts hidden until
     * the guide check allows it.
     */
    public void addMinerFingerGuide(Button button)
    {
        handGuideNode = createFingerGuide();
        handGuideNode.setPosition(20f, button.getHeight() * 0.4f);
        handGuideNode.setScale(1f);
        handGuideNode.setVisible(false);
        updateHandGuide();
        button.addChild(handGuideNode);
    }

    /**
     * Each call creates a new node. Callers keep the reference they need to hide or remove it
     * later.
     */
    public Node createFingerGuide()
    {
        return context.nodeFactory.create("main/指引/手指动画-右");
    }

    /**
     * The stage steps each miner once a frame itself, so the miner panel is not stepped here.
     */
    @Override
    public void update(float delta)
    {
        super.update(delta);
    }

    /**
     * Just delegates. Listener and scheduler cleanup is done in onDestroy.
     */
    @Override
    public void remove()
    {
        super.remove();
    }

}
