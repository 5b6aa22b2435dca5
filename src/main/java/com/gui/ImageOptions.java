package com.gui;

/**
 * Image options from a layout: tint and fill (progress) direction. ScalableImage also reads the
 * fill side and flip, which layouts leave at their defaults.
 */
public class ImageOptions {
    public boolean hasColor;
    public int color;
    public StretchDirection fillMethod = StretchDirection.None;
    public int fillOrigin;
    public Flip flip = Flip.None;

    public enum Flip {
        None,
        Horizontal,
        Vertical,
        Both;
    }
}
