/*
 * Builds the main screen from the "main/主界面" layout, wiring the home list, the header and top
 * layers, a buff tab panel and the shop and settings buttons once in onCreate. Each activation
 * applies the locale, offers any offline reward that is already ready, and subscribes to
 * OnOfflineRewardValid to offer later ones. onDeactivate stops the reward animator and drops that
 * subscription. Reward icons are spawned at a node 0.05 s apart, popped out in m_topLayer, then
 * flown along an arc to the gold or diamond icon in the header while a sound plays. At most one
 * toast is kept, in toastPanel.
 */
package com.norrivex.risk.army;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.JsonValue;
import com.gui.BulletStreak;
import com.gui.Button;
import com.gui.DialogManager;
import com.gui.GameUtils;
import com.gui.ListWidget;
import com.gui.Node;
import com.gui.OfflineReward;

import unnamed.BuffTabPanel;
import unnamed.Easing;
import unnamed.HeaderLayer;
import unnamed.MathUtil;
import unnamed.MineScreen;
import unnamed.OfflineRewardDialog;
import unnamed.ToastPanel;
import unnamed.RewardAnimator;
import unnamed.SettingsPage;
import unnamed.ShopPanel;
import unnamed.TopLayer;

/**
 * 主场景界面。
 */
public class MainGameScreen extends DialogManager {

    public HeaderLayer headerLayer;
    public ToastPanel toastPanel;
    /** 列表 m_homeList 的第 0 项。 */
    public MineScreen mineScreen;
    private BuffTabPanel buffTabPanel;
    /** 顶层浮层（m_topLayer）。 */
    public TopLayer topLayer;
    /** m_homeList 列表容器。 */
    public ListWidget homeListWidget;
    private GameContext gameApp;
    private GameManager gameManager;
    /** 金币/钻石奖励动画。 */
    public RewardAnimator rewardAnimator;

    MainGameScreen() {
        setLayoutPath("main/主界面");
    }

    @Override
    protected void onCreate(JsonValue json) {
        super.onCreate(json);
        // gameApp and gameManager must both be assigned here, because onActivate and every
        // later handler dereference them without a null check.
        this.gameApp = (GameContext) game;

        homeListWidget = (ListWidget) findChild("m_homeList");
        // 取列表的第 0 项。
        mineScreen = (MineScreen) homeListWidget.getItem(0);

        gameManager = ((GameContext) game).gameManager;
        rewardAnimator = new RewardAnimator(this, gameManager);
        topLayer = (TopLayer) findChild("m_topLayer");
        // headerLayer below gets 10000, one above topLayer's 9999.
        topLayer.setZIndex(9999);

        headerLayer = new HeaderLayer(this);
        headerLayer.setZIndex(10000);
        addChild(headerLayer);

        buffTabPanel = new BuffTabPanel(this);
        buffTabPanel.bind(gameManager);
        Node nav = findChild("m_navLayer");
        ((Button) nav.findChild("m_btnShop")).addClickListener(btn -> showDialog(ShopPanel.class));
        ((Button) nav.findChild("m_btnSet")).addClickListener(btn -> showDialog(SettingsPage.class));

        setupUi();
    }

    @Override
    protected void onActivate() {
        super.onActivate();

        gameApp.localization.applyLocale();

        // Checked on every activation, before the listener is bound, so a reward that is ready
        // when the screen comes back is shown without waiting for an event.
        tryShowOfflineReward();

        GameUtils.debugLog("AAAAAAAAAAA",  GameUtils.formatTemplateWithUnits(172_828,"Dhm",true), GameUtils.formatTemplate(172828,"D天h小时m分s秒"));
        bindOfflineReward();
    }

    /**
     * 订阅离线奖励事件。
     */
    private void bindOfflineReward() {
        // Registered with this as owner, the same key onDeactivate passes to removeListeners, so
        // each activate and deactivate pair leaves no extra subscription behind.
        gameManager.addListener(this, GameManager.GameEvent.OnOfflineRewardValid,()-> {
            tryShowOfflineReward();
        });
    }

    @Override
    protected void onDeactivate() {
        // Stopped before the listeners are removed and before super.onDeactivate runs.
        rewardAnimator.stop();
        gameManager.removeListeners(this);
        super.onDeactivate();
    }

    private boolean tryShowOfflineReward() {
        OfflineReward p = gameManager.playerState.getOfflineReward();
        // Needs both a non-null reward and isReady(0); the boolean reports whether
        // OfflineRewardDialog opened with p, and both callers here discard it.
        if (p != null && p.isReady(0)) {
            showDialog(OfflineRewardDialog.class, p);
            return true;
        }
        return false;
    }

    /** 打开新的提示面板，先释放旧的面板。 */
    public void showToast(String text) {
        // At most one toast is attached at a time, because the previous one is disposed
        // before the new one is created.
        if (toastPanel != null) {
            toastPanel.dispose();
            toastPanel = null;
        }
        toastPanel = new ToastPanel(text);
        addChild(toastPanel);
    }

    public void showTip(ActionStatus status) {
        // The text comes from gameManager.getTip, so status only selects the message.
        showToast(gameManager.getTip(status));
    }

    @Override
    public void update(float dt) {
        super.update(dt);
    }

    // ==========================================================
    // 奖励飞行：金币/钻石依次飞入头部对应图标
    // ==========================================================

    /** 把节点位置转换到顶层坐标后逐个生成奖励图标。 */
    public void spawnRewards(int count, int type, Node node) {
        // The position is converted into m_topLayer's local space because the reward icons are
        // added to that layer.
        Vector2 v2 = this.topLayer.toLocal(node);
        spawnRewardsAt(count, type, v2);
    }

    /**
     * 计算飞行起点（向下偏移 100），并逐个延迟生成奖励图标。
     */
    public void spawnRewardsAt(int count, int type, Vector2 pos) {
        // The coordinates are read into finals once, so changes to pos after this call do not move
        // the icons. Example: count 3 at (200, 500) schedules three icons at (200, 400) after
        // 0.05, 0.10 and 0.15 s; a count of 0 or less schedules none.
        final float pos_x = pos.x;
        final float pos_y = pos.y - 100;
        float delay = 0;
        for (int i = 0; i < count; i++) {
            // The delay grows before each action is added, so even the first icon waits 0.05 s.
            delay += 0.05;
            addAction(MathUtil.delay(delay, () -> spawnRewardAt(pos_x, pos_y, type)));
        }
    }

    /** 在计算出的起点位置生成一个奖励图标，并触发后续飞行动画。 */
    private void spawnRewardAt(float pos_x, float pos_y, int type) {
        createRewardSprite(pos_x, pos_y, type);
    }

    /**
     * 创建单个奖励图标（金币或钻石）。
     */
    public void createRewardSprite(float pos_x, float pos_y, int type) {
        // Any type other than 2 falls back to gold.
        final String itemIcon = type == 2 ? "diamond" : "gold";
        final Node iconNode = game.nodeFactory.create("main/img/"+itemIcon);
        topLayer.addChild(iconNode);
        iconNode.setAnchor(0.5f, 0.5f, true);
        iconNode.setPosition(pos_x, pos_y);
        // Alpha starts at 0.2. The fade, scale and move below each last 0.2 s, the same length as
        // the delay that starts the flight.
        iconNode.setAlpha(0.2f);
        iconNode.addAction(MathUtil.fadeTo(0.2f, 1f));
        iconNode.addAction(MathUtil.scaleTo(0.2f, 0.35f));
        // random(-10, 10) is inclusive on both ends, so times 4 it scatters each axis by a
        // multiple of 4 from -40 to 40; for example -3 gives -12.
        iconNode.addAction(MathUtil.moveTo(0.2f, pos_x + MathUtils.random(-10,10)*4, pos_y + MathUtils.random(-10,10)*4, Easing.QuadOut));
        // 等图标展现后触发飞行动画。
        iconNode.addAction(MathUtil.delay(0.2f, () -> flyRewardToHeader(iconNode, type)));
    }

    /**
     * 把图标移到顶层并加上拖尾，飞向头部对应图标，到达后淡出并移除。
     */
    private void flyRewardToHeader(final Node iconNode, int type) {
        // The icon is reparented to m_topLayer, so its getX/getY below are read in that layer.
        iconNode.setParent(topLayer);
        BulletStreak bulletStreak = new BulletStreak("common/BulletStreak", 0.2f, 5, 70);
        bulletStreak.setAnchor(0.5f, 1, true);
        // Anchored at (0.5, 1), placed at the icon's centre and turned 180 degrees, the trail
        // hangs from the middle of the flying icon.
        bulletStreak.setPosition(iconNode.getWidth() * 0.5f, iconNode.getHeight() * 0.5f);
        bulletStreak.setRotation(180);
        iconNode.addChild(bulletStreak);
        bulletStreak.start();
        final String nodeName = type == 2 ? "m_diamondNode" : "m_goldNode";
        Node n = this.findChild("m_headerLayer").findChild(nodeName).findChild("icon");
        // 目标图标中心坐标转换到 stage 坐标系
        Vector2 v1 = n.localToStage(n.getWidth() * 0.5f, n.getHeight() * 0.5f);
        // Converts the header icon's centre into root-local coordinates for the end point of
        // flyArc.
        Vector2 v2 = game.getRoot().stageToLocal(v1.x, v1.y);
        // random(100) returns 0 to 100 inclusive, so 1 comes from 50 values and -1 from 51; the
        // sign is the last flyArc argument.
        int v = MathUtils.random(100) < 50 ? 1 : -1;
        // The steps run in order: a 0.15 s BackOut scale to 0.6, a 0.5 s arc, a 0.1 s fade, then
        // removal, 0.75 s in all.
        iconNode.addAction(MathUtil.sequence(
                MathUtil.scaleTo(0.15f, 0.6f, Easing.BackOut),
                MathUtil.flyArc(0.5f,iconNode.getX(),iconNode.getY(),v2.x,v2.y,MathUtils.random(0.1f,0.3f),  MathUtils.random(0.2f,0.3f),  MathUtils.random(0.5f,0.9f), MathUtils.random(0.05f,0.1f), v),
                MathUtil.fadeTo(0.1f, 0f),
                MathUtil.removeFromParent()
        ));
        // Scheduled on the screen and not on the icon, so it still fires at 0.8 s, after the icon
        // removed itself at 0.75 s.
        addAction(MathUtil.delay(0.8f, () -> playCardSound()));
    }

    /**
     * 播放获得奖励音效。
     */
    private void playCardSound() {
        final float volume = 0.3f;
        game.sound.play("common/sound/sound_get_card", volume, 4);
    }

}
