package com.calravo.chuchupai.im.chuchuim;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

/**
 * Badge background: a filled shape with a stroke whose corners are rounded by half its height,
 * so it is a circle when square and a pill when wider.
 */
public class GradientBadgeDrawable extends GradientDrawable {

    public GradientBadgeDrawable(int bgColor, int strokeColor, int strokeWidth) {
        setShape(RECTANGLE);
        setColor(bgColor);
        setStroke(strokeWidth, strokeColor);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        setCornerRadius(bounds.height() / 2f);
    }
}
