/*
 * Holds update-related flags in static fields for the life of the process; only the ignored
 * package identifier is saved, through PreferenceUtils under a fixed key.
 */
package com.calravo.chuchupai.update;

import android.content.Context;

import com.calravo.core.utils.prefs.PreferenceUtils;

/**
 * 存储升级操作的状态
 */
public class UpdatePreferences {

    private static boolean autoCheckEnabled = true;

    private static boolean dialogShown = false;

    private static boolean ignoreEnabled = true;

    private static String ignoredKey = "calravo_ignored_update";

    public static boolean isIgnoreEnabled() {
        return ignoreEnabled;
    }

    public static void setDialogShown(boolean dialog) {
        dialogShown = dialog;
    }

    public static void saveIgnoredVersion(Context context, String version) {
        PreferenceUtils.put(context, ignoredKey, version);
    }
}
