/*
 * Static wrappers over android.util.Log at debug, info, warn and error levels. The one-argument
 * forms use the default tag, and a null or empty tag falls back to it.
 */
package com.calravo.core.utils.log;

import android.util.Log;

/**
 * Logging with a default tag.
 */
public class LogUtils {

    private static final String TAG = "chuchupai";

    /**
     * log is an alias for the debug level.
     */
    public static void log(String message) {
        debug(TAG, message);
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void debug(String message) {
        debug(TAG, message);
    }

    public static void debug(String tag, String message) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tagOf(tag), String.valueOf(message));
    }

    public static void info(String message) {
        info(TAG, message);
    }

    public static void info(String tag, String message) {
        Log.i(tagOf(tag), String.valueOf(message));
    }

    public static void warn(String message) {
        warn(TAG, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tagOf(tag), String.valueOf(message));
    }

    public static void error(String message) {
        error(TAG, message);
    }

    public static void error(String tag, String message) {
        Log.e(tagOf(tag), String.valueOf(message));
    }

    /**
     * Uses the default tag directly and attaches the throwable's stack trace.
     */
    public static void error(String message, Throwable throwable) {
        Log.e(TAG, String.valueOf(message), throwable);
    }

    private static String tagOf(String tag) {
        return tag == null || tag.isEmpty() ? TAG : tag;
    }
}
