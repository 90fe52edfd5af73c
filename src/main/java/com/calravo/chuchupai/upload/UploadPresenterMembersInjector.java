/*
 * Dagger members injector for UploadPresenter. It passes its four stored providers to the
 * base-presenter and loading-presenter injectors, wiring in the view, the UploadModel, the context
 * and the preference helper. The model set here is the one uploadAll and uploadVideo call. The
 * constructor and create take the providers in view, model, context, helper order.
 */
package com.calravo.chuchupai.upload;

import android.content.Context;

import com.priletor.basebusiness.mvp.LoadingPresenterMembersInjector;
import com.priletor.core.mvp.presenter.BasePresenterMembersInjector;
import com.priletor.core.data.preference.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadPresenterMembersInjector implements MembersInjector<UploadPresenter> {
    private final Provider<PreferenceHelper> cacheProvider;
    private final Provider<Context> contextProvider;
    private final Provider<UploadModel> modelProvider;
    private final Provider<UploadContract.UploadView> viewProvider;

    public UploadPresenterMembersInjector(Provider<UploadContract.UploadView> viewProvider, Provider<UploadModel> modelProvider, Provider<Context> contextProvider, Provider<PreferenceHelper> cacheProvider) {
        // These null checks run only when assertions are enabled.
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert modelProvider != null;
        this.modelProvider = modelProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert cacheProvider != null;
        this.cacheProvider = cacheProvider;
    }

    public static MembersInjector<UploadPresenter> create(Provider<UploadContract.UploadView> viewProvider, Provider<UploadModel> modelProvider, Provider<Context> contextProvider, Provider<PreferenceHelper> cacheProvider) {
        return new UploadPresenterMembersInjector(viewProvider, modelProvider, contextProvider, cacheProvider);
    }

    @Override
    public void injectMembers(UploadPresenter instance) {
        injectPresenter(instance);
    }

    public void injectPresenter(UploadPresenter instance) {
        // A null presenter fails with an explicit NullPointerException before any provider is
        // handed on.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        BasePresenterMembersInjector.injectView(instance, this.viewProvider);
        BasePresenterMembersInjector.injectModel(instance, this.modelProvider);
        BasePresenterMembersInjector.injectContext(instance, this.contextProvider);
        LoadingPresenterMembersInjector.injectHelper(instance, this.cacheProvider);
    }
}
