/*
 * Resolves skinned, day or night drawables for the UI and exposes the current skin's typeface and
 * colours. initialize must run first, because it stores the context and builds the six skin
 * definitions. getBitmap searches drawable names from most to least specific, recolours bitmaps
 * for some skins and caches the result under the plain name. setSkin and setNightMode clear that
 * cache whenever they change state, so later lookups resolve the new variant.
 */
package com.cyletro.rdisplay;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import com.cyletro.rdisplay.util.DebugLog;
import com.cyletro.rdisplay.util.GraphicsUtils;

import java.util.HashMap;
import java.util.HashSet;

public final class SkinManager {

	private final static SkinManager instance = new SkinManager();

	/**
	 * Static state shared by the singleton; appContext stays null until initialize, so
	 * getOrientation and getBitmap need that call first.
	 */
	private static Context appContext = null;
	private static boolean initialized = false;
	private static boolean nightMode = false;
	/**
	 * skins, defaultSkin and currentSkin stay null until initialize; after it, currentSkin always
	 * points at one of the six definitions.
	 */
	private SkinDefinition[] skins = null;
	private SkinDefinition defaultSkin = null;
	private SkinDefinition currentSkin = null;
	/**
	 * Maps the plain resource name passed to getBitmap to its decoded, possibly recoloured bitmap;
	 * orientation is not part of the key, so an entry stays until clearBitmapCache runs.
	 */
	private static HashMap bitmapCache;
	private static BitmapFactory.Options decodeOptions;

	/**
	 * Fully resolved drawable names that getBitmap leaves unfiltered in day and night mode
	 * respectively; every other resolved name goes through applyThemeFilter.
	 */
	private static HashSet dayResourceNames;
	private static HashSet nightResourceNames;

	/**
	 * Runs once, during static initialisation of the singleton, so the cache and both name sets
	 * exist before any static method uses them.
	 */
	private SkinManager() {
		DebugLog.info("SkinManager", "Starting SkinManager");

		bitmapCache = new HashMap();

		dayResourceNames = new HashSet();
		dayResourceNames.add("a_empty");
		dayResourceNames.add("a_logobury");
		dayResourceNames.add("day_b_a2dp_next_1");
		dayResourceNames.add("day_b_a2dp_prev_1");
		dayResourceNames.add("day_b_a2dp_stop_1");
		dayResourceNames.add("day_b_a2dp_volume_1");
		dayResourceNames.add("day_b_album");
		dayResourceNames.add("day_b_antenna0");
		dayResourceNames.add("day_b_antenna1");
		dayResourceNames.add("day_b_antenna2");
		dayResourceNames.add("day_b_antenna3");
		dayResourceNames.add("day_b_antenna4");
		dayResourceNames.add("day_b_antenna5");
		dayResourceNames.add("day_b_artist");
		dayResourceNames.add("day_b_battery0");
		dayResourceNames.add("day_b_battery1");
		dayResourceNames.add("day_b_battery2");
		dayResourceNames.add("day_b_battery3");
		dayResourceNames.add("day_b_battery4");
		dayResourceNames.add("day_b_battery5");
		dayResourceNames.add("day_b_bluetooth0");
		dayResourceNames.add("day_b_bluetooth1");
		dayResourceNames.add("day_b_button_arrowdown_0");
		dayResourceNames.add("day_b_button_arrowdown_1");
		dayResourceNames.add("day_b_button_arrowup_0");
		dayResourceNames.add("day_b_button_arrowup_1");
		dayResourceNames.add("day_b_button_back_0");
		dayResourceNames.add("day_b_button_back_1");
		dayResourceNames.add("day_b_button_clear_0");
		dayResourceNames.add("day_b_button_clear_1");
		dayResourceNames.add("day_b_button_conference");
		dayResourceNames.add("day_b_button_greencall_0");
		dayResourceNames.add("day_b_button_greencall_1");
		dayResourceNames.add("day_b_button_greencallbig_0");
		dayResourceNames.add("day_b_button_greencallbig_1");
		dayResourceNames.add("day_b_button_minus_1");
		dayResourceNames.add("day_b_button_more_1");
		dayResourceNames.add("day_b_button_ok_0");
		dayResourceNames.add("day_b_button_ok_1");
		dayResourceNames.add("day_b_button_plus_1");
		dayResourceNames.add("day_b_button_redcall_0");
		dayResourceNames.add("day_b_button_redcall_1");
		dayResourceNames.add("day_b_button_redcallbig_1");
		dayResourceNames.add("day_b_button_stop_1");
		dayResourceNames.add("day_b_checkbutton0");
		dayResourceNames.add("day_b_checkbutton1");
		dayResourceNames.add("day_b_connect0");
		dayResourceNames.add("day_b_connect1");
		dayResourceNames.add("day_b_connect2");
		dayResourceNames.add("day_b_digit_0_plus");
		dayResourceNames.add("day_b_digit_0");
		dayResourceNames.add("day_b_digit_10");
		dayResourceNames.add("day_b_digit_11");
		dayResourceNames.add("day_b_digit_12");
		dayResourceNames.add("day_b_digit_1");
		dayResourceNames.add("day_b_digit_2");
		dayResourceNames.add("day_b_digit_3");
		dayResourceNames.add("day_b_digit_4");
		dayResourceNames.add("day_b_digit_5");
		dayResourceNames.add("day_b_digit_6");
		dayResourceNames.add("day_b_digit_7");
		dayResourceNames.add("day_b_digit_8");
		dayResourceNames.add("day_b_digit_9");
		dayResourceNames.add("day_b_digit_empty");
		dayResourceNames.add("day_b_headset_0");
		dayResourceNames.add("day_b_headset");
		dayResourceNames.add("day_b_icon_incoming_1");
		dayResourceNames.add("day_b_icon_outgoing_1");
		dayResourceNames.add("day_b_mainmenudialnumber");
		dayResourceNames.add("day_b_mainmenumore");
		dayResourceNames.add("day_b_mainmenuphonebook");
		dayResourceNames.add("day_b_mainmenuvoicedialmagic");
		dayResourceNames.add("day_b_mainmenuvoicedial");
		dayResourceNames.add("day_b_message0");
		dayResourceNames.add("day_b_message1");
		dayResourceNames.add("day_b_message2");
		dayResourceNames.add("day_b_message3");
		dayResourceNames.add("day_b_music0");
		dayResourceNames.add("day_b_music1");
		dayResourceNames.add("day_b_phone1");
		dayResourceNames.add("day_b_phone2");
		dayResourceNames.add("day_b_phone_general");
		dayResourceNames.add("day_b_phone_home");
		dayResourceNames.add("day_b_phone_mobile");
		dayResourceNames.add("day_b_phone_office");
		dayResourceNames.add("day_b_phone_sim");
		dayResourceNames.add("day_b_phone_unknown");
		dayResourceNames.add("day_b_playrecorderstatus");
		dayResourceNames.add("day_b_radiobutton0");
		dayResourceNames.add("day_b_radiobutton1");
		dayResourceNames.add("day_b_recrecorderstatus");
		dayResourceNames.add("day_b_speaker0");
		dayResourceNames.add("day_b_speaker1");
		dayResourceNames.add("day_b_speaker2");
		dayResourceNames.add("day_b_speaker3");
		dayResourceNames.add("day_b_speaker4");
		dayResourceNames.add("day_b_speaker5");
		dayResourceNames.add("day_b_switch_moon");
		dayResourceNames.add("day_b_switch_sun");
		dayResourceNames.add("day_b_title");
		dayResourceNames.add("day_land_b_a2dp_play_transparent_bgd");
		dayResourceNames.add("day_port_b_a2dp_play_transparent_bgd");

		nightResourceNames = new HashSet();
		nightResourceNames.add("a_empty");
		nightResourceNames.add("a_logobury");
		nightResourceNames.add("night_b_button_greencall_1");
		nightResourceNames.add("night_b_button_greencallbig_1");
		nightResourceNames.add("night_b_button_redcall_1");
		nightResourceNames.add("night_b_button_redcallbig_1");
		nightResourceNames.add("night_b_button_stop_1");
		nightResourceNames.add("night_b_switch_moon");
		nightResourceNames.add("night_b_switch_sun");
		nightResourceNames.add("night_land_b_a2dp_play_transparent_bgd");
		nightResourceNames.add("night_port_b_a2dp_play_transparent_bgd");
		nightResourceNames.add("night_b_checkbutton1");
		nightResourceNames.add("night_b_radiobutton1");
		nightResourceNames.add("night_b_recrecorderstatus");
	}

	public static int getOverlayColor() {
		return 0x80808080;
	}

	/**
	 * getBitmap uses this to choose land_ or port_, treating any orientation other than portrait
	 * as landscape.
	 */
	public static int getOrientation() {
		return appContext.getResources().getConfiguration().orientation;
	}

	public final static SkinManager getInstance() {
		return instance;
	}

	/**
	 * Only empties the map and logs its size first; it does not call recycle on the bitmaps.
	 */
	public final static void clearBitmapCache() {
		if (bitmapCache != null) {
			DebugLog.debug("SkinManager", "Resources statistics before clean, registered " + bitmapCache.size() + " items");
			bitmapCache.clear();
		}
	}

	/**
	 * Returns true only when the mode actually changes, and only then drops cached bitmaps, since
	 * they were resolved with the old day_ or night_ prefix.
	 */
	public static boolean setNightMode(boolean nightMode) {
		boolean res = false;
		if (SkinManager.nightMode != nightMode) {
			SkinManager.nightMode = nightMode;
			res = true;
		}
		if (res)
			SkinManager.clearBitmapCache();

		return res;
	}

	public static boolean isNightMode() {
		return nightMode;
	}

	private static String getThemePrefix() {
		return nightMode ? "night_" : "day_";
	}

	/**
	 * Skins 0 and 2 have their own drawables and pass through unchanged, as does any id not
	 * listed; ids 1, 3, 4 and 5 reuse the default skin's drawables and recolour them with their
	 * HSL preset.
	 */
	private Bitmap applyThemeFilter(Bitmap src) {
		Bitmap res = src;
		switch (currentSkin.id) {
		case 0: {
			break;
		}
		case 2: {
			break;
		}
		case 1: {
			res = GraphicsUtils.adjustBitmapHsl(src, Presets.wideFrame.hue,
					Presets.wideFrame.saturation, Presets.wideFrame.lightness);
			break;
		}
		case 3: {
			res = GraphicsUtils.adjustBitmapHsl(src, Presets.plainFrame.hue,
					Presets.plainFrame.saturation, Presets.plainFrame.lightness);
			break;
		}
		case 4: {
			res = GraphicsUtils.adjustBitmapHsl(src, Presets.mediumFrame.hue,
					Presets.mediumFrame.saturation, Presets.mediumFrame.lightness);
			break;
		}
		case 5: {
			res = GraphicsUtils.adjustBitmapHsl(src, Presets.smallFrame.hue,
					Presets.smallFrame.saturation, Presets.smallFrame.lightness);
			break;
		}
		}
		return res;
	}

	/**
	 * Pairs with applyThemeFilter: skins 0 and 2 look up drawables under their own name, every
	 * other skin under the default skin's name, so skin "g" (id 1) searches "b_" names.
	 */
	private String getSkinPrefix() {
		String prefix;

		switch (currentSkin.id) {
		case 0:
		case 2:
			prefix = new StringBuilder(currentSkin.name)
				.append("_")
				.toString();
			break;

		default:
			prefix = new StringBuilder(defaultSkin.name)
				.append("_")
				.toString();
			break;
		}
		return prefix;
	}

	public final Bitmap getBitmap(String resName) {
		Bitmap res = null;

		// Null or empty names decode the a_empty drawable directly and are not cached.
		if (resName == null || resName.equals("")) {
			DebugLog.warn("SkinManager", "No bitmap found for key: [" + resName + "]" + ", TO FIX !!!");
			res = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.a_empty, decodeOptions);
		} else {
			if (!bitmapCache.containsKey(resName)) {
				int resId;

				// Lookup order: theme+orientation+skin, theme+skin, theme, plain name
				String themedResName = new StringBuilder(getThemePrefix())
				.append((getOrientation() != Configuration.ORIENTATION_PORTRAIT) ? "land_" : "port_")
				.append(getSkinPrefix()).append(resName).toString();
	
				// Example, night mode, landscape, skin "g", resName "title": the tries are
				// night_land_b_title, night_b_title, night_title and then title, with
				// getIdentifier returning 0 for each name that does not exist.
				resId = appContext.getResources().getIdentifier(themedResName, "drawable", "com.cyletro.rdisplay");		

				if (resId == 0) {
					themedResName = getThemePrefix() + getSkinPrefix() + resName;
					resId = appContext.getResources().getIdentifier(themedResName, "drawable", "com.cyletro.rdisplay");
					if (resId == 0) {
						themedResName = getThemePrefix() + resName;
						resId = appContext.getResources().getIdentifier(themedResName, "drawable", "com.cyletro.rdisplay");
						if (resId == 0) {
							themedResName = resName;
							resId = appContext.getResources().getIdentifier(themedResName, "drawable", "com.cyletro.rdisplay");
						}
					}
				}

				res = BitmapFactory.decodeResource(appContext.getResources(), resId, decodeOptions);

				// A failed decode returns a_empty without caching, so the same lookup is retried
				// on the next call.
				if (res == null) {
					DebugLog.warn("SkinManager", "No bitmap found for key: [" + resName + "]" + ", TO FIX !!!");				
					return BitmapFactory.decodeResource(appContext.getResources(), R.drawable.a_empty, decodeOptions);
				} else {
					// The exemption sets are checked against the resolved name, not resName: with
					// skin "b" in day mode, "title" resolving to day_b_title stays as decoded,
					// while a name found only at the plain fallback goes through applyThemeFilter.
					if (nightMode) {
						if (!nightResourceNames.contains(themedResName)) {
							res = applyThemeFilter(res);
						}
					} else {
						if (!dayResourceNames.contains(themedResName))
							res = applyThemeFilter(res);
					}
	
					// Stored under the caller's plain name so later calls skip all four lookups.
					bitmapCache.put(resName, res);
				}
			}

			// Read back from the cache even right after a put, so both paths return the stored
			// object.
			res = (Bitmap) bitmapCache.get(resName);
		}
		return res;
	}

	/**
	 * Only the first call takes effect; later calls log a warning and keep the existing context
	 * and skins.
	 */
	public final void initialize(android.content.Context context) {
		if (!initialized) {
			DebugLog.info("SkinManager", "SkinManager initialization");
			appContext = context;
			decodeOptions = new BitmapFactory.Options();
			// ARGB_8888 keeps full 8-bit alpha and colour channels, and inScaled false decodes
			// drawables at their stored pixel size without density scaling.
			decodeOptions.inPreferredConfig= Bitmap.Config.ARGB_8888;
			decodeOptions.inScaled = false;
			
			SkinDefinition skinB = new SkinDefinition(this, "b", 0,
					Typeface.createFromAsset(appContext.getAssets(), "fonts/MyriadPro-SemiboldCond.otf"),
					Typeface.createFromAsset(appContext.getAssets(), "fonts/MyriadPro-LightCond.otf"),
					0xFFD7DAE2, 0xFFD7DAE2, 0xFFF2A265, 0xFFF2A265);

			// The other skins share skin B's typefaces and colours, so they differ only in
			// drawable prefix and recolouring.
			SkinDefinition skinR = new SkinDefinition(this, "r", 2,
					skinB.dayTypeface, skinB.nightTypeface, skinB.dayPrimaryColor, skinB.nightPrimaryColor, skinB.daySecondaryColor, skinB.nightSecondaryColor);
			SkinDefinition skinG = new SkinDefinition(this, "g", 1,
					skinB.dayTypeface, skinB.nightTypeface, skinB.dayPrimaryColor, skinB.nightPrimaryColor, skinB.daySecondaryColor, skinB.nightSecondaryColor);
			SkinDefinition skinA = new SkinDefinition(this, "a", 3,
					skinB.dayTypeface, skinB.nightTypeface, skinB.dayPrimaryColor, skinB.nightPrimaryColor, skinB.daySecondaryColor, skinB.nightSecondaryColor);
			SkinDefinition skinY = new SkinDefinition(this, "y", 4,
					skinB.dayTypeface, skinB.nightTypeface, skinB.dayPrimaryColor, skinB.nightPrimaryColor, skinB.daySecondaryColor, skinB.nightSecondaryColor);
			SkinDefinition skinO = new SkinDefinition(this, "o", 5,
					skinB.dayTypeface, skinB.nightTypeface, skinB.dayPrimaryColor, skinB.nightPrimaryColor, skinB.daySecondaryColor, skinB.nightSecondaryColor);

			// Array order is not id order (skinR has id 2 but index 1); setSkin searches by id,
			// not by index.
			skins = new SkinDefinition[6];
			skins[0] = skinB;
			skins[1] = skinR;
			skins[2] = skinG;
			skins[3] = skinA;
			skins[4] = skinY;
			skins[5] = skinO;

			// The default skin also supplies the drawable prefix for the skins that reuse its
			// drawables.
			defaultSkin = skinB;
			currentSkin = defaultSkin;

			initialized = true;
		} else
			DebugLog.warn("SkinManager", "SkinManager another initialization, shouldn't happen.");
	}

	/**
	 * Unknown ids fall back to the default skin and report a change; a known id reports a change
	 * only if it differs from the current skin, and any change clears the bitmap cache. Example:
	 * setSkin(9) selects "b" and returns true even if "b" was already current. Needs initialize
	 * first, because skins is null until then.
	 */
	public final boolean setSkin(int skin) {
		boolean res = false;

		SkinDefinition sd = null;
		{
			int i;
			for (i = 0; i < skins.length; ++i) {
				if (skin == skins[i].id) {
					sd = skins[i];
					break;
				}
			}
		}

		if (sd != null) {
			if (!((sd != null) && (sd.name == currentSkin.name))) {
				currentSkin = sd;
				res = true;
			}
		} else {
			currentSkin = defaultSkin;
			res = true;
		}
		if (res)
			clearBitmapCache();

		return res;
	}

	/**
	 * This getter and the two colour getters below return the day or night value of the current
	 * skin, following the static night-mode flag.
	 */
	public final Typeface getTypeface() {
		return !nightMode ? currentSkin.dayTypeface : currentSkin.nightTypeface;
	}

	public final int getPrimaryColor() {
		return !nightMode ? currentSkin.dayPrimaryColor : currentSkin.nightPrimaryColor;
	}

	public final int getSecondaryColor() {
		return !nightMode ? currentSkin.daySecondaryColor : currentSkin.nightSecondaryColor;
	}

	/**
	 * A skin: its name (the drawable prefix), id, and the typefaces and colours for day and night.
	 */
	static final class SkinDefinition {
		final String name;
		final int id;
		final Typeface dayTypeface;
		final Typeface nightTypeface;
		final int dayPrimaryColor;
		final int nightPrimaryColor;
		final int daySecondaryColor;
		final int nightSecondaryColor;

		SkinDefinition(SkinManager owner, String name, int id, Typeface dayTypeface, Typeface nightTypeface,
				int dayPrimaryColor, int nightPrimaryColor, int daySecondaryColor, int nightSecondaryColor) {
			this.name = name;
			this.id = id;
			this.dayTypeface = dayTypeface;
			this.nightTypeface = nightTypeface;
			this.dayPrimaryColor = dayPrimaryColor;
			this.nightPrimaryColor = nightPrimaryColor;
			this.daySecondaryColor = daySecondaryColor;
			this.nightSecondaryColor = nightSecondaryColor;
		}
	}
}
