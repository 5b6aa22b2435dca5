package com.gui;

/**
 * Told when a node's size is set (SpriteView relayouts its sprite).
 */
public interface SizeChangeListener {
    void onSizeChanged(Node node);
}
