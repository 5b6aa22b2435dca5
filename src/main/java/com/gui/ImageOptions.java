package com.gui;

/**
 * Image options from a layout: tint, fill (progress) direction and side, and flip.
 */
public class ImageOptions {
    public boolean hasColor;
    public int color;
    public StretchDirection fillMethod = StretchDirection.None;
    public int fillOrigin;
    public Flip scaleMode = Flip.None;

    public enum Flip {
        None,
        Horizontal,
        Vertical,
        Both;
    }
}
