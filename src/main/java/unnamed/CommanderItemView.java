/*
 * List row for one commander slot, showing its icon, name, grade, progress, cooling time and buff.
 * `bind` supplies the slot data and panel references, after which `onShow` registers a one-second
 * tick, wires the employ and sell buttons and draws the row. Each tick rebuilds the slot snapshot
 * from the manager panel and redraws, and `onRemove` drops the tick listener. Employing goes
 * through the scenes controller and then refreshes the owning dialog's list. Selling opens
 * SellBuffDialog with this view as its argument.
 */
package unnamed;

import com.badlogic.gdx.utils.JsonValue;
import com.gui.Button;
import com.gui.GameUtils;
import com.gui.ImageNode;
import com.gui.Label;
import com.gui.Node;
import com.gui.ProgressBar;
import com.norrivex.risk.army.GameManager;

public class CommanderItemView extends Node {
    private Node m_gradeNode;
    private ImageNode m_userIcon;
    private Label m_nameText;
    private ProgressBar m_progress;
    private Button m_btnEmploy;
    private Button m_btnSell;
    private Button m_btnBuff;
    private Label m_timeText;
    private Label m_coolingTimeText;

    private Label m_buffTypeVal;
    private Label m_buffTypeName;
    com.norrivex.risk.army.GameContext gameContext;
    private GameManager gameManager;
    private PlayerModule playerModule;
    public CommanderDialog commanderDialog;
    public ManagerPanel.ManagerSlotInfo slotInfo;
    public int slot;
    private int caveId;
    public int kind;
    private ScenesController scenes;
    private ManagerPanel managerPanel;

    public CommanderItemView() {
        loadLayout("commander/指挥官_列表");
        // The game object is cast to GameContext so its gameManager is available before bind and
        // scheduleTicks use it.
        gameContext = (com.norrivex.risk.army.GameContext) game;
        gameManager = gameContext.gameManager;

    }

    @Override
    protected void onLayoutLoaded(JsonValue jsonValue) {
        super.onLayoutLoaded(jsonValue);
        m_userIcon = (ImageNode) findChild("m_userIcon");
        m_nameText = (Label) findChild("m_nameText");
        m_gradeNode = findChild("m_gradeNode");
        m_timeText = (Label) findChild("m_timeText");
        m_coolingTimeText = (Label) findChild("m_coolingTimeText");
        m_buffTypeVal = (Label) findChild("m_buffTypeVal");
        m_buffTypeName = (Label) findChild("m_buffTypeName");
        m_btnBuff = (Button) findChild("m_btnBuff");
        m_btnBuff.setPressEffect(false);
        m_btnEmploy = (Button) findChild("m_btnEmploy");
        m_btnSell = (Button) findChild("m_btnSell");
        m_progress = (ProgressBar) findChild("m_progress");

    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    protected void onShow() {
        super.onShow();

        // 定时器
        scheduleTicks();
        bindButtons();
        refreshView();
    }

    @Override
    protected void onHide() {
        super.onHide();

    }

    @Override
    protected void onRemove() {
        // Removes the tick listener, which scheduleTicks registered with this view as owner,
        // before the node itself is removed.
        gameManager.removeListeners(this);
        super.onRemove();
    }

    /**
     * Must run before onShow, because refreshView and the ticks read slotInfo, managerPanel and
     * scenes, which are set only here.
     */
    public void bind(CommanderDialog commanderDialog, int kind, ManagerPanel.ManagerSlotInfo info, int slot, int caveId) {
        this.commanderDialog = commanderDialog;
        managerPanel = this.commanderDialog.managerPanel;
        this.kind = kind;
        slotInfo = info;
        this.slot = slot;
        this.caveId = caveId;
        scenes = gameManager.scenesController;
        playerModule = gameManager.playerModule;
    }

    private void scheduleTicks() {
        // The tick is registered with this view as its key, which is what removeListeners(this) in
        // onRemove matches.
        gameManager.addListener(this, GameManager.GameEvent.OnSecondTick, () -> onSecondTick());
    }

    private void onSecondTick() {
        // Rebuilds the slot from the previous snapshot's kind and managerId plus this row's slot,
        // so each second a fresh snapshot replaces the old one before redrawing.
        slotInfo = managerPanel.buildManagerSlot(slotInfo.kind, slotInfo.managerId, slot);
        refreshView();
    }

    private void refreshView() {
        controller.setState("tab", slotInfo.barState);
        // The bar never drops below 0.1, so progress 0.0 shows as 0.1 while 0.4 shows unchanged.
        m_progress.setProgress(MathUtil.max(0.1f, slotInfo.progress));
        m_coolingTimeText.setText(GameUtils.formatTemplate(slotInfo.coolingTime, "m:s"));

        if (slotInfo.cooling) {
            m_btnBuff.setVisible(true);
            m_progress.findChild("bar").setVisible(true);

        } else {
            m_btnBuff.setVisible(false);
            m_progress.findChild("bar").setVisible(false);
        }
        // 头像
        m_userIcon.setImage(slotInfo.config.skin);
        m_nameText.setText(slotInfo.config.name);
        // The grade node's state is named by the level as text, so level 3 selects state "3".
        m_gradeNode.controller.setState("tab", "" + slotInfo.config.level);
        m_timeText.setText(GameUtils.formatTemplate(slotInfo.duration, "m:s"));
        // buff类型
        m_buffTypeVal.setText(slotInfo.buffValue);
        m_buffTypeName.setText(slotInfo.buffLabel);
        m_btnBuff.setEnabled(slotInfo.cooling);


    }

    private void bindButtons() {
        m_btnEmploy.setOnClickListener(button -> {
            onEmployClick(button);
        });
        m_btnSell.setOnClickListener(button -> {
            onSellClick(button);
        });
    }

    // 点击雇佣
    private void onEmployClick(Button button) {
        // Uses the kind, slot and cave id given to bind.
        scenes.clickManager(kind, slot, caveId);
        commanderDialog.refreshList();
    }

    // 点击出售
    private void onSellClick(Button button) {
        GameUtils.debugLog("点击售卖", new Object[0]);
        // The dialog receives this view, so it can read commanderDialog and slotInfo.
        gameContext.getScreen().showDialog(SellBuffDialog.class, this);
    }



    @Override
    public void onUpdate(float delta) {
        super.onUpdate(delta);
    }
}
