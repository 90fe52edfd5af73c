package com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.view.View;

/**
 * Supplies the tabs of a CommonNavigator: how many there are and the title view of each.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    /**
     * Returns a new title view for the tab at index. The navigator marks the selected tab's view
     * with setSelected(true), so a colour state list on the view can show the selection.
     */
    public abstract View getTitleView(Context context, int index);
}
