/*
 * Holds an x/y offset read from a DataReader as two floats, x first.
 */
package com.gui;

class Offset {
   float offsetX = 0.0F;
   float offsetY = 0.0F;

   Offset(DataReader buffer) {
      this.offsetX = buffer.readFloat();
      this.offsetY = buffer.readFloat();
   }
}
