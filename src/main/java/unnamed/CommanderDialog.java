package unnamed;

import com.badlogic.gdx.utils.Array;
import com.gui.Button;
import com.gui.Dialog;
import com.gui.Node;
import com.norrivex.risk.army.GameContext;
import com.norrivex.risk.army.GameManager;
import com.norrivex.risk.army.MainGameScreen;

/**
 * Manager dialog of one building, args {kind, caveId}: kind 1 a cave, 2 the mine, 3 the depot.
 * m_btnBuy buys a manager of that kind, and m_list shows the pooled ones as CommanderItemView
 * rows.
 */
public class CommanderDialog extends Dialog {
    ManagerPanel managerPanel;
    private GameContext context;
    private ScenesController scenes;
    private Node list;
    private Button buyButton;
    private int kind;
    private int caveId;

    public CommanderDialog() {
        loadLayout("commander/指挥官");
        this.context = (GameContext) app;
        GameManager gameManager = this.context.gameManager;
        this.scenes = gameManager.scenesController;
        this.managerPanel = new ManagerPanel(this);
        this.managerPanel.setGameManager(gameManager);
    }

    @Override
    public void setArgs(Object[] args) {
        super.setArgs(args);
        this.kind = (int) args[0];
        this.caveId = (int) args[1];
    }

    @Override
    protected void buildContent() {
        this.setTouchTarget(findChild("bg"));
        this.list = findChild("m_list");
        this.buyButton = (Button) findChild("m_btnBuy");
        refreshList();
    }

    @Override
    protected void bindButtons() {
        this.buyButton.setOnClickListener(btn -> onBuyClick(btn));
        ((Button) findChild("m_btnClose")).setOnClickListener(btn -> this.hide());
    }

    // A manager is paid in gold; it takes an empty slot or else joins the pool.
    private void onBuyClick(Button btn) {
        ScenesController.BuyResult result = this.scenes.buyManager(this.kind, this.caveId);
        if (result.status.isOk()) {
            refreshList();
        } else {
            ((MainGameScreen) this.context.getScreen()).showTip(result.status);
        }
    }

    /**
     * Rebuilds the rows from the pool; rows keep their pool position, so this runs after every
     * change to the pool.
     */
    void refreshList() {
        this.buyButton.setText("Buy " + this.scenes.getManagerCost(this.kind).format());
        while (this.list.children.size > 0) {
            this.list.children.peek().dispose();
        }
        Array<ManagerPanel.ManagerSlotInfo> slots = this.managerPanel.getManagerSlots(this.kind);
        for (int i = 0; i < slots.size; i++) {
            CommanderItemView row = new CommanderItemView();
            row.bind(this, this.kind, slots.get(i), i, this.caveId);
            this.list.addChild(row);
        }
    }
}
