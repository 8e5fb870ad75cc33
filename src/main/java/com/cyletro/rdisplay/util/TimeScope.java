package com.cyletro.rdisplay.util;

/**
 * Possible intervals for which the play time is counted.
 */
public enum TimeScope {
	/**
	 * CURRENT selects the current-interval fields in formatPlayTime, and TOTAL selects the total
	 * ones.
	 */
	CURRENT,
	TOTAL
}
