/*
 * Checks the request signing rule and where API requests go. Settings must load through the app's
 * client from the test server. ApiHostInterceptor must leave a URL's host alone once its host
 * property is cleared.
 */
package com.priletor.core.network;

import com.calravo.chuchupai.AppHolder;
import com.calravo.chuchupai.main.domain.SettingsData;
import com.calravo.chuchupai.main.home.SettingsLoader;
import com.calravo.chuchupai.testing.AppTest;
import com.calravo.core.utils.hash.HashUtils;
import com.priletor.basebusiness.sign.SignUtils;
import com.priletor.core.network.client.ApiHostInterceptor;
import com.priletor.security.encryption.EncryptionHelper;

import org.junit.Test;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class NetworkRulesTest extends AppTest {

    @Test
    public void signCoversSortedValuesTimestampAndKey() {
        // Values are signed in key order and null values are dropped. {b=2, a=1, skipped=null}
        // gives a=1&b=2&timestamp=<t>&key=<secret>, with t read from the returned map.
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("skipped", null);
        Map<String, String> sign = SignUtils.getSignParams(params);
        String text = "a=1&b=2&timestamp=" + sign.get("timestamp") + "&key=" + EncryptionHelper.getSecret("API_SIGN_KEY");
        assertEquals(HashUtils.hash(text), sign.get("sign"));
        assertFalse(EncryptionHelper.getSecret("API_SIGN_KEY").isEmpty());
    }

    @Test
    public void theSettingSendsRequestsToItsHost() throws Exception {
        // A one-slot array lets the anonymous callback hand its result back.
        final SettingsData[] loaded = new SettingsData[1];
        new SettingsLoader(new SettingsLoader.Callback() {
            @Override
            public void onSettingsLoaded(SettingsData settings) {
                loaded[0] = settings;
            }

            @Override
            public void onError(Throwable throwable) {
                fail("settings not loaded: " + throwable);
            }
        }).loadSettings();
        // Loading completes asynchronously, so the test polls until the callback has run.
        await("settings", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loaded[0] != null;
            }
        });
        assertEquals(1, server.requestCount("/Home/api/settings"));
        // The loaded settings must also reach the app's settings cache, which must hold the
        // fixture's four bottom tabs.
        assertEquals(4, AppHolder.getInstance().getSettingsCache().getSettings().getTab_info().getBottom_tab().size());

        // With the property cleared, the interceptor leaves the host as written, and names under
        // .invalid never resolve. The call must therefore fail with that host in the message.
        System.clearProperty(ApiHostInterceptor.HOST_PROPERTY);
        try {
            new OkHttpClient.Builder().addInterceptor(new ApiHostInterceptor()).build()
                    .newCall(new Request.Builder().url("http://api.shop.invalid/Home/api/settings").build()).execute();
            fail("the code's own host is not on this machine");
        } catch (UnknownHostException e) {
            assertTrue(e.getMessage().contains("api.shop.invalid"));
        } finally {
            // Restored in finally, so later tests keep reaching the test server even if the call
            // above unexpectedly succeeds.
            System.setProperty(ApiHostInterceptor.HOST_PROPERTY, server.getBaseUrl());
        }
    }
}
