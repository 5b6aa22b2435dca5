package com.gui;

/**
 * The fill direction of an image shown as a progress bar.
 */
public enum StretchDirection {
    None,
    Horizontal,
    Vertical;
}
