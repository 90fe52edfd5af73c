/*
 * Type-dispatching reads and writes on the default preferences file. The runtime class of the
 * default or of the value picks the typed SharedPreferences call, and any other type is treated as
 * a String. Writes use apply.
 */
package com.calravo.core.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences by value type, on the same file as {@link SharedPrefsUtils}.
 */
public class PreferenceUtils {

    public static long getLong(Context context, String key, long defValue) {
        return SharedPrefsUtils.getLong(context, key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPrefsUtils.putLong(context, key, value);
    }

    public static void remove(Context context, String key) {
        SharedPrefsUtils.preferences(context).edit().remove(key).apply();
    }

    /**
     * Reads key as the type of defValue (String, Boolean, Integer, Long or Float).
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defValue) {
        SharedPreferences preferences = SharedPrefsUtils.preferences(context);
        Object value;
        // defValue's class picks the getter, so it must match the type stored under key; a null
        // defValue takes the String branch.
        if (defValue instanceof Boolean) {
            value = preferences.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            value = preferences.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            value = preferences.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            value = preferences.getFloat(key, (Float) defValue);
        } else {
            value = preferences.getString(key, (String) defValue);
        }
        // Unchecked cast: the caller's T must match the branch taken, or a ClassCastException
        // appears where the result is used.
        return (T) value;
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = SharedPrefsUtils.preferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types are saved as their toString; a Double 3.5 becomes "3.5", readable back
            // only with a String default.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
