/*
 * Builds an icon-over-title column inside a FrameLayout with a badge on top, and keeps icon and
 * title colour in step with a checked flag. setItem, setIconDrawables and setChecked each change
 * state and then call refresh, the one place that pushes the current state into the views.
 * onLayout lets the FrameLayout place the column, then moves the badge to an anchor on the icon
 * using the badge's own offsets.
 */
package com.priletor.core.widget.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priletor.core.widget.badge.Badge;

/**
 * One bottom bar tab: an icon above a title, both centred, with a Badge over the icon's top
 * right. Checking the item switches icon and title colour to the checked ones.
 */
public class BottomBarItemView extends FrameLayout {

    /**
     * Used when an item gives no colour or one Color.parseColor rejects.
     */
    private static final int DEFAULT_NORMAL_COLOR = 0xFF666666;
    private static final int DEFAULT_CHECKED_COLOR = 0xFFFF516A;

    private ImageView iconView;
    private TextView titleView;
    private Badge badge;

    /**
     * Either may be null; refresh then shows no icon for that state.
     */
    private Drawable checkedIcon;
    private Drawable normalIcon;
    private int checkedColor = DEFAULT_CHECKED_COLOR;
    private int normalColor = DEFAULT_NORMAL_COLOR;
    /**
     * Starts unchecked, so the normal icon and colour show until setChecked(true).
     */
    private boolean checked;

    public BottomBarItemView(Context context) {
        super(context);
        init();
    }

    public BottomBarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomBarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the child views exist before any setter runs.
     */
    private void init() {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);

        iconView = new ImageView(getContext());
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The icon box is fixed at 24dp square; FIT_CENTER scales any drawable into it, keeping
        // its aspect ratio.
        int iconSize = dp(24);
        content.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));

        titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setIncludeFontPadding(false);
        content.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The column is centred in the frame; the badge is added afterwards so it draws on top.
        addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        badge = new Badge(getContext());
        // Top/start gravity only matters until onLayout moves the badge; the 16dp height matches
        // the badge's minimum size.
        addView(badge, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(16),
                Gravity.TOP | Gravity.START));
        // Applies the default colours before any item is set.
        refresh();
    }

    /**
     * Applies an item's icons, title, colours ("#rrggbb"; unreadable ones keep the defaults),
     * text size (sp) and icon padding (dp, the gap between icon and title).
     */
    public void setItem(BottomBarItem item) {
        checkedIcon = item.getCheckedIcon();
        normalIcon = item.getNormalIcon();
        checkedColor = parseColor(item.getCheckedColor(), DEFAULT_CHECKED_COLOR);
        normalColor = parseColor(item.getNormalColor(), DEFAULT_NORMAL_COLOR);
        titleView.setText(item.getTitle());
        // A size of 0 or less keeps the current title size.
        if (item.getTextSize() > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTextSize());
        }
        // The cast holds because init added titleView to a LinearLayout with
        // LinearLayout.LayoutParams. Example: iconPadding 4 at density 2.0 gives an 8px top
        // margin.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        params.topMargin = dp(item.getIconPadding());
        // Setting the params back makes the layout pick up the new margin.
        titleView.setLayoutParams(params);
        refresh();
    }

    /**
     * Replaces both icons; the one for the current state is shown at once.
     */
    public void setIconDrawables(Drawable checked, Drawable normal) {
        checkedIcon = checked;
        normalIcon = normal;
        refresh();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        refresh();
    }

    public boolean isChecked() {
        return checked;
    }

    public Badge getBadge() {
        return badge;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super places the column first so its position is known; the badge's position from super
        // is then replaced.
        super.onLayout(changed, left, top, right, bottom);
        // The badge's top left corner sits at the icon's top centre, moved by the badge offset.
        ViewGroup content = (ViewGroup) iconView.getParent();
        // Example: column left 30, icon left 10 inside it and icon width 48 give anchorX 30 + 10 +
        // 24 = 64; the badge's default 6dp offset at density 2 adds 12, so its left edge is 76.
        int anchorX = content.getLeft() + iconView.getLeft() + iconView.getWidth() / 2;
        int anchorY = content.getTop() + iconView.getTop();
        int badgeLeft = anchorX + Math.round(badge.getOffsetX());
        int badgeTop = anchorY + Math.round(badge.getOffsetY());
        badge.layout(badgeLeft, badgeTop, badgeLeft + badge.getMeasuredWidth(),
                badgeTop + badge.getMeasuredHeight());
    }

    private void refresh() {
        // Both states are read from the fields, so icons, colours and the checked flag can be
        // changed in any order.
        iconView.setImageDrawable(checked ? checkedIcon : normalIcon);
        titleView.setTextColor(checked ? checkedColor : normalColor);
    }

    private static int parseColor(String color, int defaultColor) {
        // Null or empty takes the default without parsing.
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            // Accepts "#rrggbb", "#aarrggbb" and the platform's named colours; anything else
            // throws and falls back to the default.
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    private int dp(float value) {
        // Rounded to the nearest pixel: 24dp at density 1.5 is 36px, 16dp at 2.75 is 44px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
