/*
 * Receives the result of loading the SDK client, from either the worker-thread load or the timeout
 * path. It stores the result on SdkInitManager as loadedClient, then reports how init went and
 * starts SdkInitManager.initAsync on the main thread.
 */
package com.vivo.unionsdk.dynamic.loader;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityLogger;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * Takes the loaded client: keeps it, reports the init result and starts its init on the main
 * thread.
 */
class InitTask implements ClientLoader.LoadCallback {
    final SdkInitManager manager;
    final ClientLoader loader;
    final StabilityLogger.StabilityRecord record;
    final long startTime;
    final Context context;
    final String appKey;
    final VivoConfigInfo configInfo;

    InitTask(SdkInitManager manager, ClientLoader loader, StabilityLogger.StabilityRecord record, long startTime,
             Context context, String appKey, VivoConfigInfo configInfo) {
        this.manager = manager;
        this.loader = loader;
        this.record = record;
        this.startTime = startTime;
        this.context = context;
        this.appKey = appKey;
        this.configInfo = configInfo;
    }

    @Override
    public void onLoaded(final ISdkClient sdkClient, final int res) {
        this.manager.loadedClient = sdkClient;
        // The cost is measured when the callback arrives, before posting, so time spent waiting in
        // the UI queue is not counted.
        final long cost = System.currentTimeMillis() - this.startTime;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null client is reported as "1" and any client as "0"; the detail string
                // carries the load result code (res=1 when TimeoutRunnable delivered it) and the
                // elapsed ms.
                manager.reportInitResult(context, sdkClient == null ? "1" : "0",
                        "res=" + res + ", cost=" + cost + ", sync=" + record.duration);
                manager.initAsync(context, appKey, configInfo);
            }
        });
    }
}
