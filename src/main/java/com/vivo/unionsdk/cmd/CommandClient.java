package com.vivo.unionsdk.cmd;

import android.net.Uri;
import android.os.Bundle;

import com.vivo.unionsdk.ContextHolder;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends commands to the companion app through its command provider.
 */
public class CommandClient {
    private static final CommandClient INSTANCE = new CommandClient();
    private static final Uri COMMAND_URI = Uri.parse("content://" + Helpers.APK_PACKAGE_NAME + ".command");
    // One thread, so the app gets the commands in the order they were sent.
    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    /**
     * Sends the command on behalf of the game pkg; the app's answer reaches the command on the main thread.
     */
    public void sendCommandToServer(final String pkg, final Command command) {
        sender.execute(new SafetyTask() {
            @Override
            public void doTask() {
                Bundle answer = null;
                try {
                    // Any exception, including one from a null context before ContextHolder.init,
                    // leaves answer null.
                    answer = ContextHolder.getContext().getContentResolver().call(COMMAND_URI, command.getName(), pkg, command.getParams());
                } catch (Exception e) {
                    LOG.w("CommandClient", "no answer to " + command.getName() + ": " + e);
                }
                // Never null, so onResult overrides read the Bundle without a null check.
                final Bundle result = answer == null ? new Bundle() : answer;
                // Posted however the call ended, so every command gets exactly one answer.
                ThreadUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        command.onResult(result);
                    }
                });
            }
        });
    }
}
