/*
 * Singleton that parses a URL into a Uri and hands it to the view's Fresco loader; a null view or
 * URL does nothing.
 */
package com.calravo.core.imageloader;

import android.net.Uri;

import com.calravo.core.widget.CustomImageView;

/**
 * Shows images from URLs.
 */
public class ImageLoaderManager {

    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    public void display(CustomImageView view, String url) {
        if (view != null && url != null) {
            view.setImageURI(Uri.parse(url));
        }
    }
}
