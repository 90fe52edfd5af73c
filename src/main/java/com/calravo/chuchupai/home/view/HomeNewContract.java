package com.calravo.chuchupai.home.view;

import android.support.v4.app.Fragment;

import com.priletor.basebusiness.mvp.MvpContract;

public interface HomeNewContract {

    /**
     * The home screen with a fading top bar over the home page.
     */
    interface HomeNewView extends MvpContract.BaseView {

        Fragment getFragment();

        /**
         * Where the home page goes.
         */
        int getContainerId();

        /**
         * The page scrolled to t pixels from its top.
         */
        void onScrollChanged(int l, int t);
    }
}
