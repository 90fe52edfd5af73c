/*
 * Dagger factory that builds a new PasswordLoginPresenter on each get() and runs the held members
 * injector on it.
 */
package com.calravo.chuchupai.account.auth;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class PasswordLoginPresenterFactory
    implements Factory<PasswordLoginPresenter> {
  private final MembersInjector<PasswordLoginPresenter> membersInjector;

  public PasswordLoginPresenterFactory(MembersInjector<PasswordLoginPresenter> membersInjector) {
    // Checked only when assertions are enabled; otherwise a null injector fails later, in
    // create().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public PasswordLoginPresenter get() {
    return create();
  }

  public PasswordLoginPresenter create() {
    // The no-argument constructor leaves every field unset, and the injector fills them before the
    // presenter is returned.
    return MembersInjectors.injectMembers(membersInjector, new PasswordLoginPresenter());
  }

  /**
   * Static entry point that wraps an injector in a factory.
   */
  public static Factory<PasswordLoginPresenter> create(
      MembersInjector<PasswordLoginPresenter> membersInjector) {
    return new PasswordLoginPresenterFactory(membersInjector);
  }
}
