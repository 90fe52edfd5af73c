/*
 * Dagger members injector that gives an UploadModel its context, network client and preference
 * helper by handing each stored provider to the matching base-class injector. uploadFiles depends
 * on the network client set here, through networkClient.createService.
 */
package com.calravo.chuchupai.upload;

import android.content.Context;

import com.priletor.basebusiness.mvp.NetworkPresenterMembersInjector;
import com.priletor.core.mvp.model.BaseModelMembersInjector;
import com.priletor.core.network.client.NetworkClient;
import com.priletor.core.data.preference.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadModelMembersInjector implements MembersInjector<UploadModel> {
    private final Provider<NetworkClient> apiServiceProvider;
    private final Provider<Context> contextProvider;
    private final Provider<PreferenceHelper> helperProvider;

    /**
     * The parameter order differs from the field order: context first, then the network client,
     * then the helper. create keeps the same order.
     */
    public UploadModelMembersInjector(Provider<Context> contextProvider, Provider<NetworkClient> apiServiceProvider, Provider<PreferenceHelper> helperProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
        assert helperProvider != null;
        this.helperProvider = helperProvider;
    }

    public static MembersInjector<UploadModel> create(Provider<Context> contextProvider, Provider<NetworkClient> apiServiceProvider, Provider<PreferenceHelper> helperProvider) {
        return new UploadModelMembersInjector(contextProvider, apiServiceProvider, helperProvider);
    }

    @Override
    public void injectMembers(UploadModel instance) {
        injectModel(instance);
    }

    public void injectModel(UploadModel instance) {
        // A null model fails at once with an explicit message, before any provider is handed on.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        BaseModelMembersInjector.injectContext(instance, this.contextProvider);
        NetworkPresenterMembersInjector.injectNetworkClient(instance, this.apiServiceProvider);
        NetworkPresenterMembersInjector.injectHelper(instance, this.helperProvider);
    }
}
