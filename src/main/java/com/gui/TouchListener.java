/*
 * Touch callbacks; only onTouchBegin returns a result, and Dialog always returns true.
 */
package com.gui;

public interface TouchListener {
   void onTouchMove(InputEvent event);

   void onTouchEnd(InputEvent event);

   boolean onTouchBegin(InputEvent event);

   void onClick(InputEvent event);
}
