/*
 * Singleton that starts the SDK: init brings up config and stability reporting, hands out a proxy
 * client at once, and starts a ClientLoader whose callback finishes setup. Calls made on the proxy
 * before a real client exists are buffered in requestQueue. initAsync starts that queue with the
 * loaded client, the merged extra parameters and the init callback. The class can also install a
 * process-wide hostname verifier and reports init results to statistics.
 */
package com.vivo.unionsdk.dynamic.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.config.ConfigCenter;
import com.vivo.unionsdk.dynamic.stability.StabilityLogger;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.dynamic.loader.request.RequestQueue;
import com.vivo.unionsdk.env.EnvInitializer;
import com.vivo.unionsdk.net.DefaultHostnameVerifier;
import com.vivo.unionsdk.report.StatisticsReporter;
import com.vivo.unionsdk.manager.PrivacyManager;
import com.vivo.unionsdk.manager.monitor.stability.StabilityCollector;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

public class SdkInitManager {
    // APIs whose repeated calls in a short interval are ignored
    static final Set apiWhitelist = new HashSet();
    /**
     * Holds extra key/value parameters merged from VivoConfigInfo and addParam, later passed to
     * the request queue in initAsync.
     */
    final Map extraParams = new HashMap();
    SdkInitCallback initCallback;
    ISdkClient loadedClient;
    /**
     * Built eagerly so BlacklistHostnameVerifier can delegate to it.
     */
    final HostnameVerifier defaultVerifier = new DefaultHostnameVerifier(false);
    final RequestQueue requestQueue = new RequestQueue();
    ISdkClient sdkClient;
    private boolean active = true;
    private ISdkClient proxyClient;
    private StabilityCollector stabilityRecorder = new StabilityCollector();

    private static class SingletonHolder {
        private static final SdkInitManager instance = new SdkInitManager();
    }

    static {
        apiWhitelist.add("payV2");
        apiWhitelist.add("payV2Now");
        apiWhitelist.add("login");
    }

    public static SdkInitManager getInstance() {
        return SingletonHolder.instance;
    }

    private SdkInitManager() {
    }

    // Installs a blacklist-aware verifier when the switch is on for this package.
    private void setupHostnameVerifier(Context context) {
        // Any switch value other than the exact string "false" enables this. The package match is
        // a substring test, and the new verifier replaces the default for every HttpsURLConnection
        // in the process. Failures are only logged, so init continues.
        try {
            if (!TextUtils.equals(ConfigCenter.getInstance().getString("hostBlockSwitch", "false"), "false")) {
                String hostBlockList = ConfigCenter.getInstance().getString("hostBlockPackages", "");
                if (hostBlockList.contains(context.getPackageName())) {
                    String hostBlackList = ConfigCenter.getInstance().getString("hostBlackList", "");
                    HttpsURLConnection.setDefaultHostnameVerifier(new BlacklistHostnameVerifier(this, hostBlackList));
                }
            }
        } catch (Exception e) {
            LOG.e("SdkInitManager", "SwitchPolicyManager", e);
        }
    }

    public void setInitCallback(SdkInitCallback callback) {
        this.initCallback = callback;
    }

    public void init(Context context, String appKey, VivoConfigInfo configInfo) {
        // ConfigCenter must be initialized first because setupHostnameVerifier and the loader read
        // config values from it.
        EnvInitializer.init();
        ConfigCenter.getInstance().init(context);
        StabilityLogger.StabilityRecord record = new StabilityLogger.StabilityRecord();
        long startTime = System.currentTimeMillis();
        StabilityReporter.getInstance().start(context);
        // The collector must be running before the loader starts, since building the client takes
        // its records.
        this.stabilityRecorder.start(context);
        configInfo.appendToMap(this.extraParams);
        PrivacyManager.getInstance().setPrivacyConfig(configInfo.isPassPrivacy(), configInfo.getAppType());
        // Creating the proxy before loading starts means early API calls are queued.
        getClient();
        setupHostnameVerifier(context);
        ClientLoader loader = new ClientLoader();
        loader.load(context, new InitTask(this, loader, record, startTime, context, appKey, configInfo), configInfo.getAppType());
        // Covers only the time until loader.load returns.
        record.duration = System.currentTimeMillis() - startTime;
    }

    public void addParam(String key, String value) {
        this.extraParams.put(key, value);
    }

    public SparseArray takeStabilityRecords(Context context) {
        // One-shot: the first call flushes and returns the collected records and drops the
        // collector; later calls get an empty SparseArray.
        if (this.stabilityRecorder == null) {
            return new SparseArray();
        }
        this.stabilityRecorder.flush(context);
        SparseArray records = this.stabilityRecorder.collect();
        this.stabilityRecorder = null;
        return records;
    }

    public ClassLoader getClientClassLoader() {
        // Before a client is set this returns the SDK's own loader; afterwards it returns the
        // loader that defined the client class, which may be a plugin loader.
        return this.sdkClient == null ? getClass().getClassLoader() : this.sdkClient.getClass().getClassLoader();
    }

    public ISdkClient getClient() {
        if (this.proxyClient == null) {
            this.proxyClient = createProxyClient();
        }
        return this.proxyClient;
    }

    public void initAsync(Context context, String appKey, VivoConfigInfo configInfo) {
        configInfo.appendToMap(this.extraParams);
        this.requestQueue.start(this.loadedClient, context, appKey, this.extraParams, new ClientCreator(this), configInfo.getInitCallback());
    }

    private ISdkClient createProxyClient() {
        ClientProxyHandler handler = new ClientProxyHandler(this);
        return (ISdkClient) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ISdkClient.class}, handler);
    }

    public void reportInitResult(Context context, String errCode, String errMsg) {
        Map<String, String> params = new HashMap();
        params.put("key", "380");
        params.put("code", errCode);
        params.put("reason", errMsg);
        // issuc is "0" for success: errCode "0" gives "0", and any other code, such as "-1", gives
        // "1".
        params.put("issuc", TextUtils.equals("0", errCode) ? "0" : "1");
        StatisticsReporter.report(params, context);
    }
}
