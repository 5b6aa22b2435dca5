/*
 * Backs the shop panel by turning ShopConfig gold, diamond and commander metas into ShopItem
 * display data and applying purchases to GameManager currencies. bind must run before any other
 * method, because it pulls the player, scenes and free-cooling modules, the list and the config
 * out of the GameManager and the panel. Free offers are gated by coolingTime records from
 * ShopFreeModule, keyed by string id: the diamond index as text, or the commander meta id. In a
 * record, count is the remaining claims and isCooling blocks a claim. Diamond purchases finish in
 * two steps: buyDiamond starts an ad or a billing request, and claimDiamondAd or buyDiamondPack
 * grant the diamonds once the outcome event arrives.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.gui.GameUtils;
import com.gui.Gold;
import com.gui.ListView;
import com.gui.Node;
import com.norrivex.risk.army.VideoPlacement;
import com.norrivex.risk.army.GameContext;
import com.norrivex.risk.army.GameManager;
import com.norrivex.risk.army.ActionStatus;
import com.jsonmeta.ShopConfig;
import com.jsonmeta.ShopConfig.CommanderMeta;
import com.jsonmeta.ShopConfig.DiamondMeta;
import com.jsonmeta.ShopConfig.GoldMeta;
import com.jsonmeta.ShopData.coolingTime;

public class ShopController
{
    private GameContext game;
    private ShopConfig config;
    private ShopFreeModule shopFreeModule;
    private ListView shopList;
    public PlayerModule playerModule;
    private ScenesController scenesController;
    private GameManager gameManager;
    public ShopPanel owner;

    /**
     * Every other field stays null until bind is called.
     */
    ShopController(ShopPanel owner)
    {
        this.owner = owner;
    }
    public void bind(GameManager gameManager)
    {
        this.gameManager = gameManager;
        this.playerModule = gameManager.playerModule;
        this.scenesController = gameManager.scenesController;
        this.shopFreeModule = gameManager.shopFreeModule;
        this.shopList = (ListView) owner.findChild("m_shopList");
        // The panel's app is cast to GameContext, which supplies the videoHelper and sdk that
        // buyDiamond uses.
        this.game = (GameContext) owner.app;
        this.config = gameManager.configData.shopConfig;
    }

    IntMap<CommanderMeta> getCommanderMap()
    {
        return this.config.commander;
    }

    public class ShopItem
    {
        public int index;
        public String bg;
        public String value;
        public String info;
        public String price;
        public String currency;
        public String buyIcon;
        public String state;
        public boolean hasCooling;
        public String coolingText;
        public String productId;
        public String icon;
        public int color;
    }
    /**
     * Builds one item per buyGold entry, in IntMap iteration order. getGoldItem looks each meta up
     * again by its key.
     */
    Array<ShopItem> getGoldItems()
    {
        Array<ShopItem> items = new Array<>();

        for(IntMap.Entry<GoldMeta> entry : this.config.buyGold)
        {
            ShopItem item = getGoldItem(entry.key);
            items.add(item);
        }

        return items;
    }

    /**
     * Gold packs are priced in diamonds, so only the diamond balance is checked.
     */
    ActionStatus checkGoldPrice(GoldMeta item)
    {
        if(!gameManager.canAffordDiamond(item.price))
        {
            return ActionStatus.notDiamond;
        }

        return ActionStatus.Ok;
    }

    public class GoldPurchaseResult
    {
        public ActionStatus result;
        public String reward;
    }
    /**
     * The item is built before the diamonds are charged, so the reward reflects the current mine
     * output. On a failed check nothing is charged and reward stays null.
     */
    public GoldPurchaseResult buyGold(int index)
    {
        GoldMeta meta = this.config.buyGold.get(index);

        GoldPurchaseResult result = new GoldPurchaseResult();
        result.result = checkGoldPrice(meta);
        if(result.result.isFailed())
        {
            return result;
        }

        ShopItem item = getGoldItem(index);
        gameManager.costDiamond(meta.price);

        // The gold granted is built from the same formatted value that the card displays.
        Gold reward = new Gold(item.value);
        gameManager.addGold(reward);
        result.reward = reward.getValue();
        return result;
    }

    /**
     * Always returns Ok, so buyDiamond never stops at its first check.
     */
    ActionStatus checkDiamondLimit(int index)
    {
        return ActionStatus.Ok;
    }

    public class DiamondPurchaseResult
    {
        public ActionStatus result;
        public int amount;
    }
    /**
     * Routing example: price 0 with no record gives noFree; price 0 with a record that is not
     * cooling and has count 0 gives upperLimit; with count 2 it shows the rewarded video. A
     * positive price sends the product id to billing as "inapp". A free pack that is still cooling
     * matches neither branch and returns Ok without doing anything.
     */
    public DiamondPurchaseResult buyDiamond(int index, VideoPlacement adId)
    {
        DiamondPurchaseResult result = new DiamondPurchaseResult();
        result.result = checkDiamondLimit(index);
        if(result.result.isFailed())
        {
            return result;
        }

        DiamondMeta meta = this.config.buyDiamond.get(index);
        // The cooling id is the index as text, for example index 2 becomes "2".
        coolingTime time = shopFreeModule.getCoolingTime(""+index);
        // free packs are granted through a rewarded ad, paid ones through billing
        if(meta.price<=0 && (time == null || !time.isCooling))
        {
            // The condition above lets a null record through, so it is rejected here before count
            // is read.
            if(time == null)
            {
                result.result = ActionStatus.noFree;
                return result;
            }
            if(time.count <=0)
            {
                result.result = ActionStatus.upperLimit;
                return result;
            }
            game.videoHelper.showVideo(adId);
        }
        else if (meta.price>0)
        {
            game.sdk.onSdkAction(meta.productID,"inapp");
        }

        return result;
    }

    /**
     * The value is the mine output at the current mine level over meta.IncomeTime, formatted as
     * text, and info shows that duration as a clock. A pack with IncomeTime 0 is marked "free",
     * any positive time "toll".
     */
    public ShopItem getGoldItem(int index)
    {
        ShopItem item = new ShopItem();

        GoldMeta meta = this.config.buyGold.get(index);
        item.index = index;
        item.bg = meta.bg;
        String income = this.scenesController.calcMineOutput(scenesController.getScenesMeta().mineLevel).
            getOutputAt(meta.IncomeTime).format();
        item.value = income;
        item.info = GameUtils.formatClock(meta.IncomeTime);
        item.price = "" + meta.price;
        item.buyIcon = "main/img/diamond";
        item.currency = "diamond";
        item.state = meta.IncomeTime>0 ? "toll":"free";
        item.color = 0x1D83FF;
        item.icon = meta.icon;
        return item;
    }
    Array<ShopItem> getDiamondItems()
    {
        Array<ShopItem> items = new Array<>();

        for(IntMap.Entry<DiamondMeta> entry : this.config.buyDiamond)
        {
            ShopItem item = getDiamondItem(entry.key);
            items.add(item);
        }

        return items;
    }
    public ShopItem getDiamondItem(int index)
    {
        ShopItem item = new ShopItem();

        DiamondMeta meta = this.config.buyDiamond.get(index);
        coolingTime time = shopFreeModule.getCoolingTime(""+index);
        item.index = index;
        item.bg = meta.bg;

        this.scenesController.calcMineOutput(scenesController.getScenesMeta().mineLevel);
        item.value = ""+meta.diamondValue;
        item.info = "";
        // The price is shown as "$ " plus the configured price, for example 5 becomes "$ 5".
        item.price = "$ "+meta.price;
        item.currency = "us";
        item.buyIcon = "";
        item.icon = meta.icon;
        item.info = meta.info;
        item.productId = meta.productID;

        item.state = meta.price > 0? "toll" : "free";
        item.color = 0xFFFFFF;

        // Only packs with a cooling record get hasCooling, which makes the widget refresh them
        // every second. An active cooldown shows an "m:s" countdown. A count of 0 or less shows
        // the time until the next day, and because it runs second it overrides the countdown.
        if(time != null)
        {
            item.hasCooling = true;
            if(time.time > 0 && time.isCooling)
            {
                item.state = "coolingTime";
                item.coolingText = GameUtils.formatTemplate(time.time,"m:s");
            }
            if(time.count <=0)
            {
                item.state = "coolingTime";
                item.coolingText = GameUtils.formatClock((int)GameUtils.secondsUntilNextDay());
            }
        }
        return item;
    }

    public Array<Node> getTabs()
    {
        Array<Node> tabs = new Array<Node>();

        tabs.add(new GoldShopTab(this));
        tabs.add(new DiamondShopTab(this));
        tabs.add(new CommanderShopTab(this));

        return tabs;
    }

    /**
     * An id with no record is never available. Otherwise it needs claims left and no running
     * cooldown.
     */
    public boolean isAvailable(String coolingId)
    {
        coolingTime time = shopFreeModule.getCoolingTime(coolingId);
        if(time == null)
        {
            return false;
        }

        return time.count > 0 && !time.isCooling;
    }

    /**
     * True only for a record with time above 0 that is not available. For example, count 0 with
     * time 30 is cooling down even when isCooling is false.
     */
    public boolean isCoolingDown(String coolingId)
    {
        boolean isReady = isAvailable(coolingId);
        coolingTime time = shopFreeModule.getCoolingTime(coolingId);
        if(time == null || time.time <= 0)
        {
            return false;
        }

        return !isReady;
    }

    /**
     * Returns empty text when the id has no record.
     */
    public String getCoolingText(String coolingId)
    {
        coolingTime time = shopFreeModule.getCoolingTime(coolingId);
        if(time == null)
        {
            return "";
        }

        return GameUtils.formatTemplate(time.time,"m:s");
    }

    public class CommanderPurchaseResult
    {
        public ActionStatus result;
        public int count;
        public boolean available;
    }
    /**
     * Expects a record to exist for meta.id. It stores the cooldown length on the player data,
     * starts the shop timer and marks the record cooling, so result.available is normally false.
     * It then grants a single lottery roll at no cost.
     */
    public CommanderPurchaseResult claimCommanderFree(CommanderMeta meta)
    {
        CommanderPurchaseResult result = new CommanderPurchaseResult();
        result.result = ActionStatus.Ok;

        playerModule.getPlayerData().shopFreeCoolingTime = meta.freeCoolingTime;
        playerModule.shopTimer.setActive(true);
        shopFreeModule.getCoolingTime(meta.id).isCooling = true;
        result.available = isAvailable(meta.id);
        result.count = 1;
        rollLottery(1);

        return result;
    }
    
    /**
     * Runs after a rewarded video. It puts the pack's record into cooldown, marks the shop entry
     * dirty and adds the pack's diamonds, so the record must exist for this index.
     */
    public DiamondPurchaseResult claimDiamondAd(int index)
    {
        DiamondPurchaseResult result = new DiamondPurchaseResult();
        result.result = ActionStatus.Ok;

        DiamondMeta meta = this.config.buyDiamond.get(index);
        coolingTime time = shopFreeModule.getCoolingTime(""+index);
        time.isCooling = true;
        shopFreeModule.shopEntry.setDirty(true);
        gameManager.addDiamond(meta.diamondValue);
        result.amount = meta.diamondValue;
        return result;
    }
    
    /**
     * Runs after a billing success and adds the pack's diamonds without touching any cooling
     * record.
     */
    public DiamondPurchaseResult buyDiamondPack(int index)
    {
        DiamondPurchaseResult result = new DiamondPurchaseResult();
        result.result = ActionStatus.Ok;

        DiamondMeta meta = this.config.buyDiamond.get(index);
        coolingTime time = shopFreeModule.getCoolingTime(""+index);

        gameManager.addDiamond(meta.diamondValue);

        result.amount = meta.diamondValue;
        return result;
    }

    /**
     * Fails only when diamonds are short and no free claim is open, so an open free claim passes
     * whatever the price.
     */
    ActionStatus checkCommanderPrice(CommanderMeta meta)
    {
        boolean isDiamondEnough = gameManager.canAffordDiamond(meta.price);

        if(!isDiamondEnough && !isAvailable(meta.id))
        {
            return ActionStatus.notDiamond;
        }

        return ActionStatus.Ok;
    }
    /**
     * When a free claim is open and the meta has a positive cooldown, nothing is charged or rolled
     * and count stays 0; that path is claimCommanderFree. Otherwise the price is charged and, for
     * example, a lotteryCount of 10 gives 10 rolls.
     */
    public CommanderPurchaseResult buyCommander(CommanderMeta meta)
    {
        CommanderPurchaseResult result = new CommanderPurchaseResult();
        result.result = checkCommanderPrice(meta);
        if(result.result.isFailed())
        {
            return result;
        }

        result.available = isAvailable(meta.id);
        if(!result.available || meta.freeCoolingTime<=0)
        {
            gameManager.costDiamond(meta.price);
            rollLottery(meta.lotteryCount);
            result.count = meta.lotteryCount;
        }
        return result;
    }
    public void rollLottery(int count)
    {
        for(int i=0;i<count;i++)
        {
            // MathUtils.random with two ints includes both ends, so type is 1, 2 or 3.
            int type = MathUtils.random(1,3);
            // paid in diamonds: cover the gold that buyManager charges
            gameManager.addGold(scenesController.getManagerCost(type));
            // The target is a random cave from the sorted list, and the gold added just above is
            // in place before the purchase.
            scenesController.buyManager(
                type,
                scenesController.getSortedCaves().random().id);
        }
    }
}
