/*
 * Model base whose listener type is a loading view. It holds a network client and a preference
 * helper, both filled in by NetworkPresenterMembersInjector.
 */
package com.priletor.basebusiness.mvp;

import com.priletor.basebusiness.domain.base.BaseResponse;
import com.priletor.core.data.preference.PreferenceHelper;
import com.priletor.core.network.client.NetworkClient;

public abstract class BaseNetworkPresenter<L extends MvpContract.LoadingView<R>, R extends BaseResponse> extends com.priletor.core.mvp.model.BaseModel<L> {

    protected NetworkClient networkClient;

    /**
     * Package-private so the injector in this package can assign it.
     */
    PreferenceHelper helper;
}
