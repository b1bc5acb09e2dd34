/*
 * Answers whether a network is connected, using ConnectivityManager from ContextHolder's context.
 */
package com.vivo.unionsdk.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vivo.unionsdk.ContextHolder;

/**
 * Whether the phone has a connected network, read from the application context.
 */
public class NetworkStatus {
    private static final NetworkStatus INSTANCE = new NetworkStatus();

    public static NetworkStatus getInstance() {
        return INSTANCE;
    }

    private NetworkStatus() {
    }

    public boolean isAvailable() {
        Context context = ContextHolder.getContext();
        // Without a context, a connectivity service or an active network the answer is false, so a
        // call made before ContextHolder holds a context reports no network.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
