/*
 * Asks the server to play a vibration effect chosen by id. Nothing is sent when the APK is
 * unavailable.
 */
package com.vivo.unionsdk.manager;

import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.utils.LOG;

class GameVibrateRunnable implements Runnable {
    final UnionManager manager;
    final int effectId;

    GameVibrateRunnable(UnionManager unionManager, int effectId) {
        this.manager = unionManager;
        this.effectId = effectId;
    }

    public void run() {
        if (this.manager.isApkAvailable()) {
            // When the APK cannot vibrate, a warning is logged and the effect is dropped, not
            // queued.
            if (!this.manager.apkCapability.supportsVibrate()) {
                LOG.w("UnionManager", "gameVibrate is not support, please update the apk version");
                return;
            }
            GameVibrateCommand gameVibrateCommand = new GameVibrateCommand();
            // The effect id from the constructor is passed on as-is, and the command is tagged
            // with the context's package name.
            gameVibrateCommand.setEffectID(this.effectId);
            CommandClient.getInstance().sendCommandToServer(this.manager.context.getPackageName(), gameVibrateCommand);
        }
    }
}
