/*
 * Compares two items as a's bottom minus b's top, e.g. 10 - 30 gives -20.
 */
package com.gui;

class BottomOrderComparator extends BottomLayoutComparator {
@Override
public float compare(LayoutItem a, LayoutItem b) {
return a.getBottom() - b.getTop();
}
}
