/*
 * A plain holder that WidgetState fills from a layout's "sprite" entry; its defaults match that
 * code's fallbacks: left, top, no scaling.
 */
package com.gui;

/**
 * SpriteView options from a layout.
 */
public class SpriteSettings {
    public String spriteName;
    public boolean hasColor;
    public int color;
    public HorizontalAlign alignX = HorizontalAlign.Left;
    public VerticalAlign alignY = VerticalAlign.Top;
    public ScaleMode scaleMode = ScaleMode.None;
    public boolean keepAspect;
    public boolean fillParent;
}
