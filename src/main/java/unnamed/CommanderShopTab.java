/*
 * Builds one row per commander offer from the controller's commander map, stacked so the first
 * offer is on top, and keeps each row's button state and cooling text current. refresh walks the
 * map values in the same order as the constructor, so child i must stay the row built for the i-th
 * offer. While the tab is started it refreshes on every OnSecondTick, and onStop drops that
 * listener. A tap either claims the free draw or buys, then shows a toast or a tip and refreshes.
 */
package unnamed;

import com.badlogic.gdx.utils.IntMap;
import com.gui.Button;
import com.gui.IconLabel;
import com.gui.Label;
import com.gui.Node;
import com.gui.UiState;
import com.jsonmeta.ShopConfig.CommanderMeta;
import com.norrivex.risk.army.GameContext;
import com.norrivex.risk.army.GameManager;
import com.norrivex.risk.army.MainGameScreen;

/**
 * The commander lottery, one row (shop/商店商品列表) per offer: a tap draws for free while the
 * free draw is there, else pays its diamonds.
 */
public class CommanderShopTab extends Node
{
    private ShopController controller;
    private GameManager gameManager = ((GameContext) app).gameManager;

    public CommanderShopTab(ShopController controller)
    {
        this.controller = controller;
        IntMap<CommanderMeta> map = controller.getCommanderMap();
        int i = 0;
        for (CommanderMeta meta : map.values())
        {
            Node row = app.nodeFactory.create("shop/商店商品列表");
            // Rows stack from the bottom up in reverse order: with 3 offers the first sits at 2
            // row heights and the last at 0.
            row.setPosition(0, (map.size - 1 - i++) * row.getHeight());
            ((Button) row.findChild("m_btnItem")).setOnClick(button -> onBuy(meta));
            ((Label) row.findChild("m_buyValueText")).setText("x" + meta.lotteryCount);
            ((Label) row.findChild("m_buyInfoText")).setText("Commander");
            IconLabel price = (IconLabel) row.findChild("m_priceValue");
            price.data.put("tab", "diamond");
            price.setText("" + meta.price);
            setSize(row.getWidth(), map.size * row.getHeight());
            addChild(row);
        }
        refresh(app.getUiState());
    }

    @Override
    public void refresh(UiState uiState)
    {
        int i = 0;
        for (CommanderMeta meta : controller.getCommanderMap().values())
        {
            Node row = children.get(i++);
            // Cooling wins over free, and toll is shown only when neither holds.
            row.findChild("m_btnItem").data.put("tab", controller.isCoolingDown(meta.id) ? "coolingTime" : controller.isAvailable(meta.id) ? "free" : "toll");
            ((IconLabel) row.findChild("m_coolingTime")).setText(controller.getCoolingText(meta.id));
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        gameManager.addListener(this, GameManager.GameEvent.OnSecondTick, () -> refresh(app.getUiState()));
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        gameManager.removeListeners(this);
    }

    private void onBuy(CommanderMeta meta)
    {
        MainGameScreen screen = (MainGameScreen) app.getMainScreen();
        // The free claim is taken only for an offer that has a free cooldown (freeCoolingTime > 0)
        // and is available now; any other tap pays.
        ShopController.CommanderPurchaseResult result = controller.isAvailable(meta.id) && meta.freeCoolingTime > 0
            ? controller.claimCommanderFree(meta) : controller.buyCommander(meta);
        if (result.result.isOk())
        {
            screen.showToast("+" + result.count + " Commander");
        }
        else
        {
            screen.showTip(result.result);
        }
        refresh(app.getUiState());
    }
}
