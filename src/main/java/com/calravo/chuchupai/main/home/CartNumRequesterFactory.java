/*
 * Dagger factory for CartNumRequester: each get call constructs a new instance and fills its
 * fields through the members injector, so instances are never shared by this factory.
 */
package com.calravo.chuchupai.main.home;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CartNumRequesterFactory implements Factory<CartNumRequester> {
    private static final boolean assertionsOff;
    private final MembersInjector<CartNumRequester> membersInjector;

    @Override
    public CartNumRequester get() {
        return createInstance();
    }

    static {
        // Because this is always true, the null check in the constructor never throws.
        assertionsOff = true;
    }

    public CartNumRequesterFactory(MembersInjector<CartNumRequester> membersInjector) {
        if (!assertionsOff && membersInjector == null) {
            throw new AssertionError();
        }
        this.membersInjector = membersInjector;
    }

    /**
     * Builds a new CartNumRequester and injects its fields through the members injector.
     */
    public CartNumRequester createInstance() {
        return MembersInjectors.injectMembers(this.membersInjector, new CartNumRequester());
    }

    public static Factory<CartNumRequester> create(MembersInjector<CartNumRequester> membersInjector) {
        return new CartNumRequesterFactory(membersInjector);
    }
}
