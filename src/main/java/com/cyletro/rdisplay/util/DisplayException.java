/*
 * Checked exception that carries only a message string and no cause.
 */
package com.cyletro.rdisplay.util;

public final class DisplayException extends Exception {
	public DisplayException(String message) {
		super(message);
	}
}
