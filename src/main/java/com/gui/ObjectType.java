/*
 * Kinds of UI object; ImageData and ButtonData tag themselves Image and Button.
 */
package com.gui;

enum ObjectType {
   Image,
   MovieClip,
   Swf,
   Graph,
   Loader,
   Group,
   Text,
   RichText,
   InputText,
   Component,
   List,
   Label,
   Button,
   ComboBox,
   ProgressBar,
   Slider,
   ScrollBar;
}
