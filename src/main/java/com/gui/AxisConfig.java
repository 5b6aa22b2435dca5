/*
 * Reads two axis flags and two float offsets from a DataReader, in the fixed order X flag, Y flag,
 * X offset, Y offset.
 */
package com.gui;

class AxisConfig
{
    boolean enabledX;
    boolean enabledY;
    float offsetX;
    float offsetY;

    AxisConfig(final DataReader src) {
        this.enabledX = true;
        this.enabledY = true;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.enabledX = src.readBoolean();
        this.enabledY = src.readBoolean();
        this.offsetX = src.readFloat();
        this.offsetY = src.readFloat();
    }
}
