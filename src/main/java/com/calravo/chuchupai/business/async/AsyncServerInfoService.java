/*
 * An IntentService started through start() with a type extra. For type 1 it fetches ms_domain.json
 * on its worker thread and saves the text into AppHolder's settings cache, logging and dropping
 * any RuntimeException.
 */
package com.calravo.chuchupai.business.async;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.calravo.chuchupai.AppHolder;
import com.calravo.chuchupai.business.repository.IApiService;
import com.calravo.core.utils.log.LogUtils;

/**
 * Fetches in the background the server configuration the API offers and keeps it in the settings
 * cache. Type 1 is the MS domain configuration.
 */
public class AsyncServerInfoService extends IntentService {

    public static final int TYPE_MS_DOMAIN = 1;

    private static final String API_HOST = "https://api.shop.example/";

    public AsyncServerInfoService() {
        super("AsyncServerInfoService");
    }

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, AsyncServerInfoService.class);
        intent.putExtra("type", type);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing intent or extra reads as 0, so only an explicit type 1 does any work.
        if (intent == null || intent.getIntExtra("type", 0) != TYPE_MS_DOMAIN) {
            return;
        }
        try {
            // blockingFirst waits on the worker thread that IntentService provides, and an error
            // in the stream reaches the catch as an unchecked exception, so the cache is not
            // written.
            String config = AppHolder.getInstance().getNetworkClient()
                    .createService(API_HOST, IApiService.class)
                    .getMsDomainConfig("ms_domain.json", String.valueOf(System.currentTimeMillis()))
                    .blockingFirst();
            AppHolder.getInstance().getSettingsCache().saveMsDomainConfig(config);
        } catch (RuntimeException e) {
            LogUtils.warn("ServerInfo", "ms domain config not loaded: " + e.getMessage());
        }
    }
}
