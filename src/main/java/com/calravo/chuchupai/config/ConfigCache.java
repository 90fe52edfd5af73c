/*
 * Keeps two pieces of configuration in memory, each backed by a JSON string in the preference
 * store. Settings load lazily from "tab_config" and are written back on set. The ms domain map
 * loads lazily from "ms_domain_config", falling back to the bundled asset config/ms_domain.json.
 * saveMsDomainConfig persists new JSON and drops the in-memory map, so the next get rebuilds it.
 */
package com.calravo.chuchupai.config;

import android.text.TextUtils;

import com.calravo.chuchupai.AppApplication;
import com.calravo.chuchupai.AppHolder;
import com.calravo.chuchupai.main.domain.SettingsData;
import com.calravo.chuchupai.utils.JsonUtils;
import com.calravo.core.utils.log.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okio.BufferedSource;
import okio.Okio;

/**
 * 升级，更新等一些接口的配置
 */

public class ConfigCache {

    private SettingsData settings;
    private ConcurrentHashMap<String, String> msDomainConfig;

    public SettingsData getSettings() {
        // Parses the saved JSON only on first access. Later calls return the same object until
        // setSettings replaces it.
        if (settings == null) {
            String json = AppHolder.getInstance().getPreferenceHelper().getString("tab_config", "");
            settings = JsonUtils.parseObject(json, SettingsData.class);
        }
        return settings;
    }

    public void setSettings(SettingsData settings) {
        this.settings = settings;
        // A null value clears only the memory copy and leaves the persisted JSON, so the next
        // getSettings parses that JSON again.
        if (this.settings != null) {
            AppHolder.getInstance().getPreferenceHelper().putString("tab_config", JsonUtils.toJson(settings));
        }
    }

    /**
     * 保存 ms 域名配置
     *
     * @param result 接口返回的json字符串
     */
    public void saveMsDomainConfig(String result) {
        if (!TextUtils.isEmpty(result)) {
            // The JSON is parsed only as a check: the parsed map is discarded and the raw string
            // is what gets stored.
            Map<String, String> map = JsonUtils.parseObject(result, new HashMap().getClass());
            if (map != null) {
                AppHolder.getInstance().getPreferenceHelper().putString("ms_domain_config", result);

                // Dropping the cached map forces getMsDomainConfig to rebuild from the newly saved
                // string.
                if (msDomainConfig != null) {
                    msDomainConfig.clear();
                    msDomainConfig = null;
                }
            }

        }
    }

    /**
     * 获取 ms 域名配置，不能直接返回sp缓存的值
     */
    public Map<String, String> getMsDomainConfig() {
        if (msDomainConfig == null) {
            String configString = AppHolder.getInstance().getPreferenceHelper().getString("ms_domain_config", "");
            if (TextUtils.isEmpty(configString)) {
                InputStream assetsInputStream = null;
                try {
                    assetsInputStream = AppApplication.getAppContext().getAssets().open("config/ms_domain.json");
                } catch (IOException e) {
                    LogUtils.error("get ms config from assets failed:" + (e != null ? e.getMessage() : "read default ms config failed."));
                }
                configString = readStreamAsString(assetsInputStream);
            }

            // Starts from an empty map, so a missing or unparseable config still yields a non-null
            // result, and that result is also cached.
            msDomainConfig = new ConcurrentHashMap<String, String>();
            if (TextUtils.isEmpty(configString)) {
                return msDomainConfig;
            } else {
                ConcurrentHashMap<String, String> map = JsonUtils.parseObject(configString,
                        msDomainConfig.getClass());
                if (map != null) {
                    msDomainConfig = map;
                }
            }
        }
        return msDomainConfig;
    }

    /**
     * Reads the whole stream as UTF-8 and then closes it, returning null if reading fails.
     */
    private String readStreamAsString(InputStream inputStream) {
        BufferedSource source = Okio.buffer(Okio.source(inputStream));
        try {
            return source.readUtf8();
        } catch (IOException e) {
            LogUtils.error(e != null ? e.getMessage() : "inputStream2Str error");
        } finally {
            try {
                if (source != null) {
                    source.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
