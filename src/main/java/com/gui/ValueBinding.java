/*
 * Binding that sets a node's value from BindingData content, once on apply and again when an
 * update reaches its end.
 */
package com.gui;

class ValueBinding extends Binding {
   BindingData value;

   @Override
   void configure(Object from, Object to) {
   }

   @Override
   void setData(Object data) {
      this.value = (BindingData)data;
   }

   @Override
   void apply(Node nm) {
      if (this.value != null) {
         nm.setValue(this.value.content);
      }

   }

   @Override
   void update(Node nm, float ratio) {
      // Only an exact ratio of 1.0 sets the value, so it switches at the end instead of changing
      // gradually.
      if (ratio == 1.0F) {
         nm.setValue(this.value.content);
      }

   }

   @Override
   void reset(Node nm) {
   }
}
