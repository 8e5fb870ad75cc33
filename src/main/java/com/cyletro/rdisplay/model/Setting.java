package com.cyletro.rdisplay.model;

import com.cyletro.rdisplay.engine.menu.MenuRecord;

public final class Setting {
   public MenuRecord owner = null;
   public byte kind = 0;
   public String label = "";
   public int priority = 0;
   public boolean enabled = true;
   public boolean pressed = false;
   public boolean dirty = false;
}
