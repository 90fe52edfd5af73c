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
 * tracker field.
 */
public final class WechatLoginPresenterMembersInjector
    implements MembersInjector<WechatLoginPresenter> {
  private final Provider<LoginView> viewProvider;
  private final Provider<AccountModel> modelProvider;
  private final Provider<Context> contextProvider;
  private final Provider<PreferenceHelper> trackerProvider;

  public WechatLoginPresenterMembersInjector(Provider<LoginView> viewProvider,
      Provider<AccountModel> modelProvider,
      Provider<Context> contextProvider,
      Provider<PreferenceHelper> trackerProvider) {
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<WechatLoginPresenter> create(Provider<LoginView> viewProvider,
      Provider<AccountModel> modelProvider,
      Provider<Context> contextProvider,
      Provider<PreferenceHelper> trackerProvider) {
    return new WechatLoginPresenterMembersInjector(viewProvider, modelProvider, contextProvider, trackerProvider);
  }

  @Override
  public void injectMembers(WechatLoginPresenter instance) {
    // A null target fails at once, before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BasePresenterMembersInjector.injectView(instance, viewProvider);
    BasePresenterMembersInjector.injectModel(instance, modelProvider);
    BasePresenterMembersInjector.injectContext(instance, contextProvider);
    LoadingPresenterMembersInjector.injectHelper(instance, trackerProvider);
    // trackerProvider is read again here for the tracker field that finishWechatLogin uses for the
    // cookie sync.
    instance.tracker = trackerProvider.get();
  }
}
