package com.priletor.basebusiness.sign;

import com.calravo.core.utils.hash.HashUtils;
import com.priletor.security.encryption.EncryptionHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signing. The signature is the hash of every parameter that has a value and the
 * timestamp, sorted by name as "name=value" joined with "&", followed by "&key=" and the app's
 * sign key.
 */
public class SignUtils {

    /**
     * The timestamp and the sign to send beside params.
     */
    public static Map<String, String> getSignParams(Map<String, String> params) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> signed = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    signed.put(entry.getKey(), entry.getValue());
                }
            }
        }
        signed.put("timestamp", timestamp);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        text.append("key=").append(EncryptionHelper.getSecret("API_SIGN_KEY"));
        Map<String, String> result = new HashMap<>();
        result.put("timestamp", timestamp);
        result.put("sign", HashUtils.hash(text.toString()));
        return result;
    }
}
