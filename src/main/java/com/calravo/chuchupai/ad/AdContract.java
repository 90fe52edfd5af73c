package com.calravo.chuchupai.ad;

import com.priletor.basebusiness.mvp.BaseView;

public interface AdContract {

    /**
     * AdActivity implements closeAd by finishing with no transition.
     */
    interface AdView extends BaseView {
        void closeAd();
    }

}
