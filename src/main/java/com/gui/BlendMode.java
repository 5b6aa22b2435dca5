/*
 * Names pairs of GL blend factors as enum constants and caches an array of all of them so a mode
 * can be looked up by ordinal.
 */
package com.gui;

import com.badlogic.gdx.graphics.GL20;

// Each mode holds a GL source and destination blend factor.
public enum BlendMode
{
    Normal(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA), 
    None(GL20.GL_ONE, GL20.GL_ONE), 
    Add(GL20.GL_SRC_ALPHA, GL20.GL_ONE), 
    Multiply(GL20.GL_DST_COLOR, GL20.GL_ONE_MINUS_SRC_ALPHA), 
    Screen(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_COLOR), 
    Erase(GL20.GL_ZERO, GL20.GL_ONE_MINUS_SRC_ALPHA), 
    Mask(GL20.GL_ZERO, GL20.GL_SRC_ALPHA), 
    Below(GL20.GL_ONE_MINUS_DST_ALPHA, GL20.GL_DST_ALPHA), 
    Off(GL20.GL_ONE, GL20.GL_ZERO), 
    /**
     * Custom1, Custom2 and Custom3 all use the same pair, GL_ONE and GL_ONE_MINUS_SRC_ALPHA.
     */
    Custom1(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA), 
    Custom2(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA), 
    Custom3(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
    
    public static BlendMode[] all;
    public int srcFactor;
    public int dstFactor;

    private BlendMode(final int src, final int dst) {
        this.srcFactor = src;
        this.dstFactor = dst;
    }

    static {
        // values() builds a new array on each call, so the array is built once here when the enum
        // class loads and then reused.
        BlendMode.all = values();
    }
}
