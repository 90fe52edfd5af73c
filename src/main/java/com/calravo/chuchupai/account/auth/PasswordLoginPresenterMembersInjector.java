/*
 * Builds one injector from four providers and applies them to each PasswordLoginPresenter it is
 * handed.
 */
package com.calravo.chuchupai.account.auth;

import android.content.Context;

import com.priletor.basebusiness.mvp.LoadingPresenterMembersInjector;
import com.priletor.core.mvp.presenter.BasePresenterMembersInjector;
import com.priletor.core.data.preference.PreferenceHelper;
import com.calravo.chuchupai.account.model.AccountModel;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * Fills the base presenter's view, model, context and loading helper, then the presenter's own
 * preferenceHelper field.
 */
public final class PasswordLoginPresenterMembersInjector
    implements MembersInjector<PasswordLoginPresenter> {
  private final Provider<LoginView> viewProvider;
  private final Provider<AccountModel> modelProvider;
  private final Provider<Context> contextProvider;
  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public PasswordLoginPresenterMembersInjector(Provider<LoginView> viewProvider,
      Provider<AccountModel> modelProvider,
      Provider<Context> contextProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    // These asserts run only with assertions enabled, so in normal builds a null provider is not
    // caught here.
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
   * Static constructor for Dagger wiring, the same as calling the public constructor.
   */
  public static MembersInjector<PasswordLoginPresenter> create(Provider<LoginView> viewProvider,
      Provider<AccountModel> modelProvider,
      Provider<Context> contextProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new PasswordLoginPresenterMembersInjector(viewProvider, modelProvider, contextProvider, preferenceHelperProvider);
  }

  @Override
  public void injectMembers(PasswordLoginPresenter instance) {
    // Rejects a null presenter before reading any provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base fields are set in order (view, model, context), then the loading helper.
    BasePresenterMembersInjector.injectView(instance, viewProvider);
    BasePresenterMembersInjector.injectModel(instance, modelProvider);
    BasePresenterMembersInjector.injectContext(instance, contextProvider);
    // There are two separate get() calls, so the helper and the field hold the same object only if
    // the provider returns one.
    LoadingPresenterMembersInjector.injectHelper(instance, preferenceHelperProvider);
    // preferenceHelperProvider is read again here for the preferenceHelper field that finishLogin uses
    // for the cookie sync.
    instance.preferenceHelper = preferenceHelperProvider.get();
  }
}
