/*
 * A Dagger members injector for HomeFragment that holds two providers and uses them only when
 * injectMembers runs. Each injection first installs the child-fragment injector, then the
 * presenter, through helper classes that set the fields on the fragment.
 */
package com.calravo.chuchupai.home;

import android.support.v4.app.Fragment;

import com.priletor.core.mvp.v.fragment.DaggerFragmentInjector;
import com.priletor.core.mvp.v.fragment.FragmentPresenterInjector;
import com.calravo.chuchupai.home.presenter.HomePresenter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class HomeFragmentMembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>>
      fragmentInjectorProvider;

  private final Provider<HomePresenter>
      presenterProvider;

  public HomeFragmentMembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>>
          fragmentInjectorProvider,
      Provider<HomePresenter>
          presenterProvider) {
    // Java assertions run only when enabled, so with them off a null provider is stored and fails
    // later during injection.
    assert fragmentInjectorProvider != null;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    injectFragment(instance);
  }

  public static MembersInjector<HomeFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>>
          fragmentInjectorProvider,
      Provider<HomePresenter>
          presenterProvider) {
    // Builds a new injector on every call; no instance is cached.
    return new HomeFragmentMembersInjector(fragmentInjectorProvider, presenterProvider);
  }

  public void injectFragment(HomeFragment instance) {
    // A null fragment is rejected before either provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The child-fragment injector is set before the presenter. Both values are taken from their
    // providers on each injection.
    DaggerFragmentInjector.injectChildFragmentInjector(instance, fragmentInjectorProvider);
    FragmentPresenterInjector.injectPresenter(instance, presenterProvider);
  }
}
