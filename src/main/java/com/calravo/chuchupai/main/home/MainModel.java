package com.calravo.chuchupai.main.home;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseNetworkPresenter;
import com.priletor.basebusiness.mvp.MvpContract;

/**
 * Main screen model. It adds no behavior of its own beyond its base class and view contract.
 */
public class MainModel extends BaseNetworkPresenter<MainModel.MainView, BlankResponse> {
    private static final String TAG = "g";

    public interface MainView extends MvpContract.LoadingView<BlankResponse> {
    }
}
