/*
 * Keeps a game context, its config and a boost kind that starts null, and lists the boost kinds.
 */
package com.norrivex.risk.army;

public class TagHelper {
    private final String tag  = "TagHelper";
    GameContext manager;
    GameConfig config;
    private BoostType boostType = null;

    public TagHelper(GameContext manager) {
        this.manager = manager;
        // The config is read from the context once, so the context must be non-null.
        config = manager.config;
    }

    public enum BoostType {
        SpeedBuff,
        MergeBuff,
        AttackBuff,
        GoldBuff,
        ShopGold,
        ShopDiamond1,
        ShopDiamond2,
        OfflineReward,
    }
}
