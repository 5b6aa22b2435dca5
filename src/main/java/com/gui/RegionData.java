package com.gui;

/**
 * A named image region ("Sprite") or layout ("Layout") and its natural size.
 */
public class RegionData {
    public String name;
    public String type;
    public SpriteRegion region;
    public float width;
    public float height;
    public boolean keepAspect;

    public RegionData(String name, String type, SpriteRegion region, float width, float height) {
        this.name = name;
        this.type = type;
        this.region = region;
        this.width = width;
        this.height = height;
    }
}
