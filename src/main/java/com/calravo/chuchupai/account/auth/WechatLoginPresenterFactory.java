/*
 * Dagger factory that gives a new WechatLoginPresenter on each get() after running the held
 * members injector on it.
 */
package com.calravo.chuchupai.account.auth;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class WechatLoginPresenterFactory
    implements Factory<WechatLoginPresenter> {
  private final MembersInjector<WechatLoginPresenter> membersInjector;

  public WechatLoginPresenterFactory(MembersInjector<WechatLoginPresenter> membersInjector) {
    // Checked only when assertions are enabled; otherwise a null injector fails later, in
    // create().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public WechatLoginPresenter get() {
    return create();
  }

  public WechatLoginPresenter create() {
    // The presenter is built with no arguments and gets its fields only from the injector before
    // it is returned.
    return MembersInjectors.injectMembers(membersInjector, new WechatLoginPresenter());
  }

  /**
   * Static entry point that wraps an injector in a factory.
   */
  public static Factory<WechatLoginPresenter> create(
      MembersInjector<WechatLoginPresenter> membersInjector) {
    return new WechatLoginPresenterFactory(membersInjector);
  }
}
