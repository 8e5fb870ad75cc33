/*
 * Header and footer value records plus three text cells, all allocated eagerly so no field or slot
 * is null.
 */
package com.cyletro.rdisplay.model;

public final class Layout {
   public final ValueRecord header = new ValueRecord();
   public final ValueRecord footer = new ValueRecord();
   public final TextRecord[] cells = new TextRecord[3];

   public Layout() {
      for(int i = 0; i < this.cells.length; ++i) {
         this.cells[i] = new TextRecord();
      }

   }
}
