package com.cyletro.rdisplay.util;

/**
 * Possible font sizes.
 */
public enum FontSizeType {
	/**
	 * Only two relative choices. No pixel sizes are attached here.
	 */
	SFT_SMALLER,
	SFT_BIGGER
}
