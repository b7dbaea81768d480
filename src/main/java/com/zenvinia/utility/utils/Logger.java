/*
 * Five public entry points share one writer and one tag and differ only in priority: three log at
 * DEBUG, one at INFO and one at VERBOSE.
 */
package com.zenvinia.utility.utils;

import android.util.Log;

/**
 * App-wide log switch: every method writes to android.util.Log only while enabled is true.
 */
public class Logger {
    private static final String TAG = "Logger";

    public static boolean enabled = true;

    public static void log(String message) {
        write(Log.DEBUG, message);
    }

    public static void logDebug(String message) {
        write(Log.DEBUG, message);
    }

    public static void debug(String message) {
        write(Log.DEBUG, message);
    }

    public static void info(String message) {
        write(Log.INFO, message);
    }

    public static void print(String message) {
        write(Log.VERBOSE, message);
    }

    private static void write(int priority, String message) {
        if (enabled) {
            // String.valueOf turns a null message into the text null, since Log.println rejects a
            // null message.
            Log.println(priority, TAG, String.valueOf(message));
        }
    }
}
