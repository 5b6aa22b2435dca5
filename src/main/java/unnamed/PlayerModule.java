package unnamed;

import com.jsonmeta.GameData;
import com.jsonmeta.ManageConfig;

/**
 * Manager configs by id and the player's GameData. The free commander's cooling that the shop
 * sets here (shopFreeCoolingTime, shopTimer) runs in ShopFreeModule.
 */
public class PlayerModule extends GameModule {
    public ShopTimer shopTimer = new ShopTimer();

    /**
     * Never null: an unknown id (0 for no manager) gives a blank config.
     */
    public ManageConfig getManageConfig(int id) {
        return model.scenesController.getManageConfigById(id);
    }

    public GameData getPlayerData() {
        return model.gameData;
    }

    public static class ShopTimer {
        public void setActive(boolean active) {
        }
    }
}
