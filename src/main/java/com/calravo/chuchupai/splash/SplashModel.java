/*
 * Asks the server for the web content version within a two-second network budget, and clears the
 * web cache whenever the returned version differs from the one stored last time. Both success and
 * failure end in onCacheChecked on the model callback, so the presenter's jump logic is released
 * either way; only the success flag differs. The version is written back after each successful
 * response, so the cache is cleared once per version change.
 */
package com.calravo.chuchupai.splash;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseNetworkPresenter;
import com.priletor.core.data.preference.PreferenceHelper;
import com.priletor.core.network.client.NetworkConfig;
import com.priletor.core.network.client.NetworkErrors;
import com.calravo.chuchupai.business.http.error.HttpErrorHandler;
import com.calravo.chuchupai.business.repository.IApiService;
import com.calravo.chuchupai.cache.WebCacheCleaner;
import com.calravo.chuchupai.domain.ClearCacheData;
import com.calravo.core.utils.log.LogUtils;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;

public class SplashModel extends BaseNetworkPresenter<SplashContract.CacheCallback,
        BlankResponse> {
    /**
     * Injected separately from the base class helper; it holds the last seen version under
     * key_h5_version.
     */
    PreferenceHelper prefs;

    public void fetchH5Version() {
        // Response caching is off so the version check always reaches the server, and full bodies
        // are logged.
        NetworkConfig config = new NetworkConfig.Builder().context(mContext)
                .enableCache(false)
                .errorHandler(new NetworkErrors.Handler() {
                    @Override
                    public void onError(Throwable e, Retrofit retrofit, Call call) {
                        HttpErrorHandler.handle(e, retrofit, call);
                    }
                })
                .enableLog(true)
                .logger(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        LogUtils.log("", message);
                    }
                })
                .logLevel(HttpLoggingInterceptor.Level.BODY)
                .build();
        // Each of the connect, read and write timeouts is cut to 2 seconds, so a slow network
        // holds the splash for at most about 2000 ms per phase.
        OkHttpClient client = config.getOkHttpClient()
                .newBuilder()
                .connectTimeout(2, TimeUnit.SECONDS)
                .readTimeout(2, TimeUnit.SECONDS)
                .writeTimeout(2, TimeUnit.SECONDS).build();
        toSubscribe(config.retrofitBuilder().client(client).enableCache(false).build()
                        .createService("", IApiService.class).getH5Version(),
                new Consumer<ClearCacheData>() {
                    @Override
                    public void accept(ClearCacheData clearCacheData) throws Exception {
                        int version = clearCacheData.getVersion();
                        // With the default of 0, a first run with a nonzero server version clears
                        // the cache: a stored 0 and a server 3 clears it, while a stored 3 and a
                        // server 3 does not.
                        if (version != prefs.getInt("key_h5_version", 0)) {
                            WebCacheCleaner.clear(mContext);
                        }
                        prefs.putInt("key_h5_version", version);
                        // Passes the finish time, not a duration; the presenter subtracts its own
                        // start time.
                        mModelCallback.onCacheChecked(true, System.currentTimeMillis());
                    }


                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.log(throwable.toString());
                        // A failed request still reports completion, with success set to false, so
                        // the splash is not left waiting on the cache check.
                        mModelCallback.onCacheChecked(false, System.currentTimeMillis());
                    }
                });
    }

}
