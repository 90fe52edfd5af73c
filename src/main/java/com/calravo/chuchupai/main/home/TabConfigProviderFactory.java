/*
 * Dagger factory for TabConfigProvider: each get call creates a new instance and injects its
 * context and cache through the members injector, so this factory never shares instances.
 */
package com.calravo.chuchupai.main.home;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class TabConfigProviderFactory implements Factory<TabConfigProvider> {
    private static final boolean assertionsOff;
    private final MembersInjector<TabConfigProvider> membersInjector;

    @Override
    public TabConfigProvider get() {
        return createInstance();
    }

    static {
        // Always true, so the constructor's null check never throws.
        assertionsOff = true;
    }

    public TabConfigProviderFactory(MembersInjector<TabConfigProvider> membersInjector) {
        if (!assertionsOff && membersInjector == null) {
            throw new AssertionError();
        }
        this.membersInjector = membersInjector;
    }

    /**
     * Constructs a new TabConfigProvider and injects its fields before returning it.
     */
    public TabConfigProvider createInstance() {
        return MembersInjectors.injectMembers(this.membersInjector, new TabConfigProvider());
    }

    public static Factory<TabConfigProvider> create(MembersInjector<TabConfigProvider> membersInjector) {
        return new TabConfigProviderFactory(membersInjector);
    }
}
