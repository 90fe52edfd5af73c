package com.priletor.photopicker;

import android.app.Activity;
import android.content.Intent;

/**
 * Lets the user choose pictures or videos. The choice comes back to the starting screen as request
 * {@value #REQUEST_CODE} with the chosen {@link com.priletor.photopicker.entity.Photo}s in the
 * extra {@value #EXTRA_SELECTED_PHOTOS}.
 */
public class PhotoPicker {

    public static final int REQUEST_CODE = 233;
    public static final String EXTRA_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_SHOW_IMAGE = "SHOW_IMAGE";
    static final String EXTRA_SHOW_VIDEO = "SHOW_VIDEO";
    static final String EXTRA_SHOW_GIF = "SHOW_GIF";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private final Intent options = new Intent();

        public PhotoPickerBuilder setPhotoCount(int count) {
            options.putExtra(EXTRA_MAX_COUNT, count);
            return this;
        }

        public PhotoPickerBuilder setShowImage(boolean show) {
            options.putExtra(EXTRA_SHOW_IMAGE, show);
            return this;
        }

        public PhotoPickerBuilder setShowVideo(boolean show) {
            options.putExtra(EXTRA_SHOW_VIDEO, show);
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean show) {
            options.putExtra(EXTRA_SHOW_GIF, show);
            return this;
        }

        /**
         * The system's picker has no camera entry of its own.
         */
        public PhotoPickerBuilder setShowCamera(boolean show) {
            return this;
        }

        /**
         * The system's picker shows its own previews.
         */
        public PhotoPickerBuilder setPreviewEnabled(boolean enabled) {
            return this;
        }

        /**
         * The system's picker lays out its own grid.
         */
        public PhotoPickerBuilder setGridColumnCount(int count) {
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(options).setClass(activity, PhotoPickerActivity.class), REQUEST_CODE);
        }
    }
}
