package com.calravo.tabindicator.magicIndicator;

import android.support.v4.view.ViewPager;

/**
 * Connects a ViewPager to a MagicIndicator, so that the selected page is also the selected tab.
 */
public class ViewPagerHelper {

    private ViewPagerHelper() {
    }

    /**
     * Adds a page change listener to the pager (other listeners stay in place) and selects the
     * pager's current page in the indicator right away.
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
