/*
 * Fixed group of four SlotRecord entries, each created by the constructor.
 */
package com.cyletro.rdisplay.model;

public final class SlotGroup {
   public final SlotRecord[] slots = new SlotRecord[4];

   public SlotGroup() {
      for(int i = 0; i < 4; ++i) {
         this.slots[i] = new SlotRecord();
      }

   }
}
