/*
 * Writes SDK log lines under one fixed tag at debug, info or error level. printStackTrace logs an
 * exception together with its stack trace.
 */
package com.games.gp.sdks;

import android.util.Log;

/**
 * SDK日志, 统一TAG
 */
public class Logger {
    private static final String TAG = "GPSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void printStackTrace(Exception ex) {
        Log.e(TAG, "" + ex.getMessage(), ex);
    }
}
