/*
 * Reads a button's settings from a DataReader in a fixed order that must match how the data was
 * written. Optional values are present only when the flag read just before them is true; otherwise
 * those fields keep their defaults.
 */
package com.gui;

class ButtonData implements ObjectReader {
   ObjectType objectType;
   String title;
   String selectedTitle;
   String icon;
   boolean visible;
   String sound;
   boolean hasIconIndex;
   int iconIndex;
   int mode;
   int flags;
   boolean hasSpeed;
   String url;
   float speed;
   int pageIndex;

   @Override
   public void read(DataReader buffer, int uiVersion) {
      this.objectType = ObjectType.Button;
      this.title = buffer.readString();
      this.selectedTitle = buffer.readString();
      this.sound = buffer.readString();
      this.icon = buffer.readString();
      this.hasIconIndex = buffer.readBoolean();
      if (this.hasIconIndex) {
         this.iconIndex = buffer.readInt();
      }

      this.mode = buffer.readShort();
      this.flags = buffer.readVarInt();
      // The page index is stored as text. Null or empty text leaves it at 0, and non-numeric text
      // makes Integer.parseInt throw NumberFormatException.
      String s = buffer.readString();
      if (s != null && !s.isEmpty()) {
         this.pageIndex = Integer.parseInt(s);
      }

      this.url = buffer.readString();
      this.hasSpeed = buffer.readBoolean();
      if (this.hasSpeed) {
         this.speed = buffer.readFloat();
      }

      this.visible = buffer.readBoolean();
   }
}
