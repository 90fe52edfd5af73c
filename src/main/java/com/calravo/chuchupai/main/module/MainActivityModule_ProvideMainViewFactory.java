/*
 * Builds MainView on demand by passing the activity from activityProvider to
 * MainActivityModule.provideMainView. get rejects a null result with a NullPointerException
 * carrying the given message, and create is a static shortcut for the constructor.
 */
package com.calravo.chuchupai.main.module;

import com.calravo.chuchupai.main.MainActivity;
import com.calravo.chuchupai.main.mvp.MainView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainActivityModule_ProvideMainViewFactory implements Factory<MainView> {
  private final MainActivityModule module;

  private final Provider<MainActivity> activityProvider;

  public MainActivityModule_ProvideMainViewFactory(
      MainActivityModule module, Provider<MainActivity> activityProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public MainView get() {
    // Each get call asks the provider for the activity again, so the result follows whatever that
    // provider returns.
    return Preconditions.checkNotNull(
        module.provideMainView(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainView> create(MainActivityModule module, Provider<MainActivity> activityProvider) {
    return new MainActivityModule_ProvideMainViewFactory(module, activityProvider);
  }
}
