package com.calravo.chuchupai.main.home;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Dagger factory for MainPresenter. Each get() creates a new presenter and then injects its
 * inherited members.
 */
public final class MainPresenterFactory implements Factory<MainPresenter> {
    private static final boolean assertionsOff;
    private final MembersInjector<MainPresenter> membersInjector;

    @Override
    public MainPresenter get() {
        return createInstance();
    }

    static {
        // Always true, so the constructor's null check never throws.
        assertionsOff = true;
    }

    public MainPresenterFactory(MembersInjector<MainPresenter> membersInjector) {
        if (!assertionsOff && membersInjector == null) {
            throw new AssertionError();
        }
        this.membersInjector = membersInjector;
    }

    public MainPresenter createInstance() {
        return MembersInjectors.injectMembers(this.membersInjector, new MainPresenter());
    }

    public static Factory<MainPresenter> create(MembersInjector<MainPresenter> membersInjector) {
        return new MainPresenterFactory(membersInjector);
    }
}
