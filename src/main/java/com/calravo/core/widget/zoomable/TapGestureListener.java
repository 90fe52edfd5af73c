package com.calravo.core.widget.zoomable;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Tap listener for a ZoomableDraweeView: a double tap zooms to 2x around the tapped point, or
 * back to 1x when already zoomed. Single tap and long press do nothing unless overridden.
 */
public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ZoomableDraweeView view;

    public TapGestureListener(ZoomableDraweeView view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (view.getScale() > ZoomableDraweeView.MIN_SCALE) {
            view.zoomTo(ZoomableDraweeView.MIN_SCALE, e.getX(), e.getY());
        } else {
            view.zoomTo(DOUBLE_TAP_SCALE, e.getX(), e.getY());
        }
        return true;
    }
}
