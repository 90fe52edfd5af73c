/*
 * Produces MainPresenter instances: each get builds a new presenter with the no-arg constructor
 * and fills its fields through the held members injector before returning it, so no instance is
 * shared.
 */
package com.calravo.chuchupai.main.mvp;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MainPresenterFactory implements Factory<MainPresenter> {
  private final MembersInjector<MainPresenter> membersInjector;

  public MainPresenterFactory(MembersInjector<MainPresenter> membersInjector) {  
    // This check runs only when JVM assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public MainPresenter get() {  
    return createInstance();
  }

  public MainPresenter createInstance() {      
    return MembersInjectors.injectMembers(
        membersInjector, new MainPresenter());  
  }

  public static Factory<MainPresenter> create(MembersInjector<MainPresenter> membersInjector) {
    return new MainPresenterFactory(membersInjector);
  }
}
