/*
 * Three choices for content overflow: visible, hidden or scroll.
 */
package com.gui;

public enum OverflowType {
   Visible,
   Hidden,
   Scroll;
}
