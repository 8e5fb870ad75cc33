/*
 * RecordBase with index, name, text and hint; reset clears these along with the inherited fields.
 */
package com.cyletro.rdisplay.model;

public final class SlotRecord extends RecordBase {
   public int index = 0;
   public String name = "";
   public String text = "";
   public String hint = "";

   @Override
   public final void reset() {
      super.reset();
      this.name = "";
      this.index = 0;
      this.text = "";
      this.hint = "";
   }
}
