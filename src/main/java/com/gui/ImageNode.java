package com.gui;

/**
 * An image view (same as Image).
 */
public class ImageNode extends Image {
}
