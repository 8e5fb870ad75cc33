/*
 * Single-method callback that hands a plain int index to an implementer.
 */
package com.cyletro.rdisplay.listener;

public interface IndexListener {
   void receiveIndex(int index);
}
