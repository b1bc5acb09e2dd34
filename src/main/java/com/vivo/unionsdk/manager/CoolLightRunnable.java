/*
 * Asks the server to play the light animation at a given level, and skips the request when the APK
 * is unavailable.
 */
package com.vivo.unionsdk.manager;

import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.utils.LOG;

class CoolLightRunnable implements Runnable {
    final UnionManager manager;
    final int level;

    CoolLightRunnable(UnionManager unionManager, int level) {
        this.manager = unionManager;
        this.level = level;
    }

    public void run() {
        if (this.manager.isApkAvailable()) {
            // Shows a warning, not an error, when the APK's capability lacks light support, and
            // then sends nothing.
            if (!this.manager.apkCapability.supportsCoolLight()) {
                LOG.w("UnionManager", "showLightAnim is not support, please update the apk version");
                return;
            }
            ShowCoolLightCommand showCoolLightCommand = new ShowCoolLightCommand();
            // The level stored by the constructor is copied unchanged into the command, which is
            // sent under the host package name.
            showCoolLightCommand.setLevel(this.level);
            CommandClient.getInstance().sendCommandToServer(this.manager.context.getPackageName(), showCoolLightCommand);
        }
    }
}
