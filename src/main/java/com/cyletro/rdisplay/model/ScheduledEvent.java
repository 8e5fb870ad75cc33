package com.cyletro.rdisplay.model;

public final class ScheduledEvent extends ValueRecord {
   public boolean enabled2;
   public int priority;
   public boolean repeat;
   public int interval;
   public long timestamp;
   public boolean pending;
   public int mode;
   public int index;
   public String tag = "";

   @Override
   public final void reset() {
      super.reset();
      this.enabled2 = true;
      this.priority = 0;
      this.tag = "";
      this.repeat = false;
      this.interval = 0;
      this.timestamp = 0L;
      this.pending = false;
      this.mode = -1;
      this.index = 0;
   }
}
