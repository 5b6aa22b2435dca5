/*
 * Holds a clip's frame count, frame delay, frame properties and bounds, with no behavior.
 */
package com.gui;

class ClipData {
   int frameCount;
   float frameDelay;
   Property[] frames;
   PropertyType bounds;
}
