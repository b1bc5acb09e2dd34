/*
 * Tells whether Wi-Fi is connected by asking the platform connectivity service for the Wi-Fi
 * network's info.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUnit {
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A missing service or missing Wi-Fi info gives false.
        return info != null && info.isConnected();
    }
}
