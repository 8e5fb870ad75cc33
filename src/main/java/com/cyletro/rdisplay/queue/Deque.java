/*
 * Double-ended queue of objects: add at either end, take from the front, peek at the back.
 */
package com.cyletro.rdisplay.queue;

public interface Deque {
	void clear();
	
	void addLast(Object item);
	
	void addFirst(Object item);
	
	boolean isEmpty();
	
	Cursor cursor();
	
	Object removeFirst();
	
	Object peekLast();
}
