/*
 * Builds, once at startup, the preference helper, the network client and the settings cache that
 * the rest of the app reaches through getInstance(). The network client comes from NetworkConfig's
 * Retrofit builder, using a copy of its OkHttp client that adds a client_info header to each
 * request. AppApplication calls init; getInstance returns null before that, and a second init
 * replaces the holder.
 */
package com.calravo.chuchupai;

import android.content.Context;

import com.calravo.chuchupai.business.repository.ClientInfo;
import com.calravo.chuchupai.config.ConfigCache;
import com.priletor.core.data.preference.PreferenceHelper;
import com.priletor.core.network.client.NetworkClient;
import com.priletor.core.network.client.NetworkConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * What the whole app shares: preferences, the network client (whose requests carry the client
 * info) and the settings cache. Built once when the application starts.
 */
public class AppHolder {

    private static AppHolder instance;

    private final PreferenceHelper preferenceHelper;
    private final NetworkClient networkClient;
    private final ConfigCache settingsCache = new ConfigCache();

    private AppHolder(Context context) {
        preferenceHelper = new PreferenceHelper(context);
        NetworkConfig config = new NetworkConfig.Builder()
                .context(context)
                .enableLog(true)
                .build();
        networkClient = config.retrofitBuilder()
                .client(config.getOkHttpClient().newBuilder().addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The header value is built afresh for every request, and header()
                        // replaces any client_info header the request already had.
                        return chain.proceed(chain.request().newBuilder()
                                .header("client_info", ClientInfo.buildClientInfoJson())
                                .build());
                    }
                }).build())
                .build();
    }

    static void init(Context context) {
        instance = new AppHolder(context);
    }

    public static AppHolder getInstance() {
        return instance;
    }

    public PreferenceHelper getPreferenceHelper() {
        return preferenceHelper;
    }

    public NetworkClient getNetworkClient() {
        return networkClient;
    }

    public ConfigCache getSettingsCache() {
        return settingsCache;
    }

    /**
     * True when the skin downloaded with the settings must not replace the tab icons.
     */
    public boolean isSkinDisabled() {
        // Reads false when the key was never stored.
        return preferenceHelper.getBoolean("key_skin_disabled", false);
    }
}
