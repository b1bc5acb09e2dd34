/*
 * Runs the client load as a SafetyTask and cancels the timeout posted for it once loading returns.
 */
package com.vivo.unionsdk.dynamic.loader;

import android.content.Context;

import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * Loads the client on the worker thread, then drops the pending timeout.
 */
class LoadRunnable extends SafetyTask {
    final ClientLoader loader;
    final Context context;
    final int appType;
    final TimeoutRunnable timeoutRun;

    LoadRunnable(ClientLoader loader, Context context, int appType, TimeoutRunnable timeoutRun) {
        this.loader = loader;
        this.context = context;
        this.appType = appType;
        this.timeoutRun = timeoutRun;
    }

    @Override
    public void doTask() {
        this.loader.loadClient(this.context, this.appType);
        // The timeout is removed only after loadClient returns, so TimeoutRunnable still fires if
        // loading outlasts its delay.
        ThreadUtils.removeUiCallbacks(this.timeoutRun);
    }
}
