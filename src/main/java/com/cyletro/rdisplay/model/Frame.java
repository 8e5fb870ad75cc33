/*
 * Tagged, labeled container whose cell and event array sizes are chosen by the caller. The
 * constructor fills every slot, so a count of zero gives an empty array and a negative count
 * throws NegativeArraySizeException.
 */
package com.cyletro.rdisplay.model;

public final class Frame {
   public int tag;
   public String label;
   public final TextRecord[] cells;
   public final ScheduledEvent[] events;

   public Frame(int cellCount, int eventCount) {
      this.tag = 0;
      this.label = "";
      this.cells = new TextRecord[cellCount];
      this.events = new ScheduledEvent[eventCount];

      for(int i = 0; i < cellCount; ++i) {
         this.cells[i] = new TextRecord();
      }

      for(int i = 0; i < eventCount; ++i) {
         this.events[i] = new ScheduledEvent();
      }

   }
}
