package com.cyletro.rdisplay.util;

import android.util.Log;

/**
 * Wrapper around default Android Log class which suppresses all
 * kind of logging output unless logging level is set enough.
 */
public final class DebugLog {
	/**
	 * INFO by default, so verbose and debug output is suppressed.
	 */
	public static int level = Log.INFO;

    /**
     * These flags are fixed once at class load from the initial level. Assigning level later does
     * not change them.
     */
    public static final boolean enableVerbose = (level <= Log.VERBOSE);
    public static final boolean enableDebug = (level <= Log.DEBUG);
    public static final boolean enableInfo = (level <= Log.INFO);
    public static final boolean enableWarn = (level <= Log.WARN);
    public static final boolean enableError = (level <= Log.ERROR);
    public static final boolean enableAssert = (level <= Log.ASSERT);

	/**
	 * Returns 0 when suppressed, otherwise whatever Log returns.
	 */
	public static int v(String tag, String msg) {
        return enableVerbose ? Log.v(tag, msg) : 0;
    }

    public static int d(String tag, String msg) {
        return enableDebug ? Log.d(tag, msg) : 0;
    }

    public static int d(String tag, String msg, Throwable tr) {
        return enableDebug ? Log.d(tag, msg, tr) : 0;
    }

    public static int i(String tag, String msg) {
        return enableInfo ? Log.i(tag, msg) : 0;
    }

    public static int w(String tag, String msg) {
        return enableWarn ? Log.w(tag, msg) : 0;
    }

    public static int w(String tag, String msg, Throwable tr) {
        return enableWarn ? Log.w(tag, msg, tr) : 0;
    }

    public static int e(String tag, String msg) {
        return enableError ? Log.e(tag, msg) : 0;
    }

    public static int e(String tag, String msg, Throwable tr) {
        return enableError ? Log.e(tag, msg, tr) : 0;
    }
}
