package com.cyletro.rdisplay.model;

import com.cyletro.rdisplay.view.MemoMode;

public final class Item {
   public String name = "";
   public String label = "";
   public float weight = 0.0F;
   public String description = "";
   public MemoMode state;
   public final TextRecord detail;

   public Item() {
      this.state = MemoMode.MEMO_EMPTY;
      this.detail = new TextRecord();
   }
}
