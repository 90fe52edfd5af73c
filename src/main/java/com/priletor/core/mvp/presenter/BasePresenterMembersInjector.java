/*
 * Static setters that fill a presenter's view, model and context from Providers. They sit in the
 * presenter's package so injectContext can write the package-private context field. Each one calls
 * get once, at injection time.
 */
package com.priletor.core.mvp.presenter;

import android.content.Context;

import com.priletor.core.mvp.model.BaseModel;
import com.priletor.core.mvp.v.MvpView;

import javax.inject.Provider;

/**
 * Fills the members every presenter has.
 */
public final class BasePresenterMembersInjector {

    private BasePresenterMembersInjector() {
    }

    public static <V extends MvpView> void injectView(BasePresenter<V, ?> instance, Provider<? extends V> viewProvider) {
        instance.mView = viewProvider.get();
    }

    public static <M extends BaseModel> void injectModel(BasePresenter<?, M> instance, Provider<? extends M> modelProvider) {
        instance.mModel = modelProvider.get();
    }

    public static void injectContext(BasePresenter<?, ?> instance, Provider<Context> contextProvider) {
        instance.context = contextProvider.get();
    }
}
