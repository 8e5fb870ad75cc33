/*
 * RecordBase carrying a key and text, both cleared to empty by reset.
 */
package com.cyletro.rdisplay.model;

public class TextRecord extends RecordBase {
   public String key = "";
   public String text = "";

   @Override
   public void reset() {
      super.reset();
      this.key = "";
      this.text = "";
   }
}
