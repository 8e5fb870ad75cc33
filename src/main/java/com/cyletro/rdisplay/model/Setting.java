/*
 * Call settings: an optional call menu record, volume, call time text, a feature offset and three
 * visibility flags.
 */
package com.cyletro.rdisplay.model;

import com.cyletro.rdisplay.engine.menu.MenuRecord;

public final class Setting {
   public MenuRecord callMenu = null;
   public byte volume = 0;
   public String callTime = "";
   public int featureOffset = 0;
   public boolean callStatusVisible = true;
   public boolean featuresShown = false;
   public boolean volumeShown = false;
}
