/*
 * Checks that the domain config starts as the four entries of the bundled asset, and that a saved
 * JSON value replaces the whole map, not just the matching keys.
 */
package com.calravo.chuchupai.config;

import com.calravo.chuchupai.AppHolder;
import com.calravo.chuchupai.testing.AppTest;

import org.junit.Test;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class ConfigCacheTest extends AppTest {

    @Test
    public void msDomainConfigComesFromTheSavedValueElseTheBundledAsset() {
        ConfigCache cache = AppHolder.getInstance().getSettingsCache();

        Map<String, String> bundled = cache.getMsDomainConfig();
        assertEquals(4, bundled.size());
        assertEquals("https://api.shop.example", bundled.get("api"));

        // After this save only the saved key is left, so none of the asset's other three entries
        // are merged in.
        cache.saveMsDomainConfig("{\"api\":\"https://api2.shop.example\"}");
        assertEquals(Collections.singletonMap("api", "https://api2.shop.example"), cache.getMsDomainConfig());
    }
}
