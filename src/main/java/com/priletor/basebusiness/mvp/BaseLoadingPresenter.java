/*
 * Presenter base that also implements the loading-listener contract. showLoading and
 * dismissLoading log the call and forward it to the attached view's loading view.
 */
package com.priletor.basebusiness.mvp;

import com.priletor.basebusiness.domain.base.BaseResponse;
import com.priletor.core.data.preference.PreferenceHelper;
import com.priletor.core.mvp.model.BaseModel;
import com.priletor.core.mvp.presenter.BasePresenter;
import com.priletor.core.mvp.v.MvpView;
import com.calravo.core.utils.log.LogUtils;

public abstract class BaseLoadingPresenter<V extends MvpView, M extends BaseModel, R extends BaseResponse> extends BasePresenter<V, M> implements MvpContract.LoadingView<R> {

    private static final String TAG = "BaseLoadingPresenter";
    /**
     * Package-private so that LoadingPresenterMembersInjector, in this package, can assign it
     * directly.
     */
    PreferenceHelper helper;
    private static int errorCode = 150001;

    @Override
    public void showLoading() {
        LogUtils.log(TAG, "show loading");

        // A null view skips the call, so loading callbacks that arrive with no view attached do
        // nothing.
        if (mView != null) {
            mView.showLoadingView();
        }
    }

    @Override
    public void dismissLoading() {
        LogUtils.log(TAG, "dismiss loading");

        if (mView != null) {
            mView.hideLoadingView();
        }
    }
}
