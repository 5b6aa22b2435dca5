package unnamed;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.jsonmeta.ShopConfig;
import com.jsonmeta.ShopData;
import com.norrivex.risk.army.DataStore;

/**
 * The shop's free claims: the free diamond packs (keyed by their pack key) and the free commander
 * (keyed by its id). A claim sets isCooling; the next second takes one of today's claims and
 * starts the cooling, which then counts down. A new day gives back the daily claims.
 */
public class ShopFreeModule extends GameModule {
    /** The shop's save entry. */
    public DataStore shopEntry;
    private ShopData shopData;
    /** id -> {claims per day, cooling seconds} */
    private final ObjectMap<String, int[]> rules = new ObjectMap<String, int[]>();

    @Override
    void onBind() {
        shopEntry = dataManager.shopDataEntry;
        shopData = (ShopData) shopEntry.getData();
        ShopConfig shop = model.configData.shopConfig;
        for (IntMap.Entry<ShopConfig.DiamondMeta> entry : shop.buyDiamond) {
            if (entry.value.price <= 0) addRule("" + entry.key, entry.value.freeCount, entry.value.freeCoolingTime);
        }
        for (ShopConfig.CommanderMeta meta : shop.commander.values()) {
            if (meta.freeCoolingTime > 0) addRule(meta.id, meta.freeCount, meta.freeCoolingTime);
        }
    }

    private void addRule(String id, int count, int cooling) {
        rules.put(id, new int[]{count, cooling});
        if (!shopData.coolingTimes.containsKey(id)) {
            ShopData.coolingTime time = new ShopData.coolingTime();
            time.count = count;
            shopData.coolingTimes.put(id, time);
        }
    }

    /**
     * Null for an id without free claims.
     */
    public ShopData.coolingTime getCoolingTime(String id) {
        return shopData.coolingTimes.get(id);
    }

    @Override
    public void onSecondTick() {
        for (ObjectMap.Entry<String, ShopData.coolingTime> entry : shopData.coolingTimes) {
            ShopData.coolingTime time = entry.value;
            if (!time.isCooling) continue;
            if (time.time <= 0) {
                time.time = rules.get(entry.key)[1];
                time.count--;
            } else if (--time.time <= 0) {
                time.time = 0;
                time.isCooling = false;
            }
            shopEntry.setDirty(true);
        }
    }

    @Override
    public void onNewDay() {
        for (ObjectMap.Entry<String, ShopData.coolingTime> entry : shopData.coolingTimes) {
            entry.value.count = rules.get(entry.key)[0];
        }
        shopEntry.setDirty(true);
    }
}
