/*
 * Dagger members injector for BaseNetworkPresenter. Context is set through
 * BaseModelMembersInjector, then networkClient and helper are assigned directly. The static
 * helpers set a single field from a provider the caller passes in.
 */
package com.priletor.basebusiness.mvp;

import android.content.Context;

import com.priletor.basebusiness.domain.base.BaseResponse;
import com.priletor.core.data.preference.PreferenceHelper;
import com.priletor.core.network.client.NetworkClient;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills a BaseNetworkPresenter's context, networkClient and helper from the providers held here.
 */
public final class NetworkPresenterMembersInjector<L extends MvpContract.LoadingView<R>,R extends BaseResponse> implements MembersInjector<BaseNetworkPresenter<L,R>> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkClient> networkClientProvider;

  private final Provider<PreferenceHelper> helperProvider;

  public NetworkPresenterMembersInjector(Provider<Context> contextProvider,
      Provider<NetworkClient> networkClientProvider, Provider<PreferenceHelper> helperProvider) {
    this.contextProvider = contextProvider;
    this.networkClientProvider = networkClientProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public void injectMembers(BaseNetworkPresenter<L, R> instance) {
    injectPresenter(instance);
  }

  public void injectPresenter(BaseNetworkPresenter<L, R> instance) {
    // A null instance is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Order is context, then client, then helper. If a provider throws, the fields after it stay
    // unset.
    com.priletor.core.mvp.model.BaseModelMembersInjector.injectContext(
        instance, contextProvider);
    instance.networkClient = networkClientProvider.get();
    instance.helper = helperProvider.get();
  }

  /**
   * Has no null check: a null instance throws a NullPointerException at the assignment.
   */
  public static <L extends MvpContract.LoadingView<R>,R extends BaseResponse> void injectNetworkClient(
      BaseNetworkPresenter<L, R> instance, Provider<NetworkClient> networkClientProvider) {
    instance.networkClient = networkClientProvider.get();
  }

  public static <L extends MvpContract.LoadingView<R>,R extends BaseResponse> void injectHelper(
      BaseNetworkPresenter<L, R> instance, Provider<PreferenceHelper> helperProvider) {
    instance.helper = helperProvider.get();
  }
}
