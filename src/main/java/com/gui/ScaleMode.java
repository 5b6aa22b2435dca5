package com.gui;

/**
 * How a SpriteView fits its sprite.
 */
public enum ScaleMode {
    None,
    Scale,
    ScaleMatchHeight,
    ScaleMatchWidth,
    ScaleFree,
    ScaleNoBorder;
}
