/*
 * Holds the previous and current connection codes so callers can react to a transition; it does no
 * locking itself.
 */
package com.cyletro.rdisplay.engine;

public final class ConnectionStatus {
	private int previous;
	private int current;
	
	public ConnectionStatus(int prevStatus, int currStatus) {
		previous = prevStatus;
		current = currStatus;
	}
	
	public final int getPrevious() {
		return previous;
	}
	
	/**
	 * Example: (2, 2) followed by setCurrent(3) gives (2, 3).
	 */
	public final void setCurrent(int status) {
		previous = current;
		current = status;
	}
	
	public final int getCurrent() {
		return current;
	}
}
