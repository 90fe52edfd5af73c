package com.calravo.core.utils.file;

import android.content.Context;

import java.io.File;

/**
 * The app's own directories.
 */
public class FileUtils {

    /**
     * The cache directory, ending with a separator.
     */
    public static String getCacheDirPath(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator;
    }

    /**
     * The app's files directory, where downloaded resources such as the skin live.
     */
    public static String getAppDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
