/*
 * Reads a width and a height from a DataReader, as two floats in that order.
 */
package com.gui;

class SizeData
{
    float width;
    float height;

    SizeData(final DataReader src) {
        this.width = 1.0f;
        this.height = 1.0f;
        this.width = src.readFloat();
        this.height = src.readFloat();
    }
}
