package com.cyletro.rdisplay.model;

import com.cyletro.rdisplay.view.MemoMode;

public final class MemoEntry {
   public MemoMode memoType;
   public int count;
   public String text;
   public float weight;
   public String subtitle;
   public String path;
   public boolean active;
   public final TextRecord first;
   public final TextRecord second;

   public MemoEntry() {
      this.memoType = MemoMode.MEMO_EMPTY;
      this.count = 0;
      this.text = "";
      this.weight = 0.0F;
      this.subtitle = "";
      this.path = "";
      this.active = false;
      this.first = new TextRecord();
      this.second = new TextRecord();
   }
}
