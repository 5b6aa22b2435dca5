/*
 * Vertical alignment choices: top, middle or bottom.
 */
package com.gui;

public enum VerticalAlign {
   Top,
   Middle,
   Bottom;
}
