/*
 * Asks the server to show the secretary view, but only when checkApkReady(false) passes and the
 * capability supports it.
 */
package com.vivo.unionsdk.manager;

import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;

class SecretaryRunnable implements Runnable {
    final UnionManager manager;

    SecretaryRunnable(UnionManager unionManager) {
        this.manager = unionManager;
    }

    public void run() {
        if (this.manager.checkApkReady(false) && this.manager.apkCapability.supportsSecretary()) {
            // The command is tagged with the manager's packageName field, and when a check fails
            // nothing is logged.
            CommandClient.getInstance().sendCommandToServer(this.manager.packageName, new ShowSecretaryCommand());
        }
    }
}
