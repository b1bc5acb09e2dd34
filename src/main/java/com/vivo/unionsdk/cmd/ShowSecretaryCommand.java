package com.vivo.unionsdk.cmd;

import android.os.Bundle;

import com.vivo.unionsdk.manager.UnionManager;

/**
 * Asks the app to show its game secretary; the answer goes to the registered SecretaryHandler.
 */
public class ShowSecretaryCommand extends Command {
    public ShowSecretaryCommand() {
        super("showSecretary");
    }

    @Override
    protected void onResult(Bundle answer) {
        // An empty answer gives enable false and code -1.
        UnionManager.getInstance().notifySecretaryEnable(answer.getBoolean("enable"), answer.getInt("code", -1));
    }
}
