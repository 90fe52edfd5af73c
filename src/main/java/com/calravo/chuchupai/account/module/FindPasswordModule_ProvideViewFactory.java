/*
 * Produces the BindPhoneView on each request: it takes the current FindPasswordActivity from its
 * provider and passes it to FindPasswordModule.provideView. A null result is rejected with a
 * NullPointerException carrying the quoted message, so consumers never receive null. The asserts
 * only fire when assertions are enabled; otherwise null arguments surface later, on the first get.
 */
package com.calravo.chuchupai.account.module;

import com.calravo.chuchupai.account.activity.FindPasswordActivity;
import com.calravo.chuchupai.account.auth.BindPhoneView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FindPasswordModule_ProvideViewFactory implements Factory<BindPhoneView> {
  private final FindPasswordModule module;

  private final Provider<FindPasswordActivity> activityProvider;

  public FindPasswordModule_ProvideViewFactory(
      FindPasswordModule module, Provider<FindPasswordActivity> activityProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public BindPhoneView get() {
    return Preconditions.checkNotNull(
        module.provideView(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BindPhoneView> create(
      FindPasswordModule module, Provider<FindPasswordActivity> activityProvider) {
    return new FindPasswordModule_ProvideViewFactory(module, activityProvider);
  }
}
