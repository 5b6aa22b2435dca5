package com.gui;

/**
 * A text label (same as TextLabel).
 */
public class Label extends TextLabel {
}
