/*
 * Fills its rows through ShopPanel.fillRows, passing 1 and the controller's gold items, once when
 * built and again on every refresh.
 */
package unnamed;

import com.gui.Node;
import com.gui.UiState;

/**
 * The gold packs, bought with diamonds.
 */
public class GoldShopTab extends Node
{
    private ShopController controller;

    public GoldShopTab(ShopController controller)
    {
        this.controller = controller;
        refresh(app.getUiState());
    }

    @Override
    public void refresh(UiState uiState)
    {
        ShopPanel.fillRows(this, controller, 1, controller.getGoldItems());
    }
}
