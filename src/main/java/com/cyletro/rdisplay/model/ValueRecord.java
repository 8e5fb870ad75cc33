/*
 * RecordBase carrying a label and position; reset returns them to empty and zero.
 */
package com.cyletro.rdisplay.model;

public class ValueRecord extends RecordBase {
   public String label = "";
   public int position = 0;

   @Override
   public void reset() {
      super.reset();
      this.label = "";
      this.position = 0;
   }
}
