package com.vivo.unionsdk.utils;

import org.json.JSONObject;

/**
 * Reads a key of a JSONObject; a missing key or a value of another type gives false, null or 0.
 */
public class JsonParser {
    public static boolean getBoolean(JSONObject json, String key) {
        return json.optBoolean(key, false);
    }

    public static String getString(JSONObject json, String key) {
        return json.has(key) && !json.isNull(key) ? json.optString(key) : null;
    }

    public static int getInt(JSONObject json, String key) {
        return json.optInt(key, 0);
    }

    public static long getLong(JSONObject json, String key) {
        return json.optLong(key, 0);
    }
}
