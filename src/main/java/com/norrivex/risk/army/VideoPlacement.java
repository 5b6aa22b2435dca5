package com.norrivex.risk.army;

/**
 * The rewarded-video placements. The ordinal is the tag sent to the SDK and back; placement is the
 * value reported with the ad events.
 */
public enum VideoPlacement {
    blessingBuff(1),
    hornBuff(2),
    inspireBuff(3),
    commanderSellBuff(4),
    specialCave(5),
    ShopFreeDiamond(6);

    public final int placement;

    VideoPlacement(int placement) {
        this.placement = placement;
    }
}
