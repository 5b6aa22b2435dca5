package com.jsonmeta;

/**
 * In-app purchase state (save entry "Idle_IapData").
 */
public class IapData {
    /** DiamondMeta id of the last purchase that came back (paid or not). */
    public int lastOrderId;
}
