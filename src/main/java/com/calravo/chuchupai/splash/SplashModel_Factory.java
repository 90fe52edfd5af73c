/*
 * Builds a new SplashModel on every get and fills its fields through the supplied members
 * injector, so each call returns a separate instance.
 */
package com.calravo.chuchupai.splash;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SplashModel_Factory implements Factory<SplashModel> {
    private final MembersInjector<SplashModel> membersInjector;

    public SplashModel_Factory(MembersInjector<SplashModel> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public SplashModel get() {
        // The model is built with no arguments; all of its dependencies arrive through injection.
        return MembersInjectors.injectMembers(membersInjector, new SplashModel());
    }

    public static Factory<SplashModel> create(MembersInjector<SplashModel> membersInjector) {
        return new SplashModel_Factory(membersInjector);
    }
}
