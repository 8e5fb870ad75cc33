package com.cyletro.rdisplay.util;

import com.cyletro.rdisplay.engine.menu.ItemRecordNine;
import com.cyletro.rdisplay.engine.menu.MenuText;

import java.text.DecimalFormat;

public final class RecordUtils {
	private static DecimalFormat twoDigitFormat = new DecimalFormat("00");
	
	/**
	 * Returns text from MenuText object or empty string.
	 */
	public static String firstText(MenuText mt1) {
		String text;
		
		// Only the first entry of texts is read.
		if (mt1 == null ||
			mt1.texts == null ||
			mt1.texts[0] == null) {
			
			text = "";
		}
		else {
			text = mt1.texts[0];
		}
		
		return text;
	}
	
	/**
	 * Returns first non-empty text from two possible. May return effectively an empty string.
	 */
	public static String firstNonEmptyText(MenuText mt1, MenuText mt2) {
		String text;
		
		text = firstText(mt1);
		if (text.length() <= 0) {
			text = firstText(mt2);
		}
		
		return text;
	}
	
	/**
	 * Formats record's date and time.
	 */
	public static String formatDateTime(ItemRecordNine rec) {
		String text;
		
		if (rec == null) {
			text = "";
		}
		else {
			// Produces, for example, day 5, month 3, year 24, hour 9, minute 7 as "05/03/2024
			// 09:07". Only year is offset by 2000.
			text = twoDigitFormat.format(rec.day) + "/" + twoDigitFormat.format(rec.month) + "/" + (2000 + rec.year) + " " + twoDigitFormat.format(rec.hour) + ":" + twoDigitFormat.format(rec.minute);
		}
		
		return text;
	}
	
	/**
	 * Returns the sender of an SMS header: the sender's name, or the caller number when the name
	 * is empty.
	 */
	public static String smsHeaderText(ItemRecordNine rec) {
		return firstNonEmptyText(rec.valueText, rec.labelText);
	}

	/**
	 * Returns true if flag has bit 2 or 4 set.
	 */
	public static boolean isFlagTwoOrFour(long flag) {
		// Same as (flag & 6) != 0.
		return (flag & 2l) != 0 || (flag & 4l) != 0;
	}
	
	/**
	 * Returns true if flag has bit 1, 4, or 16 set.
	 */
	public static boolean isFlagOneFourOr16(long flag) {
		// Same as (flag & 21) != 0.
		return (flag & 1l) != 0 || (flag & 4l) != 0 || (flag & 16l) != 0;
	}
	
	/**
	 * Returns true if type is 1 or 3.
	 */
	public static boolean isTypeOneOrThree(short type) {
		return type == 1 || type == 3;
	}
	
	/**
	 * Returns true if flag has bit 8 set.
	 */
	public static boolean isFlagEight(long flag) {
		return (flag & 8l) != 0;
	}
	
	/**
	 * Returns true if type is NOT 0 or 1.
	 */
	public static boolean isTypeNotZeroOrOne(short type) {
		// Negative types also give true.
		return !(type == 0 || type == 1);
	}
}
