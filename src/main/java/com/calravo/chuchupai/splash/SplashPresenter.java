/*
 * Runs the splash start-up. It checks the phone state and storage permissions, then starts the
 * server info service, the web cache version check, app-start statistics, the settings load, the
 * splash ad fetch and cookie sync. The cache check and the settings load can finish in either
 * order; each sets its ready flag and the end time. Only when both flags are set is the view told
 * to schedule the jump with the elapsed time. If permissions are refused none of this starts, and
 * the view is only marked ready.
 */
package com.calravo.chuchupai.splash;

import android.Manifest;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseLoadingPresenter;
import com.priletor.basebusiness.statistic.StatisticsManager;
import com.priletor.core.data.preference.PreferenceHelper;
import com.calravo.chuchupai.ad.SplashAdManager;
import com.calravo.chuchupai.business.async.AsyncServerInfoService;
import com.calravo.chuchupai.main.domain.SettingsData;
import com.calravo.chuchupai.main.home.SettingsLoader;
import com.calravo.chuchupai.permission.BuildVersion;
import com.calravo.chuchupai.permission.PermissionUtils;
import com.calravo.chuchupai.utils.CookieUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class SplashPresenter extends BaseLoadingPresenter<SplashContract.SplashView, SplashModel, BlankResponse>
        implements SettingsLoader.Callback, SplashContract.CacheCallback {
    PreferenceHelper prefs;
    private SettingsLoader settingsLoader;
    /**
     * Both flags start false and are set once per load; scheduleJumpIfReady needs both before it
     * acts.
     */
    private boolean cacheReady;
    private boolean settingsReady;

    /**
     * startTime is set just before the cache request; whichever load finishes last overwrites
     * endTime, so the difference is the total loading time.
     */
    private long startTime;
    private long endTime;
    private SplashAdManager adHelper;

    public void checkPermissions() {
        // On versions where the check is direct, the current grant state is read without
        // prompting; otherwise RxPermissions prompts and emits true only if both permissions are
        // granted.
        if (BuildVersion.shouldCheckDirectly()) {
            onPermissionResult(PermissionUtils.hasPermissions(getActivity(),
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE));
        } else {
            RxPermissions rxPermissions = new RxPermissions(getActivity());
            rxPermissions.request(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    onPermissionResult(granted);
                }
            });
        }
    }

    void onPermissionResult(boolean granted) {
        if (granted) {
            initSplash();
        } else {
            mView.markReady();
        }
    }

    public void initSplash() {
        initServerInfo();
        // Recorded before the cache request starts, so the request's duration counts toward the
        // splash delay.
        startTime = System.currentTimeMillis();
        mModel.fetchH5Version();
        StatisticsManager.getInstance().onAppStart();
        settingsLoader = new SettingsLoader(this);
        settingsLoader.loadSettings();
        adHelper = new SplashAdManager(getContext());
        adHelper.fetchSplashAd(getContext());
        // Cookie sync needs both an activity and the preference helper; token values that are
        // missing are passed as empty strings.
        if (getActivity() != null && prefs != null) {
            CookieUtils.syncCookies(getActivity(), prefs.getString("wx_token", ""), prefs.getString("token", ""), prefs.getString("mkey", ""));
        }
    }

    private void initServerInfo() {
        AsyncServerInfoService.start(getContext(), AsyncServerInfoService.TYPE_MS_DOMAIN);
    }

    @Override
    public void onCacheChecked(boolean success, long time) {
        // When the view is gone the cache result is dropped and the flag stays false, so no jump
        // is scheduled.
        if (mView == null) return;
        cacheReady = true;
        endTime = time;
        scheduleJumpIfReady();
    }

    private void scheduleJumpIfReady() {
        if (settingsReady && cacheReady) {
            // Example: start at 1000, settings done at 1300 and cache done at 1700, so the view
            // receives 700 and waits another 800 ms.
            mView.scheduleJump(endTime - startTime);
        }
    }

    @Override
    public void onSettingsLoaded(SettingsData settings) {
        settingsReady = true;
        endTime = System.currentTimeMillis();
        scheduleJumpIfReady();
        if (mView != null) {
            mView.applySettings(settings);
        }
    }

    @Override
    public void onError(Throwable e) {
        // A failed settings load still counts as done, so it does not block the jump.
        settingsReady = true;
        endTime = System.currentTimeMillis();
        scheduleJumpIfReady();
    }

    public void showSplashAd() {
        // The ad screen opens only when the ad manager reports a valid ad for this slot and the
        // view still exists.
        if (adHelper != null && adHelper.isSplashValid("ad_splash_second_id")) {
            if (mView == null || mView.isViewDestroyed()) return;
            mView.openAd();
        }
    }

    @Override
    public void onDestroy() {
        // settingsLoader stays null when permissions were refused, because only initSplash creates
        // it.
        if (settingsLoader != null) {
            settingsLoader.cancel();
        }
        super.onDestroy();
    }
}
