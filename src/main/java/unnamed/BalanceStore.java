package unnamed;

import com.jsonmeta.GameData;
import com.jsonmeta.ManageConfig;
import com.norrivex.risk.army.GameManager;

/**
 * Manager configs by id and the free commander's cooling, kept in the player's GameData. While
 * shopTimer is active the cooling counts down each second; at 0 OnShopFreeCoolingTimeEnd fires.
 */
public class BalanceStore extends EventDispatcher2 {
    public ShopTimer shopTimer = new ShopTimer();

    /**
     * Never null: an unknown id (0 for no manager) gives a blank config.
     */
    public ManageConfig getManageConfig(int id) {
        return model.shopModule.getManageConfigById(id);
    }

    public GameData getPlayerData() {
        return model.gameData;
    }

    @Override
    public void onDispose() {
        shopTimer.setActive(((GameData) dataManager.gameDataEntry.getData()).shopFreeCoolingTime > 0);
    }

    @Override
    public void onHide() {
        if (!shopTimer.active) return;
        GameData data = getPlayerData();
        data.shopFreeCoolingTime--;
        dataManager.gameDataEntry.markDirty();
        if (data.shopFreeCoolingTime <= 0) {
            data.shopFreeCoolingTime = 0;
            shopTimer.setActive(false);
            model.fireEvent(GameManager.GameEvent.OnShopFreeCoolingTimeEnd);
        }
    }

    public static class ShopTimer {
        boolean active;

        public void setActive(boolean active) {
            this.active = active;
        }
    }
}
