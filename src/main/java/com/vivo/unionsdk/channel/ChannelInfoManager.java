/*
 * Reads the channel once in init from the app's meta-data and hands it to each getChannelInfo
 * callback, synchronously on the caller's thread. Before init, when the key is absent, or when
 * reading fails, the callback gets null.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;

/**
 * The channel the game's package carries, in its application meta-data "unionsdk_channel".
 */
public class ChannelInfoManager {
    private String channelInfo;

    private static class SingletonHolder {
        private static final ChannelInfoManager instance = new ChannelInfoManager();
    }

    public static ChannelInfoManager getInstance() {
        return SingletonHolder.instance;
    }

    public void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A numeric value in the manifest comes back as an Integer.
            Object value = info.metaData == null ? null : info.metaData.get("unionsdk_channel");
            // A manifest value of 1001 is read as the Integer 1001 and kept as "1001". A missing
            // key keeps null, not the text "null".
            this.channelInfo = value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            LOG.e("ChannelInfoManager", "read channel", e);
        }
    }

    public void getChannelInfo(ChannelInfoCallback callback) {
        callback.onReadResult(this.channelInfo);
    }
}
