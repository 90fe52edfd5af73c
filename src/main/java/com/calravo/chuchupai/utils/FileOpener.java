/*
 * Asks the system media scanner to index files that are already written, so that gallery apps list
 * them.
 */
package com.calravo.chuchupai.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.util.List;

public class FileOpener {

    /**
     * Lets the gallery see saved files.
     */
    public static void notifyMediaScan(Context context, List<File> files) {
        // A null context or list is ignored; an empty list still calls scanFile, with no paths.
        if (context == null || files == null) {
            return;
        }
        String[] paths = new String[files.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = files.get(i).getAbsolutePath();
        }
        MediaScannerConnection.scanFile(context, paths, null, null);
    }
}
