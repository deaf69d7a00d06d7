package com.sysabex.akademim.util;

import android.util.Log;

/**
 * Log gate over android.util.Log: writes only while LOG is true. A null message is logged as
 * "null" rather than thrown on.
 */
public final class ALog {

    public static boolean LOG = false;

    private ALog() {
    }

    public static void d(String tag, String message) {
        if (LOG) Log.d(tag, String.valueOf(message));
    }

    public static void v(String tag, String message) {
        if (LOG) Log.v(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        if (LOG) Log.e(tag, String.valueOf(message));
    }
}
