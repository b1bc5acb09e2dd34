/*
 * Builds the SDK client in the background: load starts a timeout task and a worker task, and
 * loadClient tries a newer downloaded plugin version before the bundled implementation. The chosen
 * client and a result code go to the callback. Both paths also set degradeClient and draw
 * stability records from SdkInitManager, which hands them out only once.
 */
package com.vivo.unionsdk.dynamic.loader;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.config.ConfigCenter;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.install.PluginInstaller;
import com.vivo.unionsdk.dynamic.stability.StabilityLogger;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.dynamic.version.VersionInfo;
import com.vivo.unionsdk.dynamic.version.VersionManager;
import com.vivo.unionsdk.dynamic.upgrade.ServerUpdater;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

class ClientLoader {
    private ISdkClient degradeClient;
    LoadCallback listener;

    public interface LoadCallback {
        void onLoaded(ISdkClient sdkClient, int res);
    }

    ClientLoader() {
    }

    void load(Context context, LoadCallback callback, int appType) {
        this.listener = callback;
        // The timeout task is passed into the worker task, linking the two.
        TimeoutRunnable timeoutRun = new TimeoutRunnable(this, context, appType);
        ThreadUtils.runOnUiThread(5000, timeoutRun);
        ThreadUtils.runOnWorkerThread(new LoadRunnable(this, context, appType, timeoutRun));
    }

    public ISdkClient getClient() {
        return this.degradeClient;
    }

    // Prefers a newer downloaded client version and falls back to the bundled one.
    final void loadClient(Context context, int appType) {
        // res stays 1 when no dynamic load is tried, becomes 0 when the plugin client is built,
        // and becomes 2 when that fails and the local client is used instead.
        boolean useSdkLoad = false;
        ISdkClient client = null;
        int res = 1;
        if (TextUtils.equals(ConfigCenter.getInstance().getString("useSdkLoad", "1"), "1")) {
            useSdkLoad = true;
        }
        // This is the minimum API level for dynamic loading, read from config with Android M (23)
        // as the default; for example, a device on API 22 with default config skips the plugin
        // path.
        int loadMinVer = Helpers.stringToInt(ConfigCenter.getInstance().getString("loadMinVer", String.valueOf(Build.VERSION_CODES.M)), Build.VERSION_CODES.M);
        if (Helpers.isThirdApp() && useSdkLoad && Build.VERSION.SDK_INT >= loadMinVer) {
            if (!Helpers.isVivoMobile()) {
                ServerUpdater.check(context);
            }
            VersionInfo newest = VersionManager.getInstance(context).getLatest();
            if (newest != null) {
                LOG.d("ClientLoader", "find new version, use version " + newest.versionName);
                client = loadDynamicClient(context, newest, appType);
                res = client == null ? 2 : 0;
                StabilityLogger.record(context, res, newest.versionName, 1);
            }
        }
        if (client == null) {
            LOG.d("ClientLoader", "no new version, use local version");
            client = loadLocalClient(context, appType);
        }
        // Clearing listener means a second loadClient on this loader delivers nothing.
        if (this.listener != null) {
            this.listener.onLoaded(client, res);
            this.listener = null;
        }
    }

    /**
     * The bundled path builds ClientPolicyImpl from this class's own loader; if the dynamic path
     * already took the stability records, this call receives an empty set.
     */
    final ISdkClient loadLocalClient(Context context, int appType) {
        IClientPolicy clientPolicy = new ClientPolicyImpl();
        this.degradeClient = clientPolicy.createDegradeClient(context);
        return clientPolicy.createClient(context, "4.7.6.3", SdkInitManager.getInstance().takeStabilityRecords(context), appType);
    }

    /**
     * Catching Throwable rather than Exception also covers class-linking errors from the plugin,
     * which are reported and turned into null so loadClient falls back.
     */
    private ISdkClient loadDynamicClient(Context context, VersionInfo version, int appType) {
        try {
            return createDynamicClient(context, version, appType);
        } catch (Throwable th) {
            StabilityReporter.getInstance().report(th, false);
            return null;
        }
    }

    private ISdkClient createDynamicClient(Context context, VersionInfo version, int appType) throws Exception {
        ISdkClient client;
        Class<?> clazz;
        IClientPolicy clientPolicy;
        // The policy class is looked up by name through the plugin's class loader without static
        // initialization; the cast to IClientPolicy works only if that interface resolves to the
        // same class in both loaders. A failed install yields null, which becomes res 2.
        if (PluginInstaller.install(context, version)) {
            clazz = Class.forName("com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl", false, PluginInstaller.createClassLoader(context, version));
            clientPolicy = (IClientPolicy) clazz.newInstance();
            this.degradeClient = clientPolicy.createDegradeClient(context);
            client = clientPolicy.createClient(context, "4.7.6.3", SdkInitManager.getInstance().takeStabilityRecords(context), appType);
        } else {
            client = null;
        }
        return client;
    }
}
