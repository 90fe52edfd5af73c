/*
 * Drives the splash ad screen. showAd asks SplashAdManager to draw the cached ad stored under
 * AD_KEY into a view, then either schedules closeTask after the ad's keep time or closes at once.
 * handleAdClick routes to the ad's template page before closing. closeAd and onDestroy both cancel
 * the pending close.
 */
package com.calravo.chuchupai.ad.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calravo.chuchupai.ad.AdContract;
import com.calravo.chuchupai.ad.SplashAdManager;
import com.calravo.chuchupai.ad.domain.AdvertiseInfo;
import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseLoadingPresenter;
import com.priletor.basebusiness.route.RouteUtils;
import com.priletor.core.mvp.model.BaseModel;

/**
 * Shows the cached splash ad for its keep time, or closes at once when there is none; a tap opens
 * the ad's page.
 */
public class AdPresenter extends BaseLoadingPresenter<AdContract.AdView, BaseModel, BlankResponse> {

    private static final String AD_KEY = "ad_splash_second_id";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            closeAd();
        }
    };
    private SplashAdManager adManager;

    public void showAd(View view) {
        adManager = new SplashAdManager(getContext());
        if (adManager.showCachedSplash(AD_KEY, view)) {
            // Keep time is multiplied by 1000 for postDelayed's milliseconds, so a keep time of 3
            // closes the ad after 3000 ms.
            handler.postDelayed(closeTask, adManager.getKeepTime(adManager.getLongPreference(AD_KEY)) * 1000L);
        } else {
            closeAd();
        }
    }

    /**
     * Opens the ad's target the way template/query entries open, then closes the ad.
     */
    public void handleAdClick() {
        // adManager is null if showAd never ran, and then nothing is routed.
        AdvertiseInfo info = adManager == null ? null : adManager.getAdInfo(adManager.getLongPreference(AD_KEY));
        if (info != null && !TextUtils.isEmpty(info.getTemplate())) {
            Bundle bundle = new Bundle();
            bundle.putString("template", info.getTemplate());
            bundle.putString("query", info.getQuery());
            ARouter.getInstance().build(RouteUtils.getRoutePath(info.getTemplate(), "/home/"))
                    .with(bundle)
                    .navigation();
        }
        closeAd();
    }

    private void closeAd() {
        // Cancelling first stops the timer from closing the ad a second time after a click or an
        // early close.
        handler.removeCallbacks(closeTask);
        if (mView != null) {
            mView.closeAd();
        }
    }

    @Override
    public void onDestroy() {
        // Drops a pending close so it cannot fire after the presenter is destroyed.
        handler.removeCallbacks(closeTask);
        super.onDestroy();
    }
}
