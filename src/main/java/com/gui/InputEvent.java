/*
 * Mutable record of one pointer or key event, with a pressed state. Either release() or disabling
 * the event ends that state, and each calls the attached listener's onClick once.
 */
package com.gui;

public class InputEvent {
   public Node target = null;
   public int button = 0;
   public int clickCount = 0;
   public int keyCode = 0;
   public float x = 0.0F;
   public float y = 0.0F;
   public float deltaX = 0.0F;
   public float deltaY = 0.0F;
   public int pointId = 0;
   public int modifiers = 0;
   public boolean enabled = true;
   public boolean bubbles = true;
   public boolean pressed = false;
   public boolean dragging = false;
   public boolean cancelled = false;
   public boolean doubleClick = false;
   public boolean shift = false;
   public boolean ctrl = false;
   public boolean alt = false;
   TouchListener listener = null;

   @Override
   public String toString() {
      return "pointId=" + this.pointId + ", x=" + this.x + ", y=" + this.y + ", deltaX=" + this.deltaX + ", deltaY=" + this.deltaY;
   }

   /**
    * Disabling while pressed clears pressed and fires onClick; enabling, or passing the current
    * value, fires nothing.
    */
   public void setEnabled(boolean enabled) {
      if (this.enabled != enabled) {
         this.enabled = enabled;
         if (!this.enabled && this.pressed) {
            this.pressed = false;
            if (this.listener != null) {
               this.listener.onClick(this);
            }
         }
      }

   }

   /**
    * Does nothing unless pressed, so a second release does not call onClick again.
    */
   public void release() {
      if (this.pressed) {
         this.pressed = false;
         if (this.listener != null) {
            this.listener.onClick(this);
         }
      }

   }
}
