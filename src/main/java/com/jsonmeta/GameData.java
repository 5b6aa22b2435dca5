package com.jsonmeta;

import com.gui.Gold;

/**
 * The player's purse and day counters (save entry "Idle").
 */
public class GameData {
    /** A new game starts with enough to buy the first cave. */
    public Gold gold = new Gold(200);
    public int diamond;
    public int todayOpenCount;
    /** The free commander's cooling as the shop set it; the countdown runs in ShopFreeModule. */
    public int shopFreeCoolingTime;
    /** Start (unix seconds) of the day the counters belong to; 0 before the first start. */
    public long dayStartTime;
}
