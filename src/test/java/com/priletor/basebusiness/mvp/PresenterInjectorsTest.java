/*
 * Checks by identity that the network and loading members injectors assign what their providers
 * return to an UploadModel and an UploadPresenter.
 */
package com.priletor.basebusiness.mvp;

import com.calravo.chuchupai.AppHolder;
import com.calravo.chuchupai.testing.AppTest;
import com.calravo.chuchupai.upload.UploadContract;
import com.calravo.chuchupai.upload.UploadModel;
import com.calravo.chuchupai.upload.UploadPresenter;
import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.core.data.preference.PreferenceHelper;
import com.priletor.core.network.client.NetworkClient;

import org.junit.Test;

import static org.junit.Assert.assertSame;

public class PresenterInjectorsTest extends AppTest {

    @Test
    public void injectorsFillTheModelAndThePresenterFromTheirProviders() {
        final PreferenceHelper helper = AppHolder.getInstance().getPreferenceHelper();
        final NetworkClient client = AppHolder.getInstance().getNetworkClient();
        final UploadModel model = new UploadModel();
        // The providers are, in order, context, network client and preference helper. helper is a
        // field of BaseNetworkPresenter, which the model is cast to.
        new NetworkPresenterMembersInjector<UploadContract.UploadCallback, BlankResponse>(
                () -> app(), () -> client, () -> helper).injectMembers(model);
        assertSame(client, model.networkClient);
        assertSame(helper, ((BaseNetworkPresenter<?, ?>) model).helper);

        UploadPresenter presenter = new UploadPresenter();
        // The model comes from the second provider and the third yields null. Only the context and
        // the helper are checked.
        new LoadingPresenterMembersInjector<UploadContract.UploadView, UploadModel, BlankResponse>(
                () -> app(), () -> model, () -> null, () -> helper).injectMembers(presenter);
        assertSame(app(), presenter.getContext());
        assertSame(helper, ((BaseLoadingPresenter<?, ?, ?>) presenter).helper);
    }
}
