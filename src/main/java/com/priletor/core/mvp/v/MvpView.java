package com.priletor.core.mvp.v;

import android.support.v4.app.FragmentActivity;

/**
 * The view side of a presenter: an activity or a fragment.
 */
public interface MvpView {

    void showLoadingView();

    void hideLoadingView();

    /**
     * True once the screen is finishing or gone, so late answers can be dropped.
     */
    boolean isViewDestroyed();

    FragmentActivity getActivity();
}
