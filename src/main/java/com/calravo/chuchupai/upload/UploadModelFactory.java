/*
 * Dagger factory that builds a new UploadModel on every get and runs the given members injector on
 * it before returning it, so callers never share an instance.
 */
package com.calravo.chuchupai.upload;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class UploadModelFactory implements Factory<UploadModel> {
    private final MembersInjector<UploadModel> membersInjector;

    public UploadModelFactory(MembersInjector<UploadModel> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public UploadModel get() {
        return provideInstance();
    }

    public UploadModel provideInstance() {
        // The model is built with its no-argument constructor; its context, network client and
        // helper arrive only through the injector.
        return MembersInjectors.injectMembers(this.membersInjector, new UploadModel());
    }

    public static Factory<UploadModel> create(MembersInjector<UploadModel> membersInjector) {
        return new UploadModelFactory(membersInjector);
    }
}
