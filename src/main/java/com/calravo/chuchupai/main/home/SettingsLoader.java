/*
 * Loads app settings from the API and reports them to the Callback given to the constructor.
 * loadSettings looks up the shared network client, builds the signed request, runs it on the io
 * scheduler and handles the response on the main thread. A successful response is stored in
 * AppHolder's settings cache before the callback fires. cancel disposes the latest request.
 */
package com.calravo.chuchupai.main.home;

import com.priletor.basebusiness.sign.SignUtils;
import com.priletor.core.network.client.NetworkClient;
import com.calravo.chuchupai.AppApplication;
import com.calravo.chuchupai.AppHolder;
import com.calravo.chuchupai.business.repository.IApiService;
import com.calravo.chuchupai.account.session.AccountStore;
import com.calravo.chuchupai.main.domain.SettingsData;
import com.calravo.chuchupai.main.domain.SettingsResponse;
import com.calravo.chuchupai.utils.UiUtils;
import com.calravo.core.utils.log.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class SettingsLoader {
    private NetworkClient networkClient;
    /**
     * Holds only the latest request, since each loadSettings call overwrites it.
     */
    private Disposable disposable;

    public interface Callback {
        void onSettingsLoaded(SettingsData domain);

        /**
         * Receives null instead of a throwable when the response or its data is null, so
         * implementations must accept null.
         */
        void onError(Throwable throwable);
    }

    private Callback callback;

    public SettingsLoader(Callback callback) {
        this.callback = callback;
    }

    /**
     * Runs before every request, so the client is fetched from AppHolder on each load rather than
     * kept from an earlier one.
     */
    private void initNetworkClient() {
        networkClient = AppHolder.getInstance().getNetworkClient();
    }

    /**
     * Signature entries are computed from the plain params, and both maps are passed to
     * requestSettings as separate arguments.
     */
    private Observable<SettingsResponse> requestSettings() {
        initNetworkClient();
        IApiService api = networkClient.createService("https://api.shop.example/", IApiService.class);
        Map<String, String> params = buildParams();
        Map<String, String> signMap = SignUtils.getSignParams(params);
        return api.requestSettings(signMap, params);
    }

    private Map<String, String> buildParams() {
        Map<String, String> map = new HashMap<>();
        // The provider value comes from the APP_PARTNER_ID meta-data entry of the application.
        map.put("provider", UiUtils.getMetaDataString(AppApplication.getInstance(), "APP_PARTNER_ID"));
        map.put("access_token", AccountStore.getWxToken());
        return map;
    }

    public void loadSettings() {
        disposable = requestSettings()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SettingsResponse>() {
                    @Override
                    public void accept(SettingsResponse response) throws Exception {
                        if (response != null && response.getData() != null) {
                            SettingsData domain = response.getData();
                            // The cache is updated before the callback runs, so a callback can
                            // already read the new settings from AppHolder.
                            AppHolder.getInstance().getSettingsCache().setSettings(domain);
                            if (callback != null) {
                                callback.onSettingsLoaded(domain);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(null);
                            }
                            LogUtils.debug("Settings.", "settings is null,");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Does nothing if no load has started or the request has already finished or been disposed.
     */
    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
