/*
 * Carries the client, its init parameters, the context and the game's SdkInitCallback until
 * PluginLoader calls onPluginLoaded, which happens even when the resources failed to load.
 */
package com.vivo.unionsdk.dynamic.client;

import android.content.Context;

import com.vivo.unionsdk.lifecycle.LifecycleManager;
import com.vivo.unionsdk.open.SdkInitCallback;

import java.util.Map;

/**
 * Ends a client's init once its plugin is loaded: lifecycle state 2, then the SdkInitCallback.
 */
public class PluginLoadCallback {
    final BaseClient client;
    final Map params;
    final Context context;
    final SdkInitCallback sdkInitCallback;

    PluginLoadCallback(BaseClient client, Map params, Context context, SdkInitCallback sdkInitCallback) {
        this.client = client;
        this.params = params;
        this.context = context;
        this.sdkInitCallback = sdkInitCallback;
    }

    public void onPluginLoaded() {
        // The state is set before the game's callback runs, so code inside the callback already
        // sees state 2.
        LifecycleManager.getInstance().setState(2);
        this.sdkInitCallback.onInitFinished();
    }
}
