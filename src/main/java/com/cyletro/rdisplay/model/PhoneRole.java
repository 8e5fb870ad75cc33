/*
 * Two phone roles whose codes, 0 and 1, serve as indexes into StatusBarData's phone array.
 */
package com.cyletro.rdisplay.model;

public enum PhoneRole {
   PR_MASTER(0),
   PR_SECONDARY(1);

   final int code;

   PhoneRole(int value) {
      this.code = value;
   }

   public final int getCode() {
      return this.code;
   }
}
