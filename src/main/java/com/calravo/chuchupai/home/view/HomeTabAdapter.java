/*
 * Builds the title views for the home tab indicator, one centered single-line TextView per
 * TabItem, and ties each title to the same index in the ViewPager. getCount tells the indicator
 * how many titles there are, and getTitleView makes the view for one index. Each title's color
 * comes from a selected-state color list, so marking the view selected is enough to turn it red. A
 * click moves the pager to that title's index.
 */
package com.calravo.chuchupai.home.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.calravo.chuchupai.home.model.TabItem;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

import java.util.List;

/**
 * Home tab titles: one TextView per TabItem. The selected title turns red, and clicking a title
 * shows that page of the pager.
 */
public class HomeTabAdapter extends CommonNavigatorAdapter {

    private static final int COLOR_NORMAL = 0xFF333333;
    private static final int COLOR_SELECTED = 0xFFFF516A;

    private final List<TabItem> items;
    private final ViewPager pager;

    public HomeTabAdapter(Context context, List<TabItem> items, ViewPager pager) {
        this.items = items;
        this.pager = pager;
    }

    @Override
    public int getCount() {
        // A null list counts as zero titles rather than failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public View getTitleView(Context context, final int index) {
        TextView title = new TextView(context);
        TabItem item = items.get(index);
        // A null item gets an empty title instead of throwing.
        title.setText(item == null ? "" : item.getTitle());
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Ten dp of side padding converted to pixels for this screen, e.g. 20 px at a density of
        // 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        title.setPadding(padding, 0, padding, 0);
        // The first matching state set wins: selected views get COLOR_SELECTED, and the empty set
        // matches every other state.
        title.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
                new int[]{COLOR_SELECTED, COLOR_NORMAL}));
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a pager, clicking a title does nothing.
                if (pager != null) {
                    pager.setCurrentItem(index);
                }
            }
        });
        return title;
    }
}
