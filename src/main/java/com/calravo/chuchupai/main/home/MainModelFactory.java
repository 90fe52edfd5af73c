/*
 * Supplies MainModel objects to Dagger: the static create wraps a members injector in a new
 * factory, and get hands off to createInstance, which builds a fresh model on each call and runs
 * it through that stored injector.
 */
package com.calravo.chuchupai.main.home;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Dagger factory for MainModel. Each get() creates a new model and then injects its
 * inherited members.
 */
public final class MainModelFactory implements Factory<MainModel> {
    private static final boolean assertionsOff;
    private final MembersInjector<MainModel> membersInjector;

    @Override
    public MainModel get() {
        return createInstance();
    }

    static {
        assertionsOff = true;
    }

    public MainModelFactory(MembersInjector<MainModel> membersInjector) {
        // The static block always sets assertionsOff to true, so this check never throws and a
        // null injector is stored as given.
        if (!assertionsOff && membersInjector == null) {
            throw new AssertionError();
        }
        this.membersInjector = membersInjector;
    }

    public MainModel createInstance() {
        return MembersInjectors.injectMembers(this.membersInjector, new MainModel());
    }

    public static Factory<MainModel> create(MembersInjector<MainModel> membersInjector) {
        return new MainModelFactory(membersInjector);
    }
}
