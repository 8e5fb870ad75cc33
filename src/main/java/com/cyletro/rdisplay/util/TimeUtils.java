package com.cyletro.rdisplay.util;

import com.cyletro.rdisplay.engine.menu.FlagRecord;
import com.cyletro.rdisplay.engine.menu.MenuTypeFifteenData;
import com.cyletro.rdisplay.engine.menu.StatusRecord;

import java.text.DecimalFormat;

public final class TimeUtils {
	private static DecimalFormat twoDigitFormat = new DecimalFormat("00");
	
	/**
	 * Converts hours, minutes and seconds to seconds.
	 */
	public static int toSeconds(int h, int m, int s) {
		// For example, 1 h 2 min 3 s gives 3723.
		return (h * 60 * 60 + m * 60 + s);
	}
	
	private static String formatDuration(int d, int h, int m, int s) {
		StringBuilder b = new StringBuilder();
		
		// Days are folded into hours, so d=1, h=2 prints as "26:..".
		if (d > 0) {
			h += d * 24;
		}
		
		// The hours field is left out when zero, e.g. "05:09". Hours of 100 or more print all
		// their digits.
		if (h > 0) {
			b.append(twoDigitFormat.format(h) + ":");
		}
		
		b.append(twoDigitFormat.format(m) + ":");
		b.append(twoDigitFormat.format(s));
		
		return b.toString();
	}
	
	/**
	 * Formats play time to string readable by a human.
	 */
	public static String formatPlayTime(MenuTypeFifteenData collected, TimeScope scope) {
		// CURRENT reads the current time, TOTAL the maximum time.
		return ((scope == TimeScope.CURRENT) ?
				formatDuration(0, collected.currentHours, collected.currentMinutes, collected.currentSeconds) :
				formatDuration(0, collected.maxHours, collected.maxMinutes, collected.maxSeconds));
	}
	
	/**
	 * Formats status record to string readable by a human.
	 */
	public static String formatSpan(StatusRecord rec) {
		return formatDuration(rec.valueA, rec.valueB, rec.valueC, rec.valueD);
	}
	
	/**
	 * Formats flag record as hours, minutes and seconds.
	 */
	public static String formatClock(FlagRecord rec) {
		return formatDuration(0, rec.valueA, rec.valueB, rec.valueC);
	}
	
	public static String wrapInBig(String src) {
		StringBuilder b = new StringBuilder();
		
		b.append("<big>");
		// A null src is appended as the text "null".
		b.append(src);
		b.append("</big>");
		
		return b.toString();
	}
}
