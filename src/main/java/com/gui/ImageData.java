/*
 * Reads an image object's optional color, its scale mode and its fill settings from a DataReader
 * in a fixed order.
 */
package com.gui;

class ImageData implements ObjectReader {
   ObjectType objectType;
   boolean hasColor;
   int color;
   ImageScaleMode scaleMode;
   StretchDirection fillMethod;
   byte fillOrigin;
   boolean flip;
   float fillAmount;

   @Override
   public void read(DataReader buffer, int uiVersion) {
      this.objectType = ObjectType.Image;
      buffer.setVersion(uiVersion, 5);
      this.hasColor = buffer.readBoolean();
      if (this.hasColor) {
         this.color = buffer.readInt();
      }

      // Both enums are read by ordinal, so byte 0 maps to the first constant and an out-of-range
      // byte throws ArrayIndexOutOfBoundsException.
      this.scaleMode = ImageScaleMode.values()[buffer.readByte()];
      byte fillMethodType = buffer.readByte();
      this.fillMethod = StretchDirection.values()[fillMethodType];
      // Fill origin, flip and amount are stored only for a fill method other than None.
      if (this.fillMethod != StretchDirection.None) {
         this.fillOrigin = buffer.readByte();
         this.flip = buffer.readBoolean();
         this.fillAmount = buffer.readFloat();
      }

   }
}
