/*
 * One item's title, result text, progress and status text, with a MemoMode state that starts at
 * MEMO_EMPTY and a detail record.
 */
package com.cyletro.rdisplay.model;

import com.cyletro.rdisplay.view.MemoMode;

public final class Item {
   public String title = "";
   public String resultText = "";
   public float progress = 0.0F;
   public String statusText = "";
   public MemoMode state;
   public final TextRecord detail;

   public Item() {
      this.state = MemoMode.MEMO_EMPTY;
      this.detail = new TextRecord();
   }
}
