/*
 * Walks Node next links from a starting node, returning each value once; next throws
 * NoSuchElementException past the end.
 */
package com.cyletro.rdisplay.queue;

import java.util.NoSuchElementException;

final class LinkedDequeCursor implements Cursor {
	final LinkedDeque owner;
	private Node next;

	public LinkedDequeCursor(LinkedDeque owner, Node next) {
		this.owner = owner;
		this.next = next;
	}

	@Override
	public final boolean hasNext() {
		return this.next != null;
	}

	@Override
	public final Object next() {
		if (this.next == null)
			throw new NoSuchElementException();

		Object value = this.next.value;
		// Advancing before returning means a null link ends the walk on the following hasNext.
		this.next = this.next.next;
		return value;
	}
}
