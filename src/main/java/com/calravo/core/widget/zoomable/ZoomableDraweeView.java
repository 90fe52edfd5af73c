package com.calravo.core.widget.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeView;

/**
 * Fresco image view that can be pinch-zoomed between 1x and 3x and dragged while zoomed. The
 * zoom is a matrix applied to the canvas; the image never leaves the view's edges, and an image
 * smaller than the view stays centred. An optional gesture listener receives taps.
 */
public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy> {

    public static final float MIN_SCALE = 1f;
    public static final float MAX_SCALE = 3f;

    private final Matrix transform = new Matrix();
    private final RectF imageBounds = new RectF();
    private float scale = MIN_SCALE;
    private float translateX;
    private float translateY;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector tapDetector;
    private boolean longpressEnabled = true;
    private boolean allowTouchInterceptionWhileZoomed = true;

    private float lastTouchX;
    private float lastTouchY;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    public ZoomableDraweeView(Context context) {
        super(context);
        init();
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .build();
        setHierarchy(hierarchy);
        scaleDetector = new ScaleGestureDetector(getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        // Double taps belong to the tap listener, so the double-tap-and-drag zoom is off.
        scaleDetector.setQuickScaleEnabled(false);
    }

    /**
     * When false, the parent (for example a ViewPager) may not intercept touches while the image
     * is zoomed. When true (the default) it may, except while the zoomed image can still be
     * dragged in that direction (see canScrollHorizontally).
     */
    public void setAllowTouchInterceptionWhileZoomed(boolean allow) {
        allowTouchInterceptionWhileZoomed = allow;
    }

    /**
     * Turns long press detection of the tap listener on or off (on by default).
     */
    public void setIsLongpressEnabled(boolean enabled) {
        longpressEnabled = enabled;
        if (tapDetector != null) {
            tapDetector.setIsLongpressEnabled(enabled);
        }
    }

    /**
     * Feeds this view's touch events to the listener through a GestureDetector (taps, double
     * taps, long presses). Null removes it.
     */
    public void setTapListener(GestureDetector.SimpleOnGestureListener listener) {
        if (listener == null) {
            tapDetector = null;
            return;
        }
        tapDetector = new GestureDetector(getContext(), listener);
        tapDetector.setOnDoubleTapListener(listener);
        tapDetector.setIsLongpressEnabled(longpressEnabled);
    }

    /** Current zoom factor, from 1 to 3. */
    public float getScale() {
        return scale;
    }

    /**
     * Zooms to newScale (clamped to 1..3), keeping the point (focusX, focusY) of the view still.
     */
    public void zoomTo(float newScale, float focusX, float focusY) {
        newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, newScale));
        float factor = newScale / scale;
        translateX = focusX - (focusX - translateX) * factor;
        translateY = focusY - (focusY - translateY) * factor;
        scale = newScale;
        applyTransform();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (tapDetector != null) {
            tapDetector.onTouchEvent(event);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // The drag carries on with one of the fingers still down.
                int upIndex = event.getActionIndex();
                if (event.getPointerId(upIndex) == activePointerId) {
                    int newIndex = upIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    lastTouchX = event.getX(newIndex);
                    lastTouchY = event.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                if (!scaleDetector.isInProgress() && scale > MIN_SCALE) {
                    translateX += x - lastTouchX;
                    translateY += y - lastTouchY;
                    applyTransform();
                }
                lastTouchX = x;
                lastTouchY = y;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            default:
                break;
        }

        boolean keepTouches = event.getPointerCount() > 1
                || (scale > MIN_SCALE && !allowTouchInterceptionWhileZoomed);
        ViewParent parent = getParent();
        if (keepTouches && parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }

        super.onTouchEvent(event);
        return true;
    }

    /**
     * True while zoomed and the image can still be dragged in that direction, so that a parent
     * ViewPager leaves horizontal drags to this view.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (scale <= MIN_SCALE) {
            return false;
        }
        RectF shown = getShownBounds();
        if (direction < 0) {
            return shown.left < -0.5f;
        }
        return shown.right > getWidth() + 0.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.concat(transform);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyTransform();
    }

    /** Keeps the image inside the view (or centred when smaller), then redraws. */
    private void applyTransform() {
        RectF shown = getShownBounds();
        translateX += correction(shown.left, shown.right, getWidth());
        translateY += correction(shown.top, shown.bottom, getHeight());
        transform.setScale(scale, scale);
        transform.postTranslate(translateX, translateY);
        invalidate();
    }

    private static float correction(float start, float end, int size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    /** Where the image is drawn with the current zoom, in view coordinates. */
    private RectF getShownBounds() {
        imageBounds.setEmpty();
        if (hasHierarchy()) {
            getHierarchy().getActualImageBounds(imageBounds);
        }
        if (imageBounds.isEmpty()) {
            imageBounds.set(0, 0, getWidth(), getHeight());
        }
        RectF shown = new RectF(imageBounds);
        shown.left = shown.left * scale + translateX;
        shown.right = shown.right * scale + translateX;
        shown.top = shown.top * scale + translateY;
        shown.bottom = shown.bottom * scale + translateY;
        return shown;
    }
}
