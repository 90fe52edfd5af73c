/*
 * A Dagger members injector for HomeNewFragment. It holds providers for the child-fragment
 * injector, the presenter and a PreferenceHelper, and draws from each only when injectMembers
 * runs. Each injection sets the child injector, then the presenter, both through helper classes.
 * It then assigns preferenceHelper directly, which works because that field is package-visible and
 * this class shares its package.
 */
package com.calravo.chuchupai.home;

import android.support.v4.app.Fragment;

import com.priletor.core.data.preference.PreferenceHelper;
import com.priletor.core.mvp.v.fragment.DaggerFragmentInjector;
import com.priletor.core.mvp.v.fragment.FragmentPresenterInjector;
import com.calravo.chuchupai.home.presenter.HomeNewPresenter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class HomeNewFragmentMembersInjector implements MembersInjector<HomeNewFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>>
      fragmentInjectorProvider;

  private final Provider<HomeNewPresenter>
      presenterProvider;

  private final Provider<PreferenceHelper>
      preferenceHelperProvider;

  public HomeNewFragmentMembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>>
          fragmentInjectorProvider,
      Provider<HomeNewPresenter>
          presenterProvider,
      Provider<PreferenceHelper>
          preferenceHelperProvider) {
    // These checks run only with Java assertions enabled. Otherwise a null provider is kept and
    // fails only when injection uses it.
    assert fragmentInjectorProvider != null;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert preferenceHelperProvider != null;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  @Override
  public void injectMembers(HomeNewFragment instance) {
    injectFragment(instance);
  }

  public static MembersInjector<HomeNewFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>>
          fragmentInjectorProvider,
      Provider<HomeNewPresenter>
          presenterProvider,
      Provider<PreferenceHelper>
          preferenceHelperProvider) {
    // Builds a new injector on every call without caching it.
    return new HomeNewFragmentMembersInjector(
        fragmentInjectorProvider, presenterProvider, preferenceHelperProvider);
  }

  public void injectFragment(HomeNewFragment instance) {
    // A null fragment is rejected before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    DaggerFragmentInjector.injectChildFragmentInjector(instance, fragmentInjectorProvider);
    FragmentPresenterInjector.injectPresenter(instance, presenterProvider);
    // initView reads this helper for the cached cart count, so the field is null until this line
    // has run.
    instance.preferenceHelper = preferenceHelperProvider.get();
  }
}
