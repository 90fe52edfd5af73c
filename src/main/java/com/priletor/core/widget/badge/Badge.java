package com.priletor.core.widget.badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Small red round count shown over a corner of an icon. It is hidden (GONE) while the number
 * is 0 or less, and shows "99+" above 99. Its host view places it using getOffsetX/getOffsetY.
 */
public class Badge extends TextView {

    private float offsetX;
    private float offsetY;

    public Badge(Context context) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFF23030);
        background.setCornerRadius(dp(8));
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        setSingleLine(true);
        setMinWidth((int) dp(16));
        setMinHeight((int) dp(16));
        setPadding((int) dp(4), 0, (int) dp(4), 0);
        setOffset(6, 0, true);
        setNumber(0);
    }

    /**
     * Shows number on the badge: hidden at 0 or less, "99+" above 99.
     */
    public void setNumber(int number) {
        if (number <= 0) {
            setText("");
            setVisibility(GONE);
        } else {
            setText(number > 99 ? "99+" : String.valueOf(number));
            setVisibility(VISIBLE);
        }
    }

    /**
     * Moves the badge by x to the right and y down from where its host puts it; the values are
     * in dp when isDpValue is true, otherwise in pixels.
     */
    public void setOffset(float x, float y, boolean isDpValue) {
        offsetX = isDpValue ? dp(x) : x;
        offsetY = isDpValue ? dp(y) : y;
        requestLayout();
    }

    /** Horizontal offset in pixels. */
    public float getOffsetX() {
        return offsetX;
    }

    /** Vertical offset in pixels. */
    public float getOffsetY() {
        return offsetY;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
