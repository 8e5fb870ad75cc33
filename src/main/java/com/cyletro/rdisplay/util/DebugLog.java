/*
 * Wraps each android.util.Log call in a level flag: a disabled level returns 0 without logging,
 * and an enabled one passes through Log's own return value.
 */
package com.cyletro.rdisplay.util;

import android.util.Log;

/**
 * Wrapper around default Android Log class which suppresses all
 * kind of logging output unless logging level is set enough.
 */
public final class DebugLog {
	public static int debugLevel = Log.INFO;

    /**
     * These flags are computed once, from debugLevel's value when the class is initialized, so
     * assigning debugLevel later does not change them; with the default INFO, verbose and debug
     * output are off while info, warn, error and assert are on.
     */
    public static final boolean enableVerbose = (debugLevel <= Log.VERBOSE);
    public static final boolean enableDebug = (debugLevel <= Log.DEBUG);
    public static final boolean enableInfo = (debugLevel <= Log.INFO);
    public static final boolean enableWarn = (debugLevel <= Log.WARN);
    public static final boolean enableError = (debugLevel <= Log.ERROR);
    public static final boolean enableAssert = (debugLevel <= Log.ASSERT);

	public static int verbose(String tag, String msg) {
        return enableVerbose ? Log.v(tag, msg) : 0;
    }

    public static int debug(String tag, String msg) {
        return enableDebug ? Log.d(tag, msg) : 0;
    }

    public static int debugThrowable(String tag, String msg, Throwable tr) {
        return enableDebug ? Log.d(tag, msg, tr) : 0;
    }

    public static int info(String tag, String msg) {
        return enableInfo ? Log.i(tag, msg) : 0;
    }

    public static int warn(String tag, String msg) {
        return enableWarn ? Log.w(tag, msg) : 0;
    }

    public static int warnThrowable(String tag, String msg, Throwable tr) {
        return enableWarn ? Log.w(tag, msg, tr) : 0;
    }

    public static int error(String tag, String msg) {
        return enableError ? Log.e(tag, msg) : 0;
    }

    public static int errorThrowable(String tag, String msg, Throwable tr) {
        return enableError ? Log.e(tag, msg, tr) : 0;
    }
}
