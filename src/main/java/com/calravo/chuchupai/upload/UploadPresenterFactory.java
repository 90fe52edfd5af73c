/*
 * Dagger factory that creates a new UploadPresenter on each get and runs the given members
 * injector on it before returning it.
 */
package com.calravo.chuchupai.upload;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class UploadPresenterFactory implements Factory<UploadPresenter> {
    private final MembersInjector<UploadPresenter> membersInjector;

    public UploadPresenterFactory(MembersInjector<UploadPresenter> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public UploadPresenter get() {
        return provideInstance();
    }

    public UploadPresenter provideInstance() {
        // The presenter is built with its no-argument constructor, so selectedFiles starts empty
        // and maxCount is 0 until setMaxCount is called.
        return MembersInjectors.injectMembers(this.membersInjector, new UploadPresenter());
    }

    public static Factory<UploadPresenter> create(MembersInjector<UploadPresenter> membersInjector) {
        return new UploadPresenterFactory(membersInjector);
    }
}
