/*
 * Dagger members injector for BaseLoadingPresenter. It holds one provider each for context, model,
 * view and preference helper, and on injection pulls a value from each and stores it on the
 * presenter. View, model and context are set through BasePresenterMembersInjector's static
 * helpers, while helper is assigned directly. injectHelper sets only the helper, from a provider
 * the caller passes in.
 */
package com.priletor.basebusiness.mvp;

import android.content.Context;

import com.priletor.basebusiness.domain.base.BaseResponse;
import com.priletor.core.data.preference.PreferenceHelper;
import com.priletor.core.mvp.model.BaseModel;
import com.priletor.core.mvp.v.MvpView;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LoadingPresenterMembersInjector<V extends MvpView,M extends BaseModel,R extends BaseResponse> implements MembersInjector<BaseLoadingPresenter<V,M,R>> {
  /**
   * Providers are stored as given and only queried inside injectPresenter or injectHelper, not at
   * construction.
   */
  private final Provider<Context> contextProvider;

  private final Provider<M> modelProvider;

  private final Provider<V> viewProvider;

  private final Provider<PreferenceHelper> helperProvider;

  public LoadingPresenterMembersInjector(Provider<Context> contextProvider, Provider<M> modelProvider,
      Provider<V> viewProvider, Provider<PreferenceHelper> helperProvider) {
    this.contextProvider = contextProvider;
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public void injectMembers(BaseLoadingPresenter<V, M, R> instance) {
    // Dagger's entry point, which delegates everything to injectPresenter.
    injectPresenter(instance);
  }

  /**
   * A null instance is rejected before any provider is queried. Then the view, model and context
   * go through BasePresenterMembersInjector, and helper last.
   */
  public void injectPresenter(BaseLoadingPresenter<V, M, R> instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    com.priletor.core.mvp.presenter.BasePresenterMembersInjector.injectView(
        instance, viewProvider);
    com.priletor.core.mvp.presenter.BasePresenterMembersInjector.injectModel(
        instance, modelProvider);
    com.priletor.core.mvp.presenter.BasePresenterMembersInjector.injectContext(
        instance, contextProvider);
    // get() is called on every injection, so whether presenters share one helper depends on how
    // the provider is scoped.
    instance.helper = helperProvider.get();
  }

  /**
   * Unlike injectPresenter, this has no null check, so a null instance fails with a
   * NullPointerException at the assignment.
   */
  public static <V extends MvpView,M extends BaseModel,R extends BaseResponse> void injectHelper(
      BaseLoadingPresenter<V, M, R> instance, Provider<PreferenceHelper> helperProvider) {
    instance.helper = helperProvider.get();
  }
}
