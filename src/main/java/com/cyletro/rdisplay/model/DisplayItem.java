/*
 * Mutable holder for one screen's track text and time values, in text and numeric form, plus
 * progress, volume, button ids, a playing flag and eight lines.
 */
package com.cyletro.rdisplay.model;

public final class DisplayItem {
   public String listName;
   public String artist;
   public String title;
   public String album;
   public String currentTimeText;
   public int currentTime;
   public String totalTimeText;
   public int totalTime;
   public float progress;
   public float volume;
   public int playButtonId;
   public int pauseButtonId;
   public boolean playing;
   public final Line[] lines;

   public DisplayItem() {
      this.listName = "";
      this.artist = "";
      this.title = "";
      this.album = "";
      this.currentTimeText = "";
      this.currentTime = 0;
      this.totalTimeText = "";
      this.totalTime = 0;
      this.progress = 0.0F;
      this.volume = 0.0F;
      // Both button ids start at -1 until a caller assigns them.
      this.playButtonId = -1;
      this.pauseButtonId = -1;
      this.playing = false;
      this.lines = new Line[8];

      // Every line is created and enabled up front, so any of the eight slots can be indexed
      // without a null check; calling Line.reset would clear enabled again.
      for(int i = 0; i < this.lines.length; ++i) {
         this.lines[i] = new Line();
         this.lines[i].enabled = true;
      }

   }
}
