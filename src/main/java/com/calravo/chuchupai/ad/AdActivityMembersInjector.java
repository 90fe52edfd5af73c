/*
 * Supplies AdActivity's injected members. It holds providers for the support-library fragment
 * injector, the framework fragment injector and the AdPresenter. injectMembers hands them to the
 * base-class injectors in a fixed order: the two fragment injectors first, then the presenter. The
 * create factory and the constructor are interchangeable ways to build it.
 */
package com.calravo.chuchupai.ad;

import android.support.v4.app.Fragment;

import com.priletor.core.mvp.v.activity.DaggerActivity_MembersInjector;
import com.priletor.core.mvp.v.activity.MvpActivity_MembersInjector;
import com.calravo.chuchupai.ad.presenter.AdPresenter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AdActivityMembersInjector implements MembersInjector<AdActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>> fragmentInjectorProvider;

  private final Provider<AdPresenter> presenterProvider;

  public AdActivityMembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> fragmentInjectorProvider,
      Provider<AdPresenter> presenterProvider) {  
    // These null checks take effect only when assertions are enabled at runtime. Without them, the
    // providers are stored as given.
    assert supportFragmentInjectorProvider != null;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;  
    assert fragmentInjectorProvider != null;
    this.fragmentInjectorProvider = fragmentInjectorProvider;  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static factory that simply forwards the three providers to the constructor.
   */
  public static MembersInjector<AdActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> fragmentInjectorProvider,
      Provider<AdPresenter> presenterProvider) {  
      return new AdActivityMembersInjector(
          supportFragmentInjectorProvider, fragmentInjectorProvider, presenterProvider);
  }

  @Override
  public void injectMembers(AdActivity instance) {  
    // A null activity fails fast with NullPointerException before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers, not resolved instances, are passed to the base-class injectors. The fragment
    // injectors are set before the presenter.
    DaggerActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider);
    DaggerActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjectorProvider);
    MvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
