/*
 * Reads the status bar height from the platform dimen resource and screen sizes from display
 * metrics, all in pixels.
 */
package com.priletor.core.statusbar;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Sizes of the status bar and the screen.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks the framework dimen up by name; when it is not found the id is 0 and the height is
        // reported as 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The screen as "width*height" in pixels.
     */
    public static String getScreenSize() {
        // System resources need no context. Example: metrics of 1080 by 1920 give "1080*1920".
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }
}
