/*
 * Connects a SplashPresenter to its view, model, context and preference helper through the base
 * presenter and loading presenter injectors, then sets the presenter's own prefs field. Each
 * injectMembers call asks every provider again. The preference provider is asked twice, once for
 * the base helper and once for prefs.
 */
package com.calravo.chuchupai.splash;

import android.content.Context;

import com.priletor.basebusiness.mvp.LoadingPresenterMembersInjector;
import com.priletor.core.data.preference.PreferenceHelper;
import com.priletor.core.mvp.presenter.BasePresenterMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashPresenter_MembersInjector implements MembersInjector<SplashPresenter> {
    private final Provider<SplashContract.SplashView> viewProvider;
    private final Provider<SplashModel> modelProvider;
    private final Provider<Context> contextProvider;
    private final Provider<PreferenceHelper> prefsProvider;

    public SplashPresenter_MembersInjector(
            Provider<SplashContract.SplashView> viewProvider,
            Provider<SplashModel> modelProvider,
            Provider<Context> contextProvider,
            Provider<PreferenceHelper> prefsProvider) {
        // These null checks depend on assertions being enabled.
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert modelProvider != null;
        this.modelProvider = modelProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert prefsProvider != null;
        this.prefsProvider = prefsProvider;
    }

    public static MembersInjector<SplashPresenter> create(
            Provider<SplashContract.SplashView> viewProvider,
            Provider<SplashModel> modelProvider,
            Provider<Context> contextProvider,
            Provider<PreferenceHelper> prefsProvider) {
        return new SplashPresenter_MembersInjector(viewProvider, modelProvider, contextProvider, prefsProvider);
    }

    @Override
    public void injectMembers(SplashPresenter instance) {
        if (instance == null)
            throw new NullPointerException("Cannot inject members into a null reference");

        // The view and model must be in place before checkPermissions, because the permission
        // result calls both mView and mModel.
        BasePresenterMembersInjector.injectView(instance, viewProvider);
        BasePresenterMembersInjector.injectModel(instance, modelProvider);
        BasePresenterMembersInjector.injectContext(instance, contextProvider);
        LoadingPresenterMembersInjector.injectHelper(instance, prefsProvider);
        // initSplash checks prefs for null before syncing cookies, so a missing helper only skips
        // that step.
        instance.prefs = prefsProvider.get();
    }
}
