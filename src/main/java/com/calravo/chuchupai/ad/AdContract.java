/*
 * Contract between the ad screen and its presenter; the view exposes closeAd.
 */
package com.calravo.chuchupai.ad;

import com.priletor.basebusiness.mvp.MvpContract;

public interface AdContract {

    interface AdView extends MvpContract.BaseView {
        void closeAd();
    }

}
