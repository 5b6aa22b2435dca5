package com.gui;

/**
 * A node built from a layout list item (UpgradeStatRow rows). The layout loader fills it from the
 * item's "ref" right after construction, so load() has nothing more to read.
 */
public class BasePanel extends Node {
    protected void load() {
    }
}
