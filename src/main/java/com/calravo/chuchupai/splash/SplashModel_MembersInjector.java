/*
 * Injects the context, network client and preference helper into a SplashModel. The base model and
 * network presenter injectors run first, and then the model's own prefs field is set. The
 * preference provider is asked twice, once for the base class helper and once for prefs, so
 * whether both fields hold the same object depends on how that provider is scoped.
 */
package com.calravo.chuchupai.splash;

import android.content.Context;

import com.priletor.basebusiness.mvp.NetworkPresenterMembersInjector;
import com.priletor.core.data.preference.PreferenceHelper;
import com.priletor.core.mvp.model.BaseModelMembersInjector;
import com.priletor.core.network.client.NetworkClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashModel_MembersInjector implements MembersInjector<SplashModel> {
    private final Provider<Context> contextProvider;
    private final Provider<NetworkClient> networkProvider;
    private final Provider<PreferenceHelper> prefsProvider;

    public SplashModel_MembersInjector(
            Provider<Context> contextProvider,
            Provider<NetworkClient> networkProvider,
            Provider<PreferenceHelper> prefsProvider) {
        // Null providers are rejected here only when assertions are enabled.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert networkProvider != null;
        this.networkProvider = networkProvider;
        assert prefsProvider != null;
        this.prefsProvider = prefsProvider;
    }

    public static MembersInjector<SplashModel> create(
            Provider<Context> contextProvider,
            Provider<NetworkClient> networkProvider,
            Provider<PreferenceHelper> prefsProvider) {
        return new SplashModel_MembersInjector(contextProvider, networkProvider, prefsProvider);
    }

    @Override
    public void injectMembers(SplashModel instance) {
        if (instance == null)
            throw new NullPointerException("Cannot inject members into a null reference");

        // The context must be set before fetchH5Version, which builds its network config with it
        // and clears the web cache with it.
        BaseModelMembersInjector.injectContext(instance, contextProvider);
        NetworkPresenterMembersInjector.injectNetworkClient(instance, networkProvider);
        NetworkPresenterMembersInjector.injectHelper(instance, prefsProvider);
        instance.prefs = prefsProvider.get();
    }
}
