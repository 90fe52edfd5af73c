/*
 * Fills a new BindPhonePresenter's inherited fields from four Dagger providers. It reads each
 * provider once per injectMembers call, so a provider that returns new objects gives each
 * presenter its own.
 */
package com.calravo.chuchupai.account.auth;

import android.content.Context;

import com.priletor.basebusiness.mvp.LoadingPresenterMembersInjector;
import com.priletor.core.mvp.presenter.BasePresenterMembersInjector;
import com.priletor.core.data.preference.PreferenceHelper;
import com.calravo.chuchupai.account.model.AccountModel;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class BindPhonePresenterMembersInjector
    implements MembersInjector<BindPhonePresenter> {
  private final Provider<BindPhoneView> viewProvider;
  private final Provider<AccountModel> modelProvider;
  private final Provider<Context> contextProvider;
  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public BindPhonePresenterMembersInjector(Provider<BindPhoneView> viewProvider,
         Provider<AccountModel> modelProvider,
         Provider<Context> contextProvider,
         Provider<PreferenceHelper> preferenceHelperProvider) {
    // These asserts are checked only when assertions are enabled, so a null provider may go
    // unnoticed until injection.
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert preferenceHelperProvider != null;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  /**
   * Static constructor used by Dagger-generated wiring; it behaves the same as the public
   * constructor.
   */
  public static MembersInjector<BindPhonePresenter> create(Provider<BindPhoneView> viewProvider,
         Provider<AccountModel> modelProvider,
         Provider<Context> contextProvider,
         Provider<PreferenceHelper> preferenceHelperProvider) {
    return new BindPhonePresenterMembersInjector(viewProvider, modelProvider, contextProvider, preferenceHelperProvider);
  }

  @Override
  public void injectMembers(BindPhonePresenter instance) {
    // The null check comes before any provider is read, so a failed call leaves every provider
    // untouched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
      // The base presenter fields (view, model and context) are set before the loading helper.
      BasePresenterMembersInjector.injectView(instance,viewProvider);
      BasePresenterMembersInjector.injectModel(instance,modelProvider);
      BasePresenterMembersInjector.injectContext(instance,contextProvider);
      // Unlike the login presenters, this presenter gets no preferenceHelper field. Here the
      // PreferenceHelper reaches only the loading helper.
      LoadingPresenterMembersInjector.injectHelper(instance,preferenceHelperProvider);
  }
}
