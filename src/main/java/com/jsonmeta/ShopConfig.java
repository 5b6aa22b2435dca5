package com.jsonmeta;

import com.badlogic.gdx.utils.IntMap;

/**
 * Shop items (res/jsonmeta/ShopConfig.json): gold packs bought with diamonds, diamond packs (price
 * 0 = free by video, else in-app) and commander lotteries.
 */
public class ShopConfig {
    public IntMap<GoldMeta> buyGold = new IntMap<GoldMeta>();
    public IntMap<DiamondMeta> buyDiamond = new IntMap<DiamondMeta>();
    public IntMap<CommanderMeta> commander = new IntMap<CommanderMeta>();

    public static class GoldMeta {
        /** Diamonds. */
        public int price;
        /** The pack gives the mine's output over this many seconds. */
        public int IncomeTime;
        public String bg;
        public String icon;
    }

    public static class DiamondMeta {
        public int id;
        public String productID;
        /** US dollars; 0 or less is a free pack. */
        public float price;
        public int diamondValue;
        public String bg;
        public String icon;
        public String info;
        /** Free pack only: claims per day and seconds between claims. */
        public int freeCount;
        public int freeCoolingTime;
    }

    public static class CommanderMeta {
        public String id;
        /** Diamonds. */
        public int price;
        public int freeCoolingTime;
        public int freeCount;
        public int lotteryCount;
    }
}
