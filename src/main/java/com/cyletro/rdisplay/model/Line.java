/*
 * TextRecord with prefix and suffix strings, which reset clears along with the inherited fields.
 */
package com.cyletro.rdisplay.model;

public final class Line extends TextRecord {
   public String prefix = "";
   public String suffix = "";

   @Override
   public final void reset() {
      super.reset();
      this.prefix = "";
      this.suffix = "";
   }
}
