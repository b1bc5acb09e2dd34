package com.vivo.unionsdk.cmd;

import android.os.Bundle;

import com.vivo.unionsdk.manager.UnionManager;

/**
 * Asks the app whether it vibrates for the game; the answer goes to UnionManager's latest callback.
 */
public class QueryVibrateEnableStatusCommand extends Command {
    public QueryVibrateEnableStatusCommand() {
        // Its answer goes to UnionManager, not to a listener set with setListener.
        super("queryVibrateStatus");
    }

    @Override
    protected void onResult(Bundle answer) {
        // No answer counts as no app (status 1).
        UnionManager.getInstance().notifyVibrateStatus(answer.getInt("status", 1));
    }
}
