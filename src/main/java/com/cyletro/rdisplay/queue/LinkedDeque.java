/*
 * Implements Deque as a doubly linked list of Node cells with head and tail pointers; it rejects
 * null items and does no locking.
 */
package com.cyletro.rdisplay.queue;

public final class LinkedDeque implements Deque {
	private Node head = null;
	private Node tail = null;

	@Override
	public final void clear() {
		head = null;
		tail = null;
	}

	@Override
	public final void addLast(Object item) {
		if(item == null)
			throw new NullPointerException();
		
		final Node node = new Node(item);

		if (isEmpty()) {
			head = node;
			tail = node;
		} else {
			node.prev = tail;
			tail.next = node;
			tail = node;
		}
	}

	@Override
	public final void addFirst(Object item) {
		if(item == null)
			throw new NullPointerException();
		
		final Node node = new Node(item);

		if (isEmpty()) {
			head = node;
			tail = node;
		} else {
			node.next = head;
			head.prev = node;
			head = node;
		}
	}

	@Override
	public final boolean isEmpty() {
		// head and tail are always null together, so checking head is enough.
		return head == null;
	}

	@Override
	public final Cursor cursor() {
		return new LinkedDequeCursor(this, head);
	}

	@Override
	public final Object removeFirst() {
		Object value = null;

		if (head != null) {
			value = head.value;

			if (head.next != null) {
				head.next.prev = null;
				head = head.next;
			} else {
				head = null;
				tail = null;
			}
		}

		return value;
	}

	@Override
	public final Object peekLast() {
		return tail == null ? null : tail.value;
	}
}
