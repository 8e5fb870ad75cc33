/*
 * ValueRecord with event fields such as kind, item id, timestamp, number and tag. A new instance
 * has blank false and number 0, while reset sets blank to true and number to -1.
 */
package com.cyletro.rdisplay.model;

public final class ScheduledEvent extends ValueRecord {
   public boolean blank;
   public int kind;
   public boolean checked;
   public int itemId;
   public long timestamp;
   public boolean highlighted;
   public int number;
   public int richType;
   public String tag = "";

   @Override
   public final void reset() {
      super.reset();
      this.blank = true;
      this.kind = 0;
      this.tag = "";
      this.checked = false;
      this.itemId = 0;
      this.timestamp = 0L;
      this.highlighted = false;
      this.number = -1;
      this.richType = 0;
   }
}
