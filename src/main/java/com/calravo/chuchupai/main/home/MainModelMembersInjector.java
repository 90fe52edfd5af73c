/*
 * Dagger members injector for MainModel that sets the fields MainModel inherits. It hands the
 * context provider to the base model injector, and the network client and preference providers to
 * the network presenter injector. create and the constructor only store the providers; work
 * happens when injectMembers is called on an instance.
 */
package com.calravo.chuchupai.main.home;

import android.content.Context;

import com.priletor.basebusiness.mvp.NetworkPresenterMembersInjector;
import com.priletor.core.mvp.model.BaseModelMembersInjector;
import com.priletor.core.network.client.NetworkClient;
import com.priletor.core.data.preference.PreferenceHelper;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * Injects MainModel only through its base classes' injectors. Members that a base class gains
 * must be wired here as well.
 */
public final class MainModelMembersInjector implements MembersInjector<MainModel> {
    private static final boolean assertionsOff;
    private final Provider<Context> contextProvider;
    private final Provider<NetworkClient> networkClientProvider;
    private final Provider<PreferenceHelper> cacheProvider;

    @Override
    public void injectMembers(MainModel instance) {
        injectMainModel(instance);
    }

    static {
        // Always true, so none of the constructor's null checks ever throws.
        assertionsOff = true;
    }

    public MainModelMembersInjector(Provider<Context> contextProvider, Provider<NetworkClient> networkClientProvider, Provider<PreferenceHelper> cacheProvider) {
        if (!assertionsOff && contextProvider == null) {
            throw new AssertionError();
        }
        this.contextProvider = contextProvider;
        if (!assertionsOff && networkClientProvider == null) {
            throw new AssertionError();
        }
        this.networkClientProvider = networkClientProvider;
        if (!assertionsOff && cacheProvider == null) {
            throw new AssertionError();
        }
        this.cacheProvider = cacheProvider;
    }

    public static MembersInjector<MainModel> create(Provider<Context> contextProvider, Provider<NetworkClient> networkClientProvider, Provider<PreferenceHelper> cacheProvider) {
        return new MainModelMembersInjector(contextProvider, networkClientProvider, cacheProvider);
    }

    /**
     * Throws NullPointerException for a null instance before touching any provider.
     */
    public void injectMainModel(MainModel instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The context goes through the base model injector because that field belongs to the base
        // model class rather than to MainModel.
        BaseModelMembersInjector.injectContext(instance, this.contextProvider);
        NetworkPresenterMembersInjector.injectNetworkClient(instance, this.networkClientProvider);
        // The preference provider, named cacheProvider here, fills the presenter's helper field.
        NetworkPresenterMembersInjector.injectHelper(instance, this.cacheProvider);
    }
}
