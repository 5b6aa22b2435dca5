/*
 * Compares as a's left minus b's right: left 50 and right 20 give 30.
 */
package com.gui;

class XOrderComparator extends XLayoutComparator {
   @Override
   public float compare(LayoutItem a, LayoutItem b) {
      return a.getLeft() - b.getRight();
   }
}
