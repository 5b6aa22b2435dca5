/*
 * Shows an upgrade panel for one of three upgrade kinds, chosen by the first dialog argument, with
 * an optional second argument that selects a sub index. buildContent looks up the widgets, then
 * loadUpgradeData pulls levels, grades, cost and reward from the scenes controller into fields,
 * and refreshPanel draws title, price, progress bar, character animation and the stat rows for
 * that kind from those fields. Gold-change and per-second game events re-check the upgrade button
 * until dispose removes them. The upgrade button and the tab buttons ask the scenes controller to
 * upgrade; on success both reload data and redraw, and on failure a tip is shown on the main game
 * screen. Analytics are reported on open, close, confirm and failure.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.gui.BarImage;
import com.gui.Button;
import com.gui.Dialog;
import com.gui.Gold;
import com.gui.Label;
import com.gui.ListWidget;
import com.gui.Node;
import com.gui.ProgressWidget;
import com.gui.ScalableImage;
import com.gui.SpriteView;
import com.norrivex.risk.army.GameContext;
import com.norrivex.risk.army.GameManager;
import com.norrivex.risk.army.MainGameScreen;
import com.jsonmeta.GradeConfig;
import com.jsonmeta.ScenesData;

public class UpgradeDialog extends Dialog {
    private GameContext gameApp;
    private GameManager gameManager;
    private ScenesController scenesController;
    private GuideState guideState;

    /**
     * Hand animation shown over the upgrade button for the cave kind; it stays null for the other
     * kinds, which refreshHandAnim relies on.
     */
    private Node handGuideNode;

    private Label buyGoldText;
    private SpriteView buyGoldIcon;
    private Label titleText;
    private Label nextLevelText;
    private Label nextAddLevelText;
    private ProgressWidget levelBar;
    private BarImage barBottom;
    private Button upgradeButton;
    private ListWidget caveList;
    private ListWidget mineList;
    private ListWidget depotList;
    private ScalableImage topIcon;
    private Node tabs;
    private Label rewardText;
    private SpriteView diamondIcon;
    private SpineNode userSpine;

    // 1 = cave, 2 = mine, 3 = depot
    private int upgradeType;
    /**
     * Stays 0 unless setArgs gets a second argument; for the cave kind it picks which cave
     * buildCaveInfo and the cave calculations use.
     */
    private int subIndex;
    /**
     * Full size of the bar's bottom image, captured once in buildContent before updateLevelBars
     * starts resizing it, so every resize scales from the original width.
     */
    private float barWidth;
    private float barHeight;
    /**
     * Diamonds gained between the current level and the target level; the reward label and diamond
     * icon are hidden when this is zero or less.
     */
    private int rewardCount;
    private ScenesController.UpgradeInfo upgradeInfo;
    /**
     * Target of the next upgrade step; its level is the "after" value for every stat row, the
     * level delta and the bar end.
     */
    private ScenesController.LevelInfo nextLevelInfo;
    private ScenesData.ScenesMeta sceneMeta;
    /**
     * Level before the upgrade; for the cave kind it comes from caveInfo, otherwise from
     * sceneMeta.
     */
    private int currentLevel;
    private int grade;
    /**
     * Item lists of the three stat lists; refreshPanel casts items to UpgradeStatRow and needs at
     * least six cave, four mine and five depot items.
     */
    private Array<Node> caveRows;
    private Array<Node> mineRows;
    private Array<Node> depotRows;

    private ScenesController.CaveInfo caveInfo;
    /**
     * Each start/next pair holds the grade entry found for the current level and the following
     * grade entry; their level gap is the span the progress bar covers.
     */
    private GradeConfig.CaveMeta startCaveMeta;
    private GradeConfig.CaveMeta nextCaveMeta;
    private GradeConfig.MineMeta startMineMeta;
    private GradeConfig.MineMeta nextMineMeta;
    private GradeConfig.DepotMeta startDepotMeta;
    private GradeConfig.DepotMeta nextDepotMeta;

    /**
     * Resolves the controllers once from the shared context; later methods use these fields rather
     * than looking them up again.
     */
    public UpgradeDialog() {
        super("upgrade/洞穴升级页面");
        gameApp = (GameContext) sharedContext;
        gameManager = gameApp.gameManager;
        scenesController = gameManager.scenesController;
        guideState = gameManager.guideState;
    }

    @Override
    public void setArgs(Object[] args) {
        // args[0] must be an Integer; these fields are read by buildContent, so they need to be
        // set before it runs.
        super.setArgs(args);
        upgradeType = (Integer) args[0];
        if (args.length > 1) {
            subIndex = (Integer) args[1];
        }
    }

    private void registerListeners() {
        // Both events only re-check the button, so affordability and max state stay current while
        // the dialog is open; dispose removes these listeners again.
        gameManager.addListener(this, GameManager.GameEvent.OnGoldChanged, () -> refreshUpgradeButton());
        gameManager.addListener(this, GameManager.GameEvent.OnSecondTick, () -> refreshUpgradeButton());
    }

    private void refreshUpgradeButton() {
        // Tier info is fetched anew on each call so the cost compared below reflects the current
        // tier.
        upgradeInfo = gameManager.scenesController.getUpgradeTierInfo(upgradeType, subIndex);
        boolean enoughGold = gameManager.canAffordGold(upgradeInfo.totalCost);
        if (enoughGold) {
            enoughGold = scenesController.isUpgradeMax(upgradeType, currentLevel, subIndex);
        }
        upgradeButton.setEnabled(!enoughGold);
    }

    @Override
    protected void buildContent() {
        // Order matters: widgets first, then data, then drawing, then listeners, since
        // refreshPanel and refreshUpgradeButton read fields set by the earlier steps.
        setBackground(getChild("bg"));
        buyGoldText = (Label) getChild("m_buyGoldText");
        buyGoldIcon = (SpriteView) getChild("m_buyGoldIcon");
        titleText = (Label) getChild("m_title");
        nextLevelText = (Label) getChild("m_nextLevelText");
        nextAddLevelText = (Label) getChild("m_nextAddLevelText");
        levelBar = (ProgressWidget) getChild("m_levelBar");
        barBottom = (BarImage) levelBar.getChild("bar_bottom");
        // Captured before refreshPanel runs, because updateLevelBars resizes barBottom and would
        // otherwise change the reference width.
        barWidth = barBottom.getWidth();
        barHeight = barBottom.getHeight();
        upgradeButton = (Button) getChild("m_btnUpgrade");
        caveList = (ListWidget) getChild("m_caveList");
        mineList = (ListWidget) getChild("m_mineList");
        depotList = (ListWidget) getChild("m_depotList");
        topIcon = (ScalableImage) getChild("m_topIcon");
        tabs = getChild("m_tabMul");
        rewardText = (Label) getChild("m_rewardText");
        diamondIcon = (SpriteView) getChild("m_iconDiamond");
        userSpine = (SpineNode) getChild("m_userSpine");
        caveRows = caveList.getItems();
        mineRows = mineList.getItems();
        depotRows = depotList.getItems();
        loadUpgradeData();
        refreshPanel();
        registerListeners();
        showGuideHand();
        // Logged after loading, so currentLevel is the level shown when the dialog opens.
        gameApp.analytics.reportLevelUpScreen(upgradeType, subIndex, currentLevel);
    }

    @Override
    protected void onClosed() {
        // Uses currentLevel as last loaded, so it reflects any upgrades made while the dialog was
        // open.
        gameApp.analytics.reportLevelUpClose(upgradeType, subIndex, currentLevel);
        super.onClosed();
    }

    private void showGuideHand() {
        // Only the first kind gets a guide hand; for others handGuideNode stays null.
        switch (upgradeType) {
            case 1:
                attachHandGuide(upgradeButton);
                break;
            default:
                break;
        }
    }

    private void attachHandGuide(Button upgrade) {
        // A new hand node is created and attached under the button, centred on it. It
        // stays hidden until the cave guide check passes.
        handGuideNode = onShowComplete();
        handGuideNode.setPosition(upgrade.getWidth() * 0.5f, upgrade.getHeight() * 0.5f);
        handGuideNode.setScale(1.0f);
        handGuideNode.setVisible(false);
        refreshHandAnim();
        upgrade.attachChild(handGuideNode);
    }

    /**
     * Visibility is re-evaluated each time the cave panel is redrawn, so the hand can appear or
     * vanish as the guide state changes.
     */
    private void refreshHandAnim() {
        if (handGuideNode != null) {
            handGuideNode.setVisible(guideState.checkCaveLevelGuide());
        }
    }

    public Node onShowComplete() {
        // Creates a fresh node from the factory on each call.
        return sharedContext.nodeFactory.create("main/指引/手指动画-右");
    }

    /**
     * Fills the per-kind fields from the scenes controller; kinds other than 1 to 3 leave them as
     * they were.
     */
    private void loadUpgradeData() {
        upgradeInfo = gameManager.scenesController.getUpgradeTierInfo(upgradeType, subIndex);
        sceneMeta = gameManager.scenesController.getScenesMeta();
        switch (upgradeType) {
            case 1: {
                caveInfo = gameManager.scenesController.buildCaveInfo(subIndex);
                nextLevelInfo = scenesController.getCaveLevelInfo(subIndex);
                // The grade entry for the current level and the next one bracket the progress bar
                // span used by updateLevelBars.
                startCaveMeta = scenesController.findCaveGrade(caveInfo.level);
                nextCaveMeta = scenesController.findNextCaveGrade(caveInfo.level);
                currentLevel = caveInfo.level;
                grade = caveInfo.upGrade;
                // Example: current level 13 and target 15 gives the diamonds summed over that
                // range.
                rewardCount = scenesController.sumCaveDiamond(currentLevel, nextLevelInfo.level);
            }
            break;
            case 2: {
                // Mine and depot read their level and grade from sceneMeta, fetched just above,
                // rather than from a per-slot info object.
                startMineMeta = scenesController.findMineGrade(sceneMeta.mineLevel);
                nextLevelInfo = scenesController.getMineLevelInfo();
                nextMineMeta = scenesController.findNextMineGrade(sceneMeta.mineLevel);
                currentLevel = sceneMeta.mineLevel;
                grade = sceneMeta.mineUpGrade;
                rewardCount = scenesController.sumMineDiamond(currentLevel, nextLevelInfo.level);
            }
            break;
            case 3: {
                startDepotMeta = scenesController.findDepotGrade(sceneMeta.depotLevel);
                nextLevelInfo = scenesController.getDepotLevelInfo();
                nextDepotMeta = scenesController.findNextDepotGrade(sceneMeta.depotLevel);
                currentLevel = sceneMeta.depotLevel;
                grade = sceneMeta.depotUpGrade;
                rewardCount = scenesController.sumDepotDiamond(currentLevel, nextLevelInfo.level);
            }
            break;
        }
    }

    // Fills the bar to the share of the current grade span reached now and after the upgrade
    private void updateLevelBars(int type) {
        // Both values are fractions of the grade span; for example start grade level 10, next
        // grade level 20, current 13 and target 15 give acc 10, start 0.3 and end 0.5.
        float barStartLevel = 0;
        float barEndLevel = 0;
        switch (type) {
            case 1: {
                // acc is a float, so the int level differences divide as floats instead of
                // truncating to 0.
                float acc = nextCaveMeta.level - startCaveMeta.level;
                barStartLevel = (currentLevel - startCaveMeta.level) / acc;
                barEndLevel = (nextLevelInfo.level - startCaveMeta.level) / acc;
            }
            break;
            case 2: {
                float acc = nextMineMeta.level - startMineMeta.level;
                barStartLevel = (currentLevel - startMineMeta.level) / acc;
                barEndLevel = (nextLevelInfo.level - startMineMeta.level) / acc;
            }
            break;
            case 3: {
                float acc = nextDepotMeta.level - startDepotMeta.level;
                barStartLevel = (currentLevel - startDepotMeta.level) / acc;
                barEndLevel = (nextLevelInfo.level - startDepotMeta.level) / acc;
            }
            break;
        }
        // Both ends are capped at 1 so a target past the next grade never overfills the bar.
        levelBar.setProgress(MathUtil.clamp(0.1f, barStartLevel > 1 ? 1 : barStartLevel));
        // With the example above and a 200-wide bar, the bottom image becomes 100 wide.
        float curBarWidth = barWidth * (barEndLevel > 1 ? 1 : barEndLevel);
        // Reset before resizing so the new size starts from a fresh image state each redraw.
        barBottom.reset();
        barBottom.setSize(curBarWidth, barHeight);
    }

    private void setupUserSpine(int index) {
        String spineName = "yongbin";
        float scale = 0.5f;

        switch (index) {
            case 1:
                spineName = "yongbin";
                break;
            case 2:
                spineName = "yunshugong";
                break;
            case 3:
                spineName = "ma";
                scale = 0.65f;
                break;
        }

        // The skeleton is configured only while no animation is set, so later refreshPanel calls
        // keep the running animation and settings.
        if (userSpine.getCurrentAnim() == null) {
            userSpine.setSkeleton(spineName);
            userSpine.setAnimation("stand");
            userSpine.setScale(scale);
            // Kind 3 gets a larger scale, no skin, an offset and a rotation; kinds 1 and 2 share
            // scale 0.5 and the same skin.
            if (index != 3)
                userSpine.setSkin("pifu_1");
            if (index == 3) {
                userSpine.setOffset(0f, 180f);
                userSpine.setAngle(330f);
            }
        }
    }

    private void refreshPanel() {
        // Page params select the tab page for the kind and the grade page inside the tabs widget;
        // both are stored as strings.
        pageParams.put("tab", "" + upgradeType);
        tabs.pageParams.put("tab", "" + grade);
        // Formatted cost from the tier info loaded in loadUpgradeData.
        buyGoldText.setText(upgradeInfo.totalCost.format());
        // The price shows white when affordable and red otherwise, and the gold icon is greyed
        // only in the red case.
        if (gameManager.canAffordGold(upgradeInfo.totalCost)) {
            buyGoldText.setColor(0xFFFFFF);
            buyGoldIcon.setEnabled(false);
        } else {
            buyGoldText.setColor(0xFF0000);
            buyGoldIcon.setEnabled(true);
        }
        // Example: current level 13 and target 15 shows "x2".
        int deltaLevel = nextLevelInfo.level - currentLevel;
        nextAddLevelText.setText("x" + deltaLevel);
        rewardText.setText("+" + rewardCount);
        rewardText.setAlpha(rewardCount <= 0 ? 0f : 1f);
        diamondIcon.setAlpha(rewardCount > 0 ? 1f : 0f);

        // Bars, character and button share the same loaded fields, so they run after
        // loadUpgradeData has filled them.
        updateLevelBars(upgradeType);
        setupUserSpine(upgradeType);
        refreshUpgradeButton();

        switch (upgradeType) {
            case 1: {
                refreshHandAnim();

                nextLevelText.setText(nextCaveMeta.level + "");
                titleText.setText("Cave" + caveInfo.id + "  Level" + currentLevel);
                GradeConfig.CaveMeta nextMeta;

                // Each row shows the value at the current level and the increase to the target
                // level, computed as next minus current.
                UpgradeStatRow r1 = (UpgradeStatRow) caveRows.get(0);
                UpgradeStatRow r2 = (UpgradeStatRow) caveRows.get(1);
                UpgradeStatRow r3 = (UpgradeStatRow) caveRows.get(2);
                UpgradeStatRow r4 = (UpgradeStatRow) caveRows.get(3);
                UpgradeStatRow r5 = (UpgradeStatRow) caveRows.get(4);
                UpgradeStatRow r6 = (UpgradeStatRow) caveRows.get(5);

                Gold a, b;
                a = scenesController.calcCaveBattleReward(subIndex, caveInfo.level);
                b = scenesController.calcCaveBattleReward(subIndex, nextLevelInfo.level);
                r1.show(a.format(), b.minus(a).format(), true);

                // Soldier count compares the current grade entry against the grade found for the
                // target level; an increase shows only when the target crosses into a new grade.
                nextMeta = scenesController.findCaveGrade(nextLevelInfo.level);
                r2.show(startCaveMeta.soldierCount + "", (nextMeta.soldierCount - startCaveMeta.soldierCount) + "", false);

                a = scenesController.calcCaveDamage(subIndex, caveInfo.level);
                b = scenesController.calcCaveDamage(subIndex, nextLevelInfo.level);
                r3.show(a.format(), b.minus(a).format(), false);

                float atkSpd1 = scenesController.calcCaveAttackSpeed(subIndex, caveInfo.level);
                float atkSpd2 = scenesController.calcCaveAttackSpeed(subIndex, nextLevelInfo.level);
                // Both value and difference are truncated to int after subtracting; for example
                // 1.5 and 3.2 show "1" and "1".
                r4.show((int) atkSpd1 + "", ((int) (atkSpd2 - atkSpd1)) + "", false);

                float mvs1 = scenesController.calcCaveSpeed(1, subIndex, caveInfo.level);
                float mvs2 = scenesController.calcCaveSpeed(1, subIndex, nextLevelInfo.level);
                r5.show((int) mvs1 + "", ((int) (mvs2 - mvs1)) + "", false);

                a = scenesController.calcCaveAttack(subIndex, caveInfo.level);
                b = scenesController.calcCaveAttack(subIndex, nextLevelInfo.level);
                r6.show(a.format(), b.minus(a).format(), true);
            }
            break;
            case 2: {
                // Mine and depot titles read the level straight from sceneMeta, which equals
                // currentLevel after loading.
                titleText.setText("Mine Level" + sceneMeta.mineLevel);
                nextLevelText.setText(nextMineMeta.level + "");
                UpgradeStatRow r1 = (UpgradeStatRow) mineRows.get(0);
                UpgradeStatRow r2 = (UpgradeStatRow) mineRows.get(1);
                UpgradeStatRow r3 = (UpgradeStatRow) mineRows.get(2);
                UpgradeStatRow r4 = (UpgradeStatRow) mineRows.get(3);

                Gold a, b;
                a = scenesController.calcMineOutput(currentLevel);
                b = scenesController.calcMineOutput(nextLevelInfo.level);
                r1.show(a.format(), b.minus(a).format(), false);

                a = scenesController.calcMineCapacity(currentLevel);
                b = scenesController.calcMineCapacity(nextLevelInfo.level);
                r2.show(a.format(), b.minus(a).format(), true);

                float load1 = scenesController.calcMineSpeed(1f, currentLevel);
                float load2 = scenesController.calcMineSpeed(1f, nextLevelInfo.level);
                r3.show((int) load1 + "", ((int) (load2 - load1)) + "", false);

                a = scenesController.calcMineLoad(currentLevel);
                b = scenesController.calcMineLoad(nextLevelInfo.level);
                // The load row gets a per-second suffix on both the value and the increase.
                r4.show(a.format() + "/s", b.minus(a).format() + "/s", true);
            }
            break;
            case 3: {
                titleText.setText("Depot Level" + sceneMeta.depotLevel);
                nextLevelText.setText(nextDepotMeta.level + "");

                UpgradeStatRow r1 = (UpgradeStatRow) depotRows.get(0);
                UpgradeStatRow r2 = (UpgradeStatRow) depotRows.get(1);
                UpgradeStatRow r3 = (UpgradeStatRow) depotRows.get(2);
                UpgradeStatRow r4 = (UpgradeStatRow) depotRows.get(3);
                UpgradeStatRow r5 = (UpgradeStatRow) depotRows.get(4);

                Gold a, b;
                a = scenesController.calcDepotOutput(currentLevel);
                b = scenesController.calcDepotOutput(nextLevelInfo.level);
                r1.show(a.format(), b.minus(a).format(), false);

                a = scenesController.calcDepotLoadLimit(currentLevel);
                b = scenesController.calcDepotLoadLimit(nextLevelInfo.level);
                r2.show(a.format(), b.minus(a).format(), true);

                float load1 = scenesController.calcDepotSpeed(1f, currentLevel);
                float load2 = scenesController.calcDepotSpeed(1f, nextLevelInfo.level);
                r3.show((int) load1 + "", ((int) (load2 - load1)) + "", false);

                a = scenesController.calcDepotCapacity(currentLevel);
                b = scenesController.calcDepotCapacity(nextLevelInfo.level);
                r4.show(a.format(), b.minus(a).format(), true);

                // Carriage count, like the cave soldier count, compares the current grade entry
                // with the entry found for the target level.
                int v1 = startDepotMeta.carriageCount;
                GradeConfig.DepotMeta meta = scenesController.findDepotGrade(nextLevelInfo.level);
                int v2 = meta.carriageCount;
                r5.show(v1 + "", (v2 - v1) + "", false);
            }
            break;
        }
    }

    /**
     * amount is 1 to 4 from the tab buttons; on success the fields are reloaded and redrawn, on
     * failure the status is shown as a tip, with the current screen cast to MainGameScreen.
     */
    private void upgradeSlot(int amount) {
        ScenesController.UpgradeResponse resp = scenesController.upgradeTarget(upgradeType, subIndex, amount);
        if (resp.status.isOk()) {
            caveInfo = resp.caveInfo;
            sceneMeta = resp.sceneMeta;
            loadUpgradeData();
            refreshPanel();
        } else {
            ((MainGameScreen) gameApp.getScreen()).showTip(resp.status);
        }
    }

    private void purchaseUpgrade() {
        // The upgrade step and cost are decided by the scenes controller; this method only reacts
        // to its status.
        ScenesController.LevelResult purchase = gameManager.scenesController.upgradeBuilding(upgradeType, subIndex);
        if (purchase.status.isOk()) {
            // Diamond rewards start from the reward label's position, and only when the purchase
            // granted some.
            if (purchase.rewardDiamond > 0)
                ((MainGameScreen) gameApp.getScreen()).spawnRewards(purchase.rewardDiamond, 2, rewardText);
            // Logged before loadUpgradeData, so currentLevel and grade are the values from before
            // this upgrade.
            gameApp.analytics.reportLevelUpConfirm(upgradeType, subIndex, currentLevel, grade);
            loadUpgradeData();
            refreshPanel();
        } else {
            // The failure status is logged as text and also shown as a tip.
            gameApp.analytics.reportLevelUpFail(upgradeType, subIndex, currentLevel, grade, purchase.status.toString());
            ((MainGameScreen) gameApp.getScreen()).showTip(purchase.status);
        }
    }

    @Override
    public void dispose() {
        // Stops the tick and gold listeners from calling refreshUpgradeButton on a disposed
        // dialog.
        gameManager.removeListeners(this);
        super.dispose();
    }

    @Override
    protected void initListeners() {
        // Called after the widgets exist; the four tab buttons map to upgrade amounts 1, 2, 3 and
        // 4.
        upgradeButton.setClickListener((Button v) -> onUpgradeClick(v));
        ((Button) tabs.getChild("m_btn1")).setClickListener((Button v) -> onTab1Click(v));
        ((Button) tabs.getChild("m_btn2")).setClickListener((Button v) -> onTab2Click(v));
        ((Button) tabs.getChild("m_btn3")).setClickListener((Button v) -> onTab3Click(v));
        ((Button) tabs.getChild("m_btnMax")).setClickListener((Button v) -> onMaxClick(v));
        ((Button) getChild("m_btnClose")).setClickListener((Button v) -> onCloseClick(v));
    }

    private void onUpgradeClick(Button v) {
        // Checked on every click before the purchase, so the level read is from before the
        // upgrade; while cave 1 is at level 10 or below the guide-end event is reported each time.
        if (scenesController.getCave(1).level <= 10) {
            gameApp.analytics.reportGuideEnd(5001);
        }
        purchaseUpgrade();
    }

    private void onTab1Click(Button v) {
        upgradeSlot(1);
    }

    private void onTab2Click(Button v) {
        upgradeSlot(2);
    }

    private void onTab3Click(Button v) {
        upgradeSlot(3);
    }

    private void onMaxClick(Button v) {
        upgradeSlot(4);
    }

    private void onCloseClick(Button v) {
        // hide triggers onClosed, which logs the close.
        hide();
    }
}
