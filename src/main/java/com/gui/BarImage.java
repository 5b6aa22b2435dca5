package com.gui;

/**
 * An image (same as ScalableImage), often a progress bar's fill.
 */
public class BarImage extends Sprite {
}
