/*
 * Asks the server to cancel vibration, but only when the manager reports the APK as available.
 */
package com.vivo.unionsdk.manager;

import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.utils.LOG;

class CancelVibrateRunnable implements Runnable {
    final UnionManager manager;

    CancelVibrateRunnable(UnionManager unionManager) {
        this.manager = unionManager;
    }

    public void run() {
        if (this.manager.isApkAvailable()) {
            // An APK without vibrate support gets a warning log and no command.
            if (!this.manager.apkCapability.supportsVibrate()) {
                LOG.w("UnionManager", "cancelVibrate is not support, please update the apk version");
                return;
            }
            // The command is tagged with the host package name and goes through the CommandClient
            // singleton.
            CommandClient.getInstance().sendCommandToServer(this.manager.context.getPackageName(), new CancelVibrateCommand());
        }
    }
}
