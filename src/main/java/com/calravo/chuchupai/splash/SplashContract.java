/*
 * Declares the calls the presenter makes on the splash screen and the callback the model uses to
 * report the end of the cache check.
 */
package com.calravo.chuchupai.splash;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.MvpContract;
import com.calravo.chuchupai.main.domain.SettingsData;

public interface SplashContract {
    interface SplashView extends MvpContract.BaseView {

        void markReady();

        void openAd();

        void applySettings(SettingsData settings);

        /**
         * time is the elapsed loading duration in milliseconds, not a timestamp.
         */
        void scheduleJump(long time);
    }

    interface CacheCallback extends MvpContract.LoadingView<BlankResponse> {

        /**
         * time is a wall-clock timestamp in milliseconds, which the presenter stores as its end
         * time.
         */
        void onCacheChecked(boolean success, long time);
    }
}
