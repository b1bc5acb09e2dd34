package com.vivo.unionsdk.utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads a key of a JSONObject; a missing key or a value of another type gives false, null or 0.
 */
public class JsonParser {
    public static boolean getBoolean(JSONObject json, String key) {
        return json.optBoolean(key, false);
    }

    public static String getString(JSONObject json, String key) {
        // optString alone would turn a JSON null into the text "null"; here it becomes null.
        return json.has(key) && !json.isNull(key) ? json.optString(key) : null;
    }

    public static int getInt(JSONObject json, String key) {
        return json.optInt(key, 0);
    }

    public static long getLong(JSONObject json, String key) {
        return json.optLong(key, 0);
    }

    /**
     * Every key of the object with its value as a string.
     */
    public static Map toStringMap(JSONObject json) {
        Map map = new HashMap();
        for (Iterator it = json.keys(); it.hasNext(); ) {
            String key = (String) it.next();
            // Nested objects and arrays come out as their JSON text, and a JSON null as "null".
            map.put(key, json.optString(key));
        }
        return map;
    }
}
