/*
 * Compares two items by the difference of their bottom edges.
 */
package com.gui;

class YOrderComparator extends YLayoutComparator {
   @Override
   public float compare(LayoutItem a, LayoutItem b) {
      return a.getBottom() - b.getBottom();
   }
}
