/*
 * Runtime exception that keeps its message in its own field, so getMessage returns that field and
 * appendMessage can extend it.
 */
package com.gui;

public class FuiException extends RuntimeException {
   protected String message;

   @Override
   public String getMessage() {
      return this.message;
   }

   public FuiException() {
      this.fillInStackTrace();
   }

   public FuiException(String message) {
      this.fillInStackTrace();
      this.message = message;
   }

   /**
    * Joins with a comma and a space and returns this for chaining: "a" followed by
    * appendMessage("b") gives "a, b".
    */
   public FuiException appendMessage(String message) {
      this.message = this.message + ", " + message;
      return this;
   }
}
