/*
 * Chooses the client for the game: createClient first hands the context and records to
 * LifecycleManager, then picks by whether the companion app reports a version code, while
 * createDegradeClient gives SdkClient without touching lifecycle state.
 */
package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.dynamic.client.LocalSdkClient;
import com.vivo.unionsdk.dynamic.client.SdkClient;
import com.vivo.unionsdk.lifecycle.LifecycleManager;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;

/**
 * The bundled policy: LocalSdkClient where the companion app is installed, else SdkClient.
 */
public class ClientPolicyImpl implements IClientPolicy {
    @Override
    public ISdkClient createDegradeClient(Context context) {
        return new SdkClient();
    }

    @Override
    public ISdkClient createClient(Context context, String version, SparseArray records, int appType) {
        LifecycleManager.getInstance().init(context, records);
        // -1 is the version code of an app that is not installed, so only an installed app yields
        // LocalSdkClient.
        if (Helpers.getApkVersionCode(context) != -1) {
            return new LocalSdkClient();
        }
        return new SdkClient();
    }
}
