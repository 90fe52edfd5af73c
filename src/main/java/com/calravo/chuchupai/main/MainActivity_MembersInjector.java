/*
 * Fills in a MainActivity's injected members from four providers kept at construction.
 * injectMainActivity rejects a null activity, passes the two fragment-injector providers and the
 * presenter provider to the static injectors of the parent activity types, and then sets
 * mPreferences directly from its provider. create is a static shortcut for the constructor, and
 * injectMembers simply forwards to injectMainActivity.
 */
package com.calravo.chuchupai.main;

import android.support.v4.app.Fragment;

import com.priletor.core.data.preference.PreferenceHelper;
import com.priletor.core.mvp.v.activity.DaggerActivity_MembersInjector;
import com.priletor.core.mvp.v.activity.MvpActivity_MembersInjector;
import com.calravo.chuchupai.main.mvp.MainPresenter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjector;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjector;

  private final Provider<MainPresenter> presenter;

  private final Provider<PreferenceHelper> preferenceHelper;

  public MainActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjector,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjector,
      Provider<MainPresenter> presenter,
      Provider<PreferenceHelper> preferenceHelper) {
    // These asserts only run when Java assertions are enabled, so a null provider is otherwise
    // kept and fails only when injection uses it.
    assert supportFragmentInjector != null;
    this.supportFragmentInjector = supportFragmentInjector;
    assert frameworkFragmentInjector != null;
    this.frameworkFragmentInjector = frameworkFragmentInjector;
    assert presenter != null;
    this.presenter = presenter;
    assert preferenceHelper != null;
    this.preferenceHelper = preferenceHelper;
  }

  public static MembersInjector<MainActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjector,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjector,
      Provider<MainPresenter> presenter,
      Provider<PreferenceHelper> preferenceHelper) {
    return new MainActivity_MembersInjector(
        supportFragmentInjector, frameworkFragmentInjector, presenter, preferenceHelper);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectMainActivity(instance);
  }

  public void injectMainActivity(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    DaggerActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjector);
    DaggerActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjector);
    MvpActivity_MembersInjector.injectPresenter(instance, presenter);
    // A new value is requested from the provider on every injection, and it lands in the
    // package-private field MainActivity reads.
    instance.mPreferences = preferenceHelper.get();
  }
}
