/*
 * Holds a map of switches in memory. init fills it from the "unionsdk_config" preferences, and
 * each server answer is merged into it. requestConfig sends the package name to the config URL,
 * and ConfigParser turns the answer's "data" object into a map. store then merges that map into
 * memory and preferences, and the caller's callback gets the same map. On failure only a warning
 * is logged and the callback is not called. Reads and merges take the instance lock.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.unionsdk.ContextHolder;
import com.vivo.unionsdk.net.HttpClient;
import com.vivo.unionsdk.network.BaseRequest;
import com.vivo.unionsdk.network.DataLoadError;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.HttpResult;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's switches from the config server, kept in SharedPreferences so they hold after a
 * restart.
 */
public class ConfigCenter {
    private static final String CONFIG_URL = "https://config.example/sdk/config";
    /**
     * store only adds or overwrites keys, so a switch the server stops sending keeps its last
     * value.
     */
    private final Map switches = new HashMap();
    private SharedPreferences prefs;

    public interface ConfigCallback {
        void onConfigLoaded(Map config);
    }

    private static class SingletonHolder {
        private static final ConfigCenter instance = new ConfigCenter();
    }

    public static ConfigCenter getInstance() {
        return SingletonHolder.instance;
    }

    public synchronized void init(Context context) {
        ContextHolder.init(context);
        this.prefs = ContextHolder.getContext().getSharedPreferences("unionsdk_config", Context.MODE_PRIVATE);
        // Clearing first makes a repeated init reload the map from preferences instead of mixing
        // in older values.
        this.switches.clear();
        this.switches.putAll(this.prefs.getAll());
    }

    public synchronized String getString(String key, String def) {
        Object value = this.switches.get(key);
        return value == null ? def : String.valueOf(value);
    }

    private synchronized void store(Map config) {
        this.switches.putAll(config);
        // Before init, prefs is null and new values live only in memory.
        if (this.prefs != null) {
            SharedPreferences.Editor editor = this.prefs.edit();
            for (Object key : config.keySet()) {
                editor.putString((String) key, (String) config.get(key));
            }
            // apply writes to disk in the background, but the in-memory map is already updated, so
            // getString sees the new values at once.
            editor.apply();
        }
    }

    public void requestConfig(String pkgName, final ConfigCallback callback) {
        Map params = new HashMap();
        params.put("pkgName", pkgName);
        HttpClient.request(CONFIG_URL, params, new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(HttpResult result) {
                Map config = ((ConfigResult) result).config;
                store(config);
                callback.onConfigLoaded(config);
            }

            @Override
            public void onDataLoadFailed(DataLoadError error) {
                LOG.w("ConfigCenter", "requestConfig failed " + (error == null ? null : error.getErrorCode()));
            }
        }, new ConfigParser());
    }

    static class ConfigResult extends HttpResult {
        final Map config = new HashMap();
    }

    static class ConfigParser extends BaseRequest {
        @Override
        protected HttpResult parseData(JSONObject json) {
            ConfigResult result = new ConfigResult();
            JSONObject data = json.optJSONObject("data");
            // An answer without a "data" object still succeeds, with an empty map, so the callback
            // gets no keys and nothing stored changes.
            if (data != null) {
                result.config.putAll(JsonParser.toStringMap(data));
            }
            return result;
        }
    }
}
