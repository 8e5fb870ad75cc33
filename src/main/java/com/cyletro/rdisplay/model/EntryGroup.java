/*
 * Labeled, typed group with a fixed array of fifteen TextRecord entries, all created by the
 * constructor so none is null.
 */
package com.cyletro.rdisplay.model;

public final class EntryGroup {
   public String label;
   public byte type;
   public final TextRecord[] entries;

   public EntryGroup() {
      this.label = "";
      this.type = 0;
      this.entries = new TextRecord[15];

      for(int i = 0; i < this.entries.length; ++i) {
         this.entries[i] = new TextRecord();
      }

   }
}
