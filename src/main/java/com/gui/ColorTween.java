/*
 * Animates a node's RGB color between two packed values, or holds one fixed color. Each color is
 * split into three channel shorts and packed again after each step. init, apply and interpolate
 * read the channels stored by setRange or setStatic. Once setStatic has run, the static color
 * takes over from the range.
 */
package com.gui;

class ColorTween extends ValueBinding
{
    short[] endColor;
    short[] startColor;
    short[] staticColor;
    short[] tempColor;

    ColorTween() {
        this.endColor = new short[3];
        this.startColor = new short[3];
        this.staticColor = null;
        this.tempColor = new short[3];
    }

    @Override
    void setRange(final Object start, final Object end) {
        this.splitColor(this.startColor, ((ColorValue)start).color);
        this.splitColor(this.endColor, ((ColorValue)end).color);
    }

    @Override
    void setStatic(final Object value) {
        if (this.staticColor == null) {
            this.staticColor = new short[3];
        }
        this.splitColor(this.staticColor, ((ColorValue)value).color);
    }

    // Splits a packed RGB value into its red, green and blue channels.
    void splitColor(final short[] color, final int value) {
        // Masking before the shift keeps each channel in 0..255, so 0x336699 gives 0x33, 0x66 and
        // 0x99.
        color[0] = (short)((0xFF0000 & value) >> 16);
        color[1] = (short)((0xFF00 & value) >> 8);
        color[2] = (short)(value & 0xFF);
    }

    @Override
    void init(final Node owner) {
        if (this.staticColor == null) {
            owner.setColor(GameUtils.readIntBigEndian(this.startColor));
        }
    }

    @Override
    void apply(final Node owner) {
        if (this.staticColor != null) {
            this.writeColor(owner, this.staticColor);
        }
        else {
            owner.setColor(GameUtils.readIntBigEndian(this.startColor));
        }
    }

    void writeColor(final Node owner, final short[] color) {
        // With each channel in 0..255 the shifted parts do not overlap, so 51, 102 and 153 pack
        // back to 0x336699.
        final int rgb = color[0] << 16 | color[1] << 8;
        owner.setColor(rgb | color[2]);
    }

    @Override
    void interpolate(final Node owner, final float t) {
        if (this.staticColor == null) {
            // Each channel blends linearly and the cast truncates toward zero, so start 0, end 255
            // and t 0.5 give 127.
            this.tempColor[0] = (short)(this.startColor[0] + (this.endColor[0] - this.startColor[0]) * t);
            this.tempColor[1] = (short)(this.startColor[1] + (this.endColor[1] - this.startColor[1]) * t);
            this.tempColor[2] = (short)(this.startColor[2] + (this.endColor[2] - this.startColor[2]) * t);
            this.writeColor(owner, this.tempColor);
        }
        else if (t == 1.0f) {
            this.writeColor(owner, this.staticColor);
        }
    }
}
