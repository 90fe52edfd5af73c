package com.calravo.chuchupai.main.home;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseNetworkPresenter;
import com.priletor.basebusiness.mvp.MvpContract;

/**
 * Main screen model. It adds no behavior of its own beyond its base class and callback contract.
 */
public class MainModel extends BaseNetworkPresenter<MainModel.MainCallback, BlankResponse> {
    private static final String TAG = "MainModel";

    public interface MainCallback extends MvpContract.LoadingView<BlankResponse> {
    }
}
