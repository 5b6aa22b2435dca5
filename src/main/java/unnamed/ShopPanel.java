package unnamed;

import com.badlogic.gdx.utils.Array;
import com.gui.Button;
import com.gui.Dialog;
import com.gui.ListView;
import com.gui.Node;
import com.norrivex.risk.army.GameContext;

/**
 * The shop (layout shop/商店页面), a dialog over the mine: its ShopController, bound to the
 * GameManager, puts the gold, diamond and commander tabs into m_shopList.
 */
public class ShopPanel extends Dialog
{
    public ShopController controller;
    private ListView shopList;

    public ShopPanel()
    {
        setLayoutPath("shop/商店页面");
        this.shopList = (ListView) findChild("m_shopList");
        this.controller = new ShopController(this);
        this.controller.bind(((GameContext) app).gameManager);
        for (Node tab : this.controller.getTabs())
        {
            this.shopList.addChild(tab);
        }
    }

    @Override
    protected void buildContent()
    {
        ((GameContext) app).analytics.reportShopOpen();
    }

    @Override
    protected void bindButtons()
    {
        ((Button) findChild("m_btnClose")).setClickListener(btn -> {
            GameContext game = (GameContext) app;
            game.analytics.reportShopClose(game.gameManager.scenesController.countCompletedCaves());
            hide();
        });
    }

    /**
     * Gives every row its item again, so amounts and prices follow the current output.
     */
    public void refresh()
    {
        for (Node tab : this.shopList.getItems())
        {
            tab.refresh(app.getUiState());
        }
    }

    /**
     * One ShopItemWidget row per item, top-down in the tab; rows are made once, then re-filled.
     */
    static void fillRows(Node tab, ShopController controller, int buyMode, Array<ShopController.ShopItem> items)
    {
        for (int i = 0; i < items.size; i++)
        {
            ShopItemWidget row = i < tab.children.size ? (ShopItemWidget) tab.children.get(i) : new ShopItemWidget();
            row.setData(controller, buyMode, items.get(i));
            if (row.parent == null)
            {
                row.setPosition(0, (items.size - 1 - i) * row.getHeight());
                tab.setSize(row.getWidth(), items.size * row.getHeight());
                tab.addChild(row);
            }
        }
    }
}
