package com.calravo.tabindicator.magicIndicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.CommonNavigator;

/**
 * Tab indicator container. It holds one navigator that draws the tabs, and passes the selected
 * page on to it.
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the shown navigator with the given one, filling this view.
     */
    public void setNavigator(CommonNavigator navigator) {
        if (this.navigator == navigator) {
            return;
        }
        removeAllViews();
        this.navigator = navigator;
        if (navigator != null) {
            addView(navigator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Marks the tab at position as selected. Does nothing without a navigator.
     */
    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.setSelectedIndex(position);
        }
    }
}
