package com.calravo.chuchupai.permission;

import android.os.Build;

/**
 * Whether this system grants permissions at install time.
 */
public class BuildVersion {

    /**
     * True before Android 6, where granted permissions are only checked, never asked for.
     */
    public static boolean shouldCheckDirectly() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }
}
