/*
 * Argument-free callback that signals an implementer to refresh without passing any data.
 */
package com.cyletro.rdisplay.listener;

public interface RefreshListener {
   void refresh();
}
