package com.gui;

/**
 * The offline reward offered on return: the seconds away and the gold earned in them. It can be
 * claimed once.
 */
public class OfflineReward {
    public final int seconds;
    public final Gold gold;
    private boolean claimed;

    public OfflineReward(int seconds, Gold gold) {
        this.seconds = seconds;
        this.gold = gold;
    }

    /**
     * True while unclaimed, with gold to give, after more than minSeconds away.
     */
    public boolean isReady(int minSeconds) {
        return !claimed && seconds > minSeconds && gold.isGreaterThan(0);
    }

    /**
     * The gold on the first call, 0 after that.
     */
    public Gold claim() {
        if (claimed) return new Gold(0);
        claimed = true;
        return gold;
    }
}
