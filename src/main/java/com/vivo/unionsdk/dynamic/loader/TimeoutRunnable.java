package com.vivo.unionsdk.dynamic.loader;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/**
 * Runs on the UI thread when loading took too long: the bundled client answers the listener, which
 * is cleared first so the slow load finds none.
 */
class TimeoutRunnable implements Runnable {
    final ClientLoader loader;
    final Context context;
    final int appType;

    TimeoutRunnable(ClientLoader loader, Context context, int appType) {
        this.loader = loader;
        this.context = context;
        this.appType = appType;
    }

    @Override
    public void run() {
        // The listener is read and cleared together, so the later load finds none to answer; null
        // means it was already cleared and nothing is reported.
        ClientLoader.LoadCallback listener = this.loader.listener;
        this.loader.listener = null;
        if (listener != null) {
            LOG.w("ClientLoader", "load timeout, use local version");
            // Result code 1 marks the timeout path in InitTask's report.
            listener.onLoaded(this.loader.loadLocalClient(this.context, this.appType), 1);
        }
    }
}
