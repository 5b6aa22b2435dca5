package unnamed;

import com.gui.Node;
import com.gui.UiState;

/**
 * The diamond packs: in-app purchases, and the free pack given for a rewarded video.
 */
public class DiamondShopTab extends Node
{
    private ShopController controller;

    public DiamondShopTab(ShopController controller)
    {
        this.controller = controller;
        refresh(app.getUiState());
    }

    @Override
    public void refresh(UiState uiState)
    {
        ShopPanel.fillRows(this, controller, 2, controller.getDiamondItems());
    }
}
