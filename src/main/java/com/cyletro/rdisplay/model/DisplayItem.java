package com.cyletro.rdisplay.model;

public final class DisplayItem {
   public String name;
   public String label;
   public String summary;
   public String detail;
   public String extra;
   public int kind;
   public String icon;
   public int state;
   public float posX;
   public float posY;
   public int selStart;
   public int selEnd;
   public boolean visible;
   public final Line[] lines;

   public DisplayItem() {
      this.name = "";
      this.label = "";
      this.summary = "";
      this.detail = "";
      this.extra = "";
      this.kind = 0;
      this.icon = "";
      this.state = 0;
      this.posX = 0.0F;
      this.posY = 0.0F;
      this.selStart = -1;
      this.selEnd = -1;
      this.visible = false;
      this.lines = new Line[8];

      for(int i = 0; i < this.lines.length; ++i) {
         this.lines[i] = new Line();
         this.lines[i].enabled = true;
      }

   }
}
