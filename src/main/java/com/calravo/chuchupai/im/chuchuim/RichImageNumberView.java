package com.calravo.chuchupai.im.chuchuim;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Icon with a count badge at its top right. The badge is hidden (GONE) while the number is 0 or
 * less and shows "99+" above 99. It can follow a long value in the default SharedPreferences.
 */
public class RichImageNumberView extends FrameLayout {

    private ImageView iconView;
    private TextView numberView;

    private String watchKey;
    private boolean watching;
    // Kept in a field: SharedPreferences only holds its listeners weakly.
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
                    // A null key means the preferences were cleared.
                    if (watchKey != null && (key == null || watchKey.equals(key))) {
                        setNumber(readNumber(preferences));
                    }
                }
            };

    public RichImageNumberView(Context context) {
        super(context);
        init();
    }

    public RichImageNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichImageNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        iconView = new ImageView(getContext());
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(iconView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        numberView = new TextView(getContext());
        numberView.setGravity(Gravity.CENTER);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        numberView.setTextColor(Color.WHITE);
        numberView.setIncludeFontPadding(false);
        numberView.setSingleLine(true);
        numberView.setMinWidth(dp(14));
        numberView.setMinHeight(dp(14));
        numberView.setPadding(dp(3), 0, dp(3), 0);
        GradientDrawable defaultBg = new GradientDrawable();
        defaultBg.setColor(Color.RED);
        defaultBg.setCornerRadius(dp(7));
        numberView.setBackground(defaultBg);
        addView(numberView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(14),
                Gravity.TOP | Gravity.END));
        setNumber(0);
    }

    public void setIcon(@DrawableRes int drawableRes) {
        iconView.setImageResource(drawableRes);
    }

    /** Shows number on the badge: hidden at 0 or less, "99+" above 99. */
    public void setNumber(long number) {
        if (number <= 0) {
            numberView.setText("");
            numberView.setVisibility(GONE);
        } else {
            numberView.setText(number > 99 ? "99+" : String.valueOf(number));
            numberView.setVisibility(VISIBLE);
        }
    }

    public void setNumberTextColor(int color) {
        numberView.setTextColor(color);
    }

    public void setNumberBg(Drawable background) {
        numberView.setBackground(background);
    }

    /**
     * Follows the long stored under key in the default SharedPreferences: while this view is
     * attached to a window, every change of that key sets the number (0 when removed). A null
     * key stops following.
     */
    public void setWatchSPKey(String key) {
        stopWatching();
        watchKey = key;
        if (isAttachedToWindow()) {
            startWatching();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startWatching();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopWatching();
        super.onDetachedFromWindow();
    }

    private void startWatching() {
        if (watching || watchKey == null) {
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
        watching = true;
        // Catches up with changes made while detached.
        if (preferences.contains(watchKey)) {
            setNumber(readNumber(preferences));
        }
    }

    private void stopWatching() {
        if (!watching) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(getContext())
                .unregisterOnSharedPreferenceChangeListener(preferenceListener);
        watching = false;
    }

    private long readNumber(SharedPreferences preferences) {
        try {
            return preferences.getLong(watchKey, 0L);
        } catch (ClassCastException e) {
            return 0L;
        }
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
