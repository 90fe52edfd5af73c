package com.priletor.core.mvp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.priletor.core.mvp.model.BaseModel;
import com.priletor.core.mvp.v.MvpView;
import com.calravo.core.utils.toast.ToastUtils;

/**
 * Base of the presenters. The view, the model and the context are injected; once attached the
 * presenter is its model's callback.
 */
public abstract class BasePresenter<V extends MvpView, M extends BaseModel> {

    protected V mView;

    protected M mModel;

    Context context;

    /**
     * Makes this presenter its model's callback and hands the screen's arguments to the model.
     */
    @SuppressWarnings("unchecked")
    public void attach(Bundle arguments) {
        if (mModel != null) {
            mModel.setModelCallback(this);
            mModel.onInitArguments(arguments);
        }
    }

    public FragmentActivity getActivity() {
        return mView == null ? null : mView.getActivity();
    }

    public Context getContext() {
        return context;
    }

    public void showToast(int resId) {
        if (getActivity() != null) {
            ToastUtils.show(getActivity(), resId);
        }
    }

    public void showToast(String message) {
        if (getActivity() != null) {
            ToastUtils.show(getActivity(), message);
        }
    }

    public void onDestroy() {
        if (mModel != null) {
            mModel.onDestroy();
        }
        mView = null;
    }
}
