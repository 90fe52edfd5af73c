/*
 * Fills the package-visible context and cache fields of TabConfigProvider from Dagger providers,
 * which must happen before any of its icon or settings methods run.
 */
package com.calravo.chuchupai.main.home;

import android.content.Context;

import com.priletor.core.data.preference.PreferenceHelper;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class TabConfigProviderMembersInjector implements MembersInjector<TabConfigProvider> {
    private static final boolean assertionsOff;
    private final Provider<Context> contextProvider;
    private final Provider<PreferenceHelper> cacheProvider;

    @Override
    public void injectMembers(TabConfigProvider instance) {
        injectTabConfigProvider(instance);
    }

    static {
        // Always true, so the provider null checks in the constructor never throw.
        assertionsOff = true;
    }

    public TabConfigProviderMembersInjector(Provider<Context> contextProvider, Provider<PreferenceHelper> cacheProvider) {
        if (!assertionsOff && contextProvider == null) {
            throw new AssertionError();
        }
        this.contextProvider = contextProvider;
        if (!assertionsOff && cacheProvider == null) {
            throw new AssertionError();
        }
        this.cacheProvider = cacheProvider;
    }

    public static MembersInjector<TabConfigProvider> create(Provider<Context> contextProvider, Provider<PreferenceHelper> cacheProvider) {
        return new TabConfigProviderMembersInjector(contextProvider, cacheProvider);
    }

    /**
     * Throws NullPointerException for a null instance. Each provider is queried again on every
     * injection, so whether instances are shared depends on the provider bindings.
     */
    public void injectTabConfigProvider(TabConfigProvider instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.context = this.contextProvider.get();
        instance.cache = this.cacheProvider.get();
    }
}
