/*
 * Opens the default preferences file through the application context, so every caller from any
 * Activity reaches the same file. Each put is its own edit, committed with apply.
 */
package com.calravo.core.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static access to the app's one preferences file.
 */
public class SharedPrefsUtils {

    static SharedPreferences preferences(Context context) {
        // getDefaultSharedPreferences names the file after the package, so the context only
        // supplies that name.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return preferences(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).apply();
    }
}
