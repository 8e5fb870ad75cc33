/*
 * Process-wide singleton that applies display settings to the window of the activity given to
 * setActivity: keep-screen-on, brightness, screen-off timeout and app version number.
 * setBrightness and setSleepMode do nothing until setActivity has run. updateScreenLock and
 * getScreenOffTimeoutSeconds use the activity directly, so they need that call first.
 */
package com.cyletro.rdisplay;

import android.app.Activity;
import android.content.Context;

public final class HardwareManager {

	final static private HardwareManager instance = new HardwareManager();

	private Context appContext = null;
	private Activity activity = null;
	
	public boolean screenOnEnabled = false;
	
	private HardwareManager() {
	}

	public final static HardwareManager getInstance() {
		return instance;
	}

	/**
	 * Setting ORs the keep-screen-on flag into the window attributes and writes them back;
	 * clearing goes through clearFlags instead.
	 */
	private void setKeepScreenOn(boolean set) {
		android.view.Window window = activity.getWindow();
		android.view.WindowManager.LayoutParams layout = window.getAttributes();
		if (set) {
			layout.flags |= android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			window.setAttributes(layout);
		} else {
			window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	
	public final static int getEcuId() {
		return 512;
	}

	private String getAppVersionName() {
		String versionName = "";
		if(activity != null) {
			try {
				android.content.pm.PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
				versionName = pi.versionName;
			} catch (android.content.pm.PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return versionName;
	}
	
	/**
	 * Maps a 0 to 15 level linearly onto window brightness in steps of about 1/15: level 7.5 gives
	 * 0.5, 15 or more gives about 1.0, and 0 or below is held at 0.06 rather than 0.
	 */
	public final void setBrightness(float level) {
		float bright;
		if (level <= 0)
			bright = 0.06f;
		else if (level > 15) 
			bright = 0.06666667f * 15f;
		else
			bright = 0.06666667f * level;

		if (activity != null) {
			android.view.WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			lp.screenBrightness = bright;
			activity.getWindow().setAttributes(lp);
		}
	}

	/**
	 * Any positive radio count lets the screen sleep; zero or a negative count keeps it on.
	 */
	public final void updateScreenLock(int numRadios) {
		if (numRadios > 0) {
			setKeepScreenOn(false);
		} else {
			setKeepScreenOn(true);
		}
	}

	/**
	 * Mode 0 keeps the screen on; any other mode lets it sleep. Does nothing before setActivity.
	 */
	public final void setSleepMode(byte mode) {
		if (activity != null) {
			setKeepScreenOn(mode == 0);
		}
	}

	public final void setActivity(android.app.Activity activity) {
		this.activity = activity;
	}

	public final void setApplication(android.app.Application application) {
		this.appContext = application;
	}

	public final int getScreenOffTimeoutSeconds() {
		int screenOffTimeout = -1;
		try {
		  screenOffTimeout = android.provider.Settings.System.getInt(activity.getContentResolver(), android.provider.Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (android.provider.Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		// Integer division turns milliseconds into whole seconds, e.g. 30000 gives 30; the -1 left
		// when the setting is missing becomes 0.
		return screenOffTimeout / 1000;
	}

	public final int getDisplaySoftwareVersion() {
		int major = 0;
		int minor = 0;
		try {
			String version = getAppVersionName();
			String[] versionArray = version.split("\\.");			
			// Only a two-part version counts: "2.15" gives 2*100+15 = 215, while "1.2.3" or ""
			// give 0, and "2.x" gives 200 because major is already set when parsing the minor part
			// throws.
			if(versionArray!=null && versionArray.length==2) {
				major = Integer.parseInt(versionArray[0]);
				minor = Integer.parseInt(versionArray[1]);
			}
		} catch (NumberFormatException e) {
			android.util.Log.e("HardwareManager", "getDisplayNormalizedSWVersion, exception: " + e.toString());			
		}		
		return minor + major * 100;
	}
}
