package com.norrivex.risk.army;

/**
 * The result of a game action (also called ResultCode and TipKey). The constant name is the key
 * of its tip in TipsConfig.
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

    public boolean isSuccess() {
        return this == Ok;
    }

    public boolean isFailed() {
        return this != Ok;
    }

    public boolean isError() {
        return this != Ok;
    }
}
