/*
 * Answers a vibrate-status query for the given callback, either locally or by asking the server.
 */
package com.vivo.unionsdk.manager;

import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.open.VibrateStatusCallback;

class QueryVibrateRunnable implements Runnable {
    final UnionManager manager;
    final VibrateStatusCallback callback;

    QueryVibrateRunnable(UnionManager unionManager, VibrateStatusCallback vibrateStatusCallback) {
        this.manager = unionManager;
        this.callback = vibrateStatusCallback;
    }

    public void run() {
        // The callback is stored on the manager before any branch, so both the local notifications
        // below and any later reply have a target.
        this.manager.vibrateStatusCallback = this.callback;
        // Status 1 means the APK is unavailable and status 2 means it lacks vibrate support.
        // Otherwise the query command goes to the server.
        if (!this.manager.isApkAvailable()) {
            this.manager.notifyVibrateStatus(1);
        } else if (!this.manager.apkCapability.supportsVibrate()) {
            this.manager.notifyVibrateStatus(2);
        } else {
            CommandClient.getInstance().sendCommandToServer(this.manager.context.getPackageName(), new QueryVibrateEnableStatusCommand());
        }
    }
}
