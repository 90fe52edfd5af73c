/*
 * Resolves LoginView for the WeChat screen. get asks the provider for the WXLoginActivity, passes
 * it to WXLoginModule.provideView, and throws a NullPointerException with the quoted message if
 * the result is null. The asserts catch null constructor arguments only when assertions are
 * enabled, and create wraps the constructor.
 */
package com.calravo.chuchupai.account.module;

import com.calravo.chuchupai.account.activity.WXLoginActivity;
import com.calravo.chuchupai.account.auth.LoginView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WXLoginModule_ProvideViewFactory implements Factory<LoginView> {
  private final WXLoginModule module;

  private final Provider<WXLoginActivity> activityProvider;

  public WXLoginModule_ProvideViewFactory(
      WXLoginModule module, Provider<WXLoginActivity> activityProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public LoginView get() {
    return Preconditions.checkNotNull(
        module.provideView(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoginView> create(
      WXLoginModule module, Provider<WXLoginActivity> activityProvider) {
    return new WXLoginModule_ProvideViewFactory(module, activityProvider);
  }
}
