/*
 * Dagger members injector for UploadImageActivity. It stores three providers and, on
 * injectMembers, passes them to the base activity injectors, so the activity gets its support and
 * framework fragment injectors and its UploadPresenter. A component obtains it through the static
 * create method, which takes the providers in the same order as the constructor.
 */
package com.calravo.chuchupai.upload;

import android.support.v4.app.Fragment;

import com.priletor.core.mvp.v.activity.DaggerActivity_MembersInjector;
import com.priletor.core.mvp.v.activity.MvpActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class UploadImageActivityMembersInjector implements MembersInjector<UploadImageActivity> {
    private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjector;
    private final Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjector;
    private final Provider<UploadPresenter> presenterProvider;

    public UploadImageActivityMembersInjector(Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider, Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider, Provider<UploadPresenter> presenterProvider) {
        // These asserts run only when assertions are enabled; with assertions off, a null provider
        // is stored as is.
        assert fragmentInjectorProvider != null;
        this.fragmentInjector = fragmentInjectorProvider;
        assert frameworkFragmentInjectorProvider != null;
        this.frameworkFragmentInjector = frameworkFragmentInjectorProvider;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<UploadImageActivity> create(Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider, Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider, Provider<UploadPresenter> presenterProvider) {
        return new UploadImageActivityMembersInjector(fragmentInjectorProvider, frameworkFragmentInjectorProvider, presenterProvider);
    }

    @Override
    public void injectMembers(UploadImageActivity instance) {
        injectActivity(instance);
    }

    public void injectActivity(UploadImageActivity instance) {
        // A null activity fails at once with an explicit message, before any base injector is
        // called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The fragment injectors are set first, then the presenter provider that initPresenter and
        // onActivityResult rely on.
        DaggerActivity_MembersInjector.injectSupportFragmentInjector(instance, this.fragmentInjector);
        DaggerActivity_MembersInjector.injectFrameworkFragmentInjector(instance, this.frameworkFragmentInjector);
        MvpActivity_MembersInjector.injectPresenter(instance, this.presenterProvider);
    }
}
