package com.gui;

/**
 * An image (same as ScalableImage).
 */
public class Sprite extends ScalableImage {
}
