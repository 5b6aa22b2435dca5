package com.gui;

/**
 * A sprite view whose image is set by name.
 */
public class Image extends SpriteView {

    public void setImage(String path) {
        setSpriteName(path);
    }
}
