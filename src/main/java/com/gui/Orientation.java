/*
 * Lists three orientation choices: horizontal, vertical or both axes.
 */
package com.gui;

public enum Orientation
{
    Horizontal,
    Vertical,
    Both;
}
