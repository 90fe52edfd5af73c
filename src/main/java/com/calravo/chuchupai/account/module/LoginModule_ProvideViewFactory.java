/*
 * Builds a LoginView on each get by taking the LoginActivity from its provider and passing it
 * through LoginModule.provideView. Preconditions.checkNotNull throws a NullPointerException with
 * the quoted message if that returns null. The constructor's asserts check for null arguments only
 * when assertions are enabled, and create is a static shortcut for the constructor.
 */
package com.calravo.chuchupai.account.module;

import com.calravo.chuchupai.account.activity.LoginActivity;
import com.calravo.chuchupai.account.auth.LoginView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoginModule_ProvideViewFactory implements Factory<LoginView> {
  private final LoginModule module;

  private final Provider<LoginActivity> activityProvider;

  public LoginModule_ProvideViewFactory(
      LoginModule module, Provider<LoginActivity> activityProvider) {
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
      LoginModule module, Provider<LoginActivity> activityProvider) {
    return new LoginModule_ProvideViewFactory(module, activityProvider);
  }
}
