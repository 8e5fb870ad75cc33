/*
 * Forward-only walk over a Deque's items, obtained from Deque.cursor.
 */
package com.cyletro.rdisplay.queue;

public interface Cursor {
	boolean hasNext();
	Object next();
}
