/*
 * One doubly linked cell of LinkedDeque; value is fixed, and the deque sets the links.
 */
package com.cyletro.rdisplay.queue;

final class Node {
	public Node prev;
	public Node next;

	public final Object value;

	public Node(Object item) {
		this.value = item;
	}
}
