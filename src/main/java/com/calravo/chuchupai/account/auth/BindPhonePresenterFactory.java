/*
 * Dagger factory that builds a new BindPhonePresenter on every get() and fills it through the
 * injector it holds.
 */
package com.calravo.chuchupai.account.auth;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class BindPhonePresenterFactory
    implements Factory<BindPhonePresenter> {
  private final MembersInjector<BindPhonePresenter> membersInjector;

    public BindPhonePresenterFactory(MembersInjector<BindPhonePresenter> membersInjector) {
    // The assert runs only when Java assertions are enabled; otherwise a null injector fails
    // later, in create().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public BindPhonePresenter get() {
      return create();
  }

  public BindPhonePresenter create() {
    // Builds the presenter with its no-argument constructor, then has the injector set its fields
    // before returning it.
    return MembersInjectors.injectMembers(membersInjector, new BindPhonePresenter());
  }

  /**
   * Static entry point that wraps an injector in a factory.
   */
  public static Factory<BindPhonePresenter> create(
      MembersInjector<BindPhonePresenter> membersInjector) {
    return new BindPhonePresenterFactory(membersInjector);
  }
}
