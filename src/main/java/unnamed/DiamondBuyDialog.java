/*
 * Confirms a diamond payment for a cave. setArgs has to run before buildContent and the buttons,
 * since both read the stored caveId, price and type. Opening, confirming and closing are each
 * reported to analytics under the caveId.
 */
package unnamed;

import com.gui.Button;
import com.gui.Dialog;
import com.gui.Label;
import com.norrivex.risk.army.GameContext;
import com.norrivex.risk.army.MainGameScreen;

/**
 * Buying a cave with diamonds, args {CaveScene host, caveId, price, type}: type 1 buys the cave,
 * type 2 finishes a hidden-boss unlock. m_btnYes pays through buyCaveWithDiamond and refreshes the
 * host card; too few diamonds shows the tip. m_btnClose closes.
 */
public class DiamondBuyDialog extends Dialog {
    private GameContext context;
    private ScenesController scenes;
    private CaveScene host;
    private int caveId;
    private int price;
    private int type;

    public DiamondBuyDialog() {
        loadLayout("main/钻石购买页面");
        this.context = (GameContext) app;
        this.scenes = this.context.gameManager.scenesController;
    }

    @Override
    public void setArgs(Object[] args) {
        super.setArgs(args);
        this.host = (CaveScene) args[0];
        this.caveId = (int) args[1];
        this.price = (int) args[2];
        this.type = (int) args[3];
    }

    @Override
    protected void buildContent() {
        this.setTouchTarget(findChild("bg"));
        ((Label) findChild("m_priceText")).setText(this.price + "");
        this.context.analytics.reportDiamondScreen(this.caveId);
    }

    @Override
    protected void bindButtons() {
        ((Button) findChild("m_btnYes")).setOnClickListener(btn -> onYesClick());
        ((Button) findChild("m_btnClose")).setOnClickListener(btn -> onCloseClick());
    }

    private void onYesClick() {
        // On failure the dialog stays open and only the tip is shown.
        ScenesController.DiamondBuyResult result = this.scenes.buyCaveWithDiamond(this.caveId, this.type, this.price);
        if (result.status.isOk()) {
            this.context.analytics.reportDiamondYes(this.caveId);
            // The host card takes the returned caveInfo before refreshUi, so it redraws from the
            // state after the purchase.
            this.host.caveInfo = result.caveInfo;
            this.host.refreshUi();
            this.hide();
        } else {
            ((MainGameScreen) this.context.getScreen()).showTip(result.status);
        }
    }

    private void onCloseClick() {
        // Closing is reported apart from confirming, and nothing is bought.
        this.context.analytics.reportDiamondClose(this.caveId);
        this.hide();
    }
}
