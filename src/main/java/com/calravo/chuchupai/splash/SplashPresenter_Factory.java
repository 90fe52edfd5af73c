/*
 * Supplies a new SplashPresenter on each get, with its view, model, context and preferences filled
 * in by the given members injector.
 */
package com.calravo.chuchupai.splash;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SplashPresenter_Factory implements Factory<SplashPresenter> {
    private final MembersInjector<SplashPresenter> membersInjector;

    public SplashPresenter_Factory(MembersInjector<SplashPresenter> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public SplashPresenter get() {
        // Injection happens right after construction, so the presenter's fields are set before the
        // factory returns it.
        return MembersInjectors.injectMembers(membersInjector, new SplashPresenter());
    }

    public static Factory<SplashPresenter> create(MembersInjector<SplashPresenter> membersInjector) {
        return new SplashPresenter_Factory(membersInjector);
    }
}
