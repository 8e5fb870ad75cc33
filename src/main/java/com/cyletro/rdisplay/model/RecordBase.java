/*
 * Shared selection, enablement, size and flag state for record types; reset returns all five
 * fields to false or zero.
 */
package com.cyletro.rdisplay.model;

public class RecordBase {
   public boolean selected;
   public boolean enabled;
   public short width;
   public short height;
   public int flags;

   public void reset() {
      this.selected = false;
      this.enabled = false;
      this.width = 0;
      this.height = 0;
      this.flags = 0;
   }
}
