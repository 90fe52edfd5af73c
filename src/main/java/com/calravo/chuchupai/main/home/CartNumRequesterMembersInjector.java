/*
 * Fills the package-visible networkClient and cache fields of CartNumRequester from two Dagger
 * providers. The factory calls injectMembers on each new instance.
 */
package com.calravo.chuchupai.main.home;

import com.priletor.core.network.client.NetworkClient;
import com.priletor.core.data.preference.PreferenceHelper;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class CartNumRequesterMembersInjector implements MembersInjector<CartNumRequester> {
    private static final boolean assertionsOff;
    private final Provider<NetworkClient> networkClientProvider;
    private final Provider<PreferenceHelper> cacheProvider;

    @Override
    public void injectMembers(CartNumRequester instance) {
        injectCartNumRequester(instance);
    }

    static {
        // Always true, so the constructor's null checks on the providers never throw.
        assertionsOff = true;
    }

    public CartNumRequesterMembersInjector(Provider<NetworkClient> networkClientProvider, Provider<PreferenceHelper> cacheProvider) {
        if (!assertionsOff && networkClientProvider == null) {
            throw new AssertionError();
        }
        this.networkClientProvider = networkClientProvider;
        if (!assertionsOff && cacheProvider == null) {
            throw new AssertionError();
        }
        this.cacheProvider = cacheProvider;
    }

    public static MembersInjector<CartNumRequester> create(Provider<NetworkClient> networkClientProvider, Provider<PreferenceHelper> cacheProvider) {
        return new CartNumRequesterMembersInjector(networkClientProvider, cacheProvider);
    }

    /**
     * Throws NullPointerException for a null instance. Each provider is asked again on every
     * injection, so whether instances are shared depends on how the providers are bound.
     */
    public void injectCartNumRequester(CartNumRequester instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.networkClient = this.networkClientProvider.get();
        instance.cache = this.cacheProvider.get();
    }
}
