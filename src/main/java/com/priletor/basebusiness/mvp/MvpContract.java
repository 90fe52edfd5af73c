/*
 * Declares the base view marker and the loading-listener contract that presenters implement to
 * show and hide progress.
 */
package com.priletor.basebusiness.mvp;

/**
 * Base MVP contracts
 */

public interface MvpContract {

    interface BaseView extends com.priletor.core.mvp.v.MvpView {
    }

    interface LoadingView<R> extends com.priletor.core.mvp.model.ModelListener {
        void showLoading();

        void dismissLoading();
    }
}
