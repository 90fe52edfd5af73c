/*
 * Builds a horizontal row of tab views from an adapter and tracks which one is selected. Each call
 * to setAdapter or setAdjustMode throws the old views away and runs rebuild. In adjust mode the
 * row fills this frame directly; otherwise it sits in a scroll view that setSelectedIndex scrolls
 * after a post. The selection lives in selectedIndex and is pushed to the children by
 * updateSelection, which needs titleContainer to exist.
 */
package com.calravo.tabindicator.magicIndicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

/**
 * Row of tab title views taken from a CommonNavigatorAdapter. In adjust mode the tabs share the
 * width equally; otherwise each tab wraps its content inside a horizontally scrolling strip.
 * The selected tab's title view is the one with isSelected() true.
 */
public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    /**
     * Survives rebuilds; rebuild resets it to 0 only when it is past the new tab count.
     */
    private int selectedIndex;

    /**
     * Null in adjust mode, and both views are null while no adapter is set.
     */
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        rebuild();
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        rebuild();
    }

    /**
     * Selects the tab at index; out of range indexes are ignored. Without adjust mode the strip
     * scrolls to bring the tab to the middle.
     */
    public void setSelectedIndex(int index) {
        // This also covers the case with no adapter, because rebuild leaves titleContainer null
        // then; with an empty adapter the child count is 0, so every index is rejected.
        if (titleContainer == null || index < 0 || index >= titleContainer.getChildCount()) {
            return;
        }
        selectedIndex = index;
        updateSelection();
        if (scrollView != null) {
            // Copied into finals so the posted task works on the strip and tab captured now, even
            // if a later rebuild replaces the fields.
            final HorizontalScrollView strip = scrollView;
            final View tab = titleContainer.getChildAt(index);
            // Posting moves the reading of positions to a later turn of the main thread's queue,
            // after work already queued such as a pending layout.
            strip.post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab: with left 300, width 100 and strip width 400, x = 300 -
                    // (400 - 100) / 2 = 150; a first tab at left 0 gives -150, which max clamps to
                    // 0.
                    int x = tab.getLeft() - (strip.getWidth() - tab.getWidth()) / 2;
                    strip.smoothScrollTo(Math.max(0, x), 0);
                }
            });
        }
    }

    /**
     * Both setters call this, so whichever is set first builds with the other's current value and
     * the second call builds again; all previous title views are discarded.
     */
    private void rebuild() {
        removeAllViews();
        scrollView = null;
        titleContainer = null;
        if (adapter == null) {
            return;
        }

        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = adapter.getTitleView(getContext(), i);
            // An empty placeholder keeps the child indexes equal to adapter positions, which
            // selection relies on.
            if (title == null) {
                title = new View(getContext());
            }
            LinearLayout.LayoutParams params;
            if (adjustMode) {
                // Width 0 with weight 1 splits the row evenly: three tabs in 360 px get 120 px
                // each.
                params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            } else {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            titleContainer.addView(title, params);
        }

        if (adjustMode) {
            addView(titleContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            // Stretches the row to at least the strip's width when the tabs together are narrower.
            scrollView.setFillViewport(true);
            scrollView.addView(titleContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // For example, index 4 with a new adapter of 3 tabs falls back to 0.
        if (selectedIndex >= count) {
            selectedIndex = 0;
        }
        updateSelection();
    }

    /**
     * Needs titleContainer to be non-null, so it runs only after rebuild has created it or after
     * the guard in setSelectedIndex.
     */
    private void updateSelection() {
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            titleContainer.getChildAt(i).setSelected(i == selectedIndex);
        }
    }
}
