/*
 * Shows one shop card and handles its taps, buying gold packs in buyMode 1 and diamond packs in
 * buyMode 2 through ShopController. setData stores the controller, mode and item and redraws, so
 * bindViews must already have run. onStart subscribes to purchase success, the per-second tick and
 * video events, and onStop drops them all. Diamond buys finish later. A tap records pendingIndex
 * and calls buyDiamond. A purchase-success event then grants through buyDiamondPack when the index
 * matches, and a matching video event grants through claimDiamondAd for cards with a cooling
 * record. Every started card receives every event, so those checks decide which cards act.
 */
package unnamed;

import com.badlogic.gdx.utils.JsonValue;
import com.gui.Button;
import com.gui.GameUtils;
import com.gui.IconLabel;
import com.gui.Label;
import com.gui.Node;
import com.gui.SpriteView;
import com.norrivex.risk.army.VideoPlacement;
import com.norrivex.risk.army.GameManager;
import com.norrivex.risk.army.MainGameScreen;

public class ShopItemWidget extends Node
{
    private com.norrivex.risk.army.GameContext game;
    private com.norrivex.risk.army.GameManager gameManager;
    private MainGameScreen mainScreen;
    private com.norrivex.risk.army.VideoPlacement freeDiamondSource;

    /**
     * freeDiamondSource is the placement passed to buyDiamond, and the video event is later
     * compared against it.
     */
    public ShopItemWidget()
    {
        setResource("shop/商店商品列表");
        this.game = (com.norrivex.risk.army.GameContext) context;
        this.gameManager = game.gameManager;
        this.mainScreen = (MainGameScreen)game.getMainScreen();
        this.freeDiamondSource = com.norrivex.risk.army.VideoPlacement.ShopFreeDiamond;
    }

    private ShopController controller;
    private int buyMode;
    private ShopController.ShopItem item;
    public void setData(ShopController controller, int buyMode,ShopController.ShopItem item)
    {
        this.controller = controller;
        this.buyMode = buyMode;
        this.item = item;
        refreshView();
    }

    private Button itemButton;
    private SpriteView bgImage;
    private SpriteView iconImage;
    private SpriteView buyIcon;
    private Label buyValueText;
    private Label buyInfoText;
    private IconLabel priceValueText;
    private IconLabel coolingTimeText;

    /**
     * All three subscriptions are keyed by this widget, so the single removeListeners(this) in
     * onStop drops them together.
     */
    private void bindPurchaseEvents()
    {
        gameManager.addListener(this, GameManager.GameEvent.OnPurchaseSuccess, ()->onDiamondPurchaseSuccess());
        gameManager.addListener(this, GameManager.GameEvent.OnSecondTick, ()->refreshItem());
        gameManager.addVideoListener(this, (event) -> onFreeDiamondEvent(event));
    }

    private void onFreeDiamondEvent(VideoPlacement event)
    {
        // Any started card with a cooling record reacts to this placement's video. On success it
        // shows a toast, plays the reward animation from this card and refreshes to show the new
        // cooldown.
        if(this.freeDiamondSource == event && item.hasCooling)
        {
            ShopController.DiamondPurchaseResult result = controller.claimDiamondAd(item.index);
            if(result.result.isOk())
            {
                GameUtils.debugLog("直接获得奖励", this.freeDiamondSource);
                mainScreen.showToast("Add Diamonds " + result.amount);
                ((MainGameScreen)context.getMainScreen()).spawnRewards(6,2,this);
                refreshItem();
            }
            else
            {
                mainScreen.showTip(result.result);
            }
        }
    }

    private void refreshItem()
    {
        // Gold items never set hasCooling, so only diamond cards with a record are rebuilt. They
        // are rebuilt on each tick so the countdown text stays current.
        if(item.hasCooling)
        {
            item = controller.getDiamondItem(item.index);
            coolingTimeText.setText(item.coolingText);
            refreshView();
        }
    }

    /**
     * Index of the diamond pack last tapped, compared when a purchase-success event arrives.
     */
    private int pendingIndex;
    private void onDiamondPurchaseSuccess()
    {
        if(item.index == pendingIndex)
        {
            ShopController.DiamondPurchaseResult result = controller.buyDiamondPack(item.index);
            if(result.result.isOk())
            {
                pendingIndex =0;
                // Hides the video helper that was shown when the pack was tapped.
                gameManager.app.videoHelper.hide();
                GameUtils.debugLog("购买成功",pendingIndex);
                mainScreen.showToast("Add Diamonds " + result.amount);
                mainScreen.spawnRewards(6,2,itemButton);
            }
            else
            {
                mainScreen.showTip(result.result);
            }
        }
        else
        {
            pendingIndex =0;
        }
    }

    private void refreshView()
    {
        // The item state and the currency are written to the "tab" data of the button and the
        // price label, and the title color comes from item.color.
        itemButton.data.put("tab", item.state);
        bgImage.setSpriteName(item.bg);
        iconImage.setSpriteName(item.icon);
        buyValueText.setText(item.value);
        buyInfoText.setText(item.info);
        priceValueText.data.put("tab", item.currency);
        item.currency.equals("diamond");
        priceValueText.findChild("title").setColor(item.color);

        priceValueText.setText(""+item.price);
        priceValueText.setIcon(""+item.buyIcon);
    }

    @Override
    protected void bindViews(JsonValue json)
    {
        super.bindViews(json);
        itemButton = (Button) findChild("m_btnItem");
        bgImage = (SpriteView) itemButton.findChild("m_bg");
        iconImage = (SpriteView) itemButton.findChild("m_icon");
        buyIcon = (SpriteView) itemButton.findChild("m_buyIcon");
        buyValueText = (Label) itemButton.findChild("m_buyValueText");
        buyInfoText = (Label) itemButton.findChild("m_buyInfoText");
        priceValueText = (IconLabel) itemButton.findChild("m_priceValue");
        coolingTimeText = (IconLabel) itemButton.findChild("m_coolingTime");
    }

    @Override
    public void onShow()
    {
        super.onShow();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Subscribes, binds the click and draws first. refreshItem then runs so a cooling diamond
        // card shows its countdown at once instead of waiting for the first tick.
        bindPurchaseEvents();
        bindItemButton();
        refreshView();
        refreshItem();
    }
    @Override
    protected void onStop()
    {
        super.onStop();
        gameManager.removeListeners(this);
    }
    private void bindItemButton()
    {
        itemButton.setOnClick(button -> ShopItemWidget.this.onItemClicked(button));
    }
    private void onItemClicked(Button button)
    {
        // Gold buys resolve immediately. For diamonds, the video helper is shown and pendingIndex
        // is set before buyDiamond, because the outcome arrives later as an event. A failed status
        // hides the helper again and shows a tip.
        controller.owner.refresh();
        if(buyMode == 1)
        {
           ShopController.GoldPurchaseResult result = controller.buyGold(item.index);
           if(result.result.isOk())
           {
               mainScreen.showToast("+" + result.reward);
               mainScreen.spawnRewards(6, 1, itemButton);
           }
           else
           {
               mainScreen.showTip(result.result);
           }
        }
        else if(buyMode == 2)
        {
            gameManager.app.videoHelper.show();
            pendingIndex = item.index;
            ShopController.DiamondPurchaseResult result = controller.buyDiamond(item.index, freeDiamondSource);
            if(result.result.isOk())
            {
                GameUtils.debugLog("购买钻石方法完成", item.index);
            }
            else
            {
                gameManager.app.videoHelper.hide();
                mainScreen.showTip(result.result);
            }
        }
    }
    @Override
    public void onUpdate(float delta)
    {
        super.onUpdate(delta);
    }
}
