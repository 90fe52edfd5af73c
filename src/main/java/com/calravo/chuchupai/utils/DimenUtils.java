package com.calravo.chuchupai.utils;

import android.content.res.Resources;

public class DimenUtils {

    /**
     * dp in pixels on this screen, rounded.
     */
    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
