package com.gui;

import com.badlogic.gdx.graphics.Texture;

/**
 * A rectangle of a texture. Writes the UVs of a quad whose corners run BL, BR, TR, TL, five floats
 * each (x, y, colour, u, v).
 */
public class SpriteRegion {
    public final Texture texture;
    public final int regionWidth;
    public final int regionHeight;
    public final float u;
    public final float v;
    public final float u2;
    public final float v2;

    public SpriteRegion(Texture texture, int x, int y, int width, int height, boolean rotated) {
        this.texture = texture;
        this.regionWidth = width;
        this.regionHeight = height;
        this.u = (float) x / texture.getWidth();
        this.v = (float) y / texture.getHeight();
        this.u2 = (float) (x + width) / texture.getWidth();
        this.v2 = (float) (y + height) / texture.getHeight();
    }

    public void fillVertices(float[] vertices, int offset) {
        setU(vertices, offset, u, u2);
        setV(vertices, offset, v2, v);
    }

    private static void setU(float[] vertices, int offset, float left, float right) {
        vertices[offset + 3] = left;
        vertices[offset + 8] = right;
        vertices[offset + 13] = right;
        vertices[offset + 18] = left;
    }

    private static void setV(float[] vertices, int offset, float bottom, float top) {
        vertices[offset + 4] = bottom;
        vertices[offset + 9] = bottom;
        vertices[offset + 14] = top;
        vertices[offset + 19] = top;
    }

    public void applyFlipX(float[] vertices, int offset, boolean flip) {
        if (flip) setU(vertices, offset, u2, u);
        else setU(vertices, offset, u, u2);
    }

    public void applyFlipY(float[] vertices, int offset, boolean flip) {
        if (flip) setV(vertices, offset, v, v2);
        else setV(vertices, offset, v2, v);
    }

    /** Keeps the part of the width given by amount, from the left (origin 0) or the right. */
    public void fillHorizontal(float[] vertices, int origin, int offset, float amount) {
        if (origin == 0) setU(vertices, offset, u, u + (u2 - u) * amount);
        else setU(vertices, offset, u2 - (u2 - u) * amount, u2);
    }

    /** Keeps the part of the height given by amount, from the bottom (origin 0) or the top. */
    public void fillVertical(float[] vertices, int origin, int offset, float amount) {
        if (origin == 0) setV(vertices, offset, v2, v2 - (v2 - v) * amount);
        else setV(vertices, offset, v + (v2 - v) * amount, v);
    }

    /** Positions are rebuilt from the layout size, so the UVs need no change. */
    public void scaleVertices(float[] vertices, int offset, float scaleX, float scaleY) {
    }

    public void update() {
    }
}
