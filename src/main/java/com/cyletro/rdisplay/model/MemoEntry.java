/*
 * Mutable record of one memo: its MemoMode, menu mode, level text, progress, subtitle, path and
 * mirrored flag, plus two text records. A new entry starts as MEMO_EMPTY with empty strings, zeros
 * and false.
 */
package com.cyletro.rdisplay.model;

import com.cyletro.rdisplay.view.MemoMode;

public final class MemoEntry {
   public MemoMode memoType;
   public int menuMode;
   public String levelText;
   public float progress;
   public String subtitle;
   public String path;
   public boolean mirrored;
   public final TextRecord first;
   public final TextRecord second;

   public MemoEntry() {
      this.memoType = MemoMode.MEMO_EMPTY;
      this.menuMode = 0;
      this.levelText = "";
      this.progress = 0.0F;
      this.subtitle = "";
      this.path = "";
      this.mirrored = false;
      this.first = new TextRecord();
      this.second = new TextRecord();
   }
}
