/*
 * Holds colour presets and small text and code helpers used by the skin code. SkinManager passes
 * four of the HslAdjustment presets to GraphicsUtils.adjustBitmapHsl, chosen by skin id.
 * formatSleepMinutes rewrites the minute count in a localized sleep-mode sentence, and two
 * predicates test integer codes against fixed values.
 */
package com.cyletro.rdisplay;

public final class Presets {
	/**
	 * Arguments are hue, saturation and lightness in that order; SkinManager.applyThemeFilter
	 * applies wideFrame to skin id 1, plainFrame to 3, mediumFrame to 4 and smallFrame to 5.
	 */
	public static final HslAdjustment wideFrame = new HslAdjustment(114f, 1.9f, 1f);
	public static final HslAdjustment narrowFrame = new HslAdjustment(0f, 2.5f, 1f);
	public static final HslAdjustment plainFrame = new HslAdjustment(0f, 0f, 1f);
	public static final HslAdjustment mediumFrame = new HslAdjustment(56f, 3f, 1f);
	public static final HslAdjustment smallFrame = new HslAdjustment(28f, 3.5f, 0.9f);

	public static String formatSleepMinutes(final String originalText, int minutes) {
		String resultText = originalText;

		// Text is touched only if it contains one of these sleep-mode phrases, with case variants
		// listed separately because contains is case-sensitive; any other text comes back
		// unchanged.
		if(originalText.contains("Sleep mode")
				|| originalText.contains("Schlafmodus")
				|| originalText.contains("Modus dormire")
				|| originalText.contains("modo reposo")
				|| originalText.contains("mode Veille")
				|| originalText.contains("modo Sleep")
				|| originalText.contains("modo sleep")
				|| originalText.contains("Slaapmodus")
				|| originalText.contains("slaapmodus")
				|| originalText.contains("Дежурный режим")
				|| originalText.contains("睡眠模式在")
				|| originalText.contains("Slumreindstilling")
				|| originalText.contains("Viloläge")
				|| originalText.contains("viloläge")
				|| originalText.contains("Úsporný režim")
				|| originalText.contains("úsporný režim")
				|| originalText.contains("Tryb uśpienia")
				|| originalText.contains("trybu uśpienia")
				|| originalText.contains("Uyuma modu")
				|| originalText.contains("Hvilemodus")
				|| originalText.contains("hvilemodus")
				|| originalText.contains("Štedni modus")
				|| originalText.contains("štedni modus")
				|| originalText.contains("Úsporný režim")
				|| originalText.contains("úsporný režim")
				|| originalText.contains("Η λειτουργία ύπνου")
				|| originalText.contains("Alvómód")
				|| originalText.contains("alvómódhoz")
				|| originalText.contains("Modul inactiv")
				|| originalText.contains("mod inactiv")) {
			String minuteValue = " " + ((Integer) minutes).toString() + " ";
			// Only the first of 15, 30 and 60 that is found gets replaced, and String.replace
			// changes every occurrence of it: "Sleep mode in 15 minutes" with 20 becomes "Sleep
			// mode in 20 minutes". The surrounding spaces stop numbers such as 150 from matching.
			if(resultText.contains(" 15 ")) {
				resultText = resultText.replace(" 15 ", minuteValue);
			} else if(resultText.contains(" 30 ")) {
				resultText = resultText.replace(" 30 ", minuteValue);
			} else if(resultText.contains(" 60 ")) {
				resultText = resultText.replace(" 60 ",	minuteValue);
			}
		}
		return resultText;
	}
	
	/**
	 * True for every code except the two listed.
	 */
	public static boolean isAllowedCode(int code) {
		return code != 14250 && code != 14056;
	}

	public static boolean isSpecialCode(int code) {
		return code == 14152 || code == 14153 || code == 14154;
	}

	/**
	 * Hue in degrees, saturation and lightness factors for GraphicsUtils.adjustBitmapHsl.
	 */
	public static final class HslAdjustment {
		public final float hue;
		public final float saturation;
		public final float lightness;

		public HslAdjustment(float hue, float saturation, float lightness) {
			this.hue = hue;
			this.saturation = saturation;
			this.lightness = lightness;
		}
	}
}
