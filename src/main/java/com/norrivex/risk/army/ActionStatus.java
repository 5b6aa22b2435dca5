package com.norrivex.risk.army;

/**
 * The result of a game action. The constant name is the key of its tip in TipsConfig.
 */
public enum ActionStatus {
    Ok,
    notGold,
    notDiamond,
    upperLimit,
    noFree;

    public boolean isOk() {
        return this == Ok;
    }

    public boolean isFailed() {
        return this != Ok;
    }
}
