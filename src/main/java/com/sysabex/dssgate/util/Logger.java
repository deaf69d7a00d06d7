package com.sysabex.dssgate.util;

import android.util.Log;

/**
 * Log output of the login module.
 */
public class Logger {

    private static final String TAG = "DGLogin";

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
