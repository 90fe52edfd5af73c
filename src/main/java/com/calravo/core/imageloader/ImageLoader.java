/*
 * Eagerly created singleton that starts Fresco at most once, with the application context, and
 * clears its memory caches under memory pressure.
 */
package com.calravo.core.imageloader;

import android.content.ComponentCallbacks2;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The app's image pipeline (Fresco): started once, trimmed when memory runs low.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context.getApplicationContext());
        }
    }

    public void onTrimMemory(int level) {
        // RUNNING_LOW and every higher level, including UI_HIDDEN and the background levels, clear
        // the caches; RUNNING_MODERATE is ignored.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            onLowMemory();
        }
    }

    public void onLowMemory() {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }
}
