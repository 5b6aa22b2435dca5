package com.gui;

/**
 * Horizontal alignment of a SpriteView's sprite.
 */
public enum HorizontalAlign {
    Left,
    Center,
    Right;
}
