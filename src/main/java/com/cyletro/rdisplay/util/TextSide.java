package com.cyletro.rdisplay.util;

/**
 * Possible text sides.
 */
public enum TextSide {
	/**
	 * SIDE_RIGHT cuts trailing text and SIDE_LEFT cuts leading text.
	 */
	SIDE_RIGHT,
	SIDE_LEFT
}
