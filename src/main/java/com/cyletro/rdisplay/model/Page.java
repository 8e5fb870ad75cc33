/*
 * Titled page with three header text records and eight value-record rows, each created by the
 * constructor so both arrays can be indexed without null checks.
 */
package com.cyletro.rdisplay.model;

public final class Page {
   public String title;
   public final TextRecord[] headers;
   public final ValueRecord[] rows;

   public Page() {
      this.title = "";
      this.headers = new TextRecord[3];

      for(int i = 0; i < this.headers.length; ++i) {
         this.headers[i] = new TextRecord();
      }

      this.rows = new ValueRecord[8];

      for(int i = 0; i < this.rows.length; ++i) {
         this.rows[i] = new ValueRecord();
      }

   }
}
