package com.calravo.chuchupai.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * JSON through fastjson. Reading never throws: empty or broken text gives null.
 */
public class JsonUtils {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T parseObject(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The object (a bean or a map) as a JSON object.
     */
    public static JSONObject toJsonObject(Object object) {
        return (JSONObject) JSON.toJSON(object);
    }

    /**
     * One value of a JSON object's text, or null.
     */
    public static <T> T getValue(String json, String key, Class<T> type) {
        JSONObject object = parseObject(json, JSONObject.class);
        return object == null ? null : object.getObject(key, type);
    }
}
