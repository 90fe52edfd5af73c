/*
 * Base fragment for MVP screens that reports page start on resume and page end on pause to
 * PageTracker, using the concrete subclass's simple name as the page name.
 */
package com.priletor.basebusiness.mvp;

import com.priletor.basebusiness.statistic.tracker.PageTracker;
import com.priletor.core.mvp.v.fragment.BaseMVPFragment;

public abstract class BaseFragment<P extends BaseLoadingPresenter> extends BaseMVPFragment<P> {

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(getClass().getSimpleName());
    }
}
