/*
 * Turns the outcome of a real-name query into one game callback on the UI thread. The game gets
 * success with the real-name flag and age when the response reports success; otherwise it gets the
 * failure callback after a logged warning.
 */
package com.vivo.unionsdk.dynamic.client;

import com.vivo.unionsdk.network.DataLoadError;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.HttpResult;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * Gives the game the real-name status on the UI thread, or the failure callback.
 */
public class RealNameInfoListener implements DataLoadListener {
    private final VivoRealNameInfoCallback callback;

    public RealNameInfoListener(SdkClient client, VivoRealNameInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDataLoadSucceeded(final HttpResult result) {
        final RealNameInfoParser.RealNameResponse response = (RealNameInfoParser.RealNameResponse) result;
        // A parsed response that is not a success is handled like a load failure with error code
        // 2, so the game gets onGetRealNameInfoFailed rather than default values.
        if (!response.isSuccess()) {
            onDataLoadFailed(new DataLoadError(2));
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onGetRealNameInfoSucc(response.realName, response.age);
            }
        });
    }

    @Override
    public void onDataLoadFailed(DataLoadError error) {
        LOG.w("RealNameInfoListener", "real-name query failed " + (error == null ? null : error.getErrorCode()));
        // Posting to the UI thread puts both callbacks on the same thread, whichever thread
        // reports the load.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onGetRealNameInfoFailed();
            }
        });
    }
}
