package com.calravo.core.widget.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * Loading progress ring for a Fresco hierarchy's progress bar image: a faint full ring with a
 * white arc over it. The level (0..10000, set by Fresco) is the share of the ring the arc covers.
 */
public class ImageProgressDrawable extends Drawable {

    /**
     * Drawable levels run from 0 to 10000; level 2500 gives a 90 degree arc.
     */
    private static final int MAX_LEVEL = 10000;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final int size;

    public ImageProgressDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Intrinsic 40dp square, for example 80px at density 2.
        size = Math.round(40 * density);
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                context.getResources().getDisplayMetrics());
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        // White at alpha 0x55; setAlpha keeps this ratio.
        trackPaint.setColor(0x55FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The stroke is centred on the arc path, so subtracting its width keeps it inside the
        // bounds. 80x100 bounds with a 6px stroke give a 74px circle centred in the box.
        float diameter = Math.min(bounds.width(), bounds.height()) - progressPaint.getStrokeWidth();
        // Bounds no wider than the stroke draw nothing.
        if (diameter <= 0) {
            return;
        }
        float left = bounds.exactCenterX() - diameter / 2f;
        float top = bounds.exactCenterY() - diameter / 2f;
        arcBounds.set(left, top, left + diameter, top + diameter);
        // The full faint ring is drawn first so the arc lies over it.
        canvas.drawArc(arcBounds, 0, 360, false, trackPaint);
        float sweep = 360f * getLevel() / MAX_LEVEL;
        if (sweep > 0) {
            // Starts at -90 degrees (12 o'clock) and sweeps clockwise; zero progress draws only
            // the track.
            canvas.drawArc(arcBounds, -90, sweep, false, progressPaint);
        }
    }

    @Override
    protected boolean onLevelChange(int level) {
        // A level change needs a redraw, and returning true reports that the appearance changed.
        invalidateSelf();
        return true;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        // Scales the track's alpha by the same share; alpha 128 gives 128*85/255 = 42.
        trackPaint.setAlpha(alpha * 0x55 / 0xFF);
        progressPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        trackPaint.setColorFilter(colorFilter);
        progressPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The ring leaves transparent pixels around it and inside it.
        return PixelFormat.TRANSLUCENT;
    }
}
