/*
 * Forwards a press on the exit dialog's negative button to the game's VivoExitCallback as
 * onExitCancel, whatever the dialog or button index.
 */
package com.vivo.unionsdk.dynamic.client;

import android.content.DialogInterface;

import com.vivo.unionsdk.open.VivoExitCallback;

/**
 * The exit dialog's negative button.
 */
public class ExitCancelListener implements DialogInterface.OnClickListener {
    private final VivoExitCallback callback;

    public ExitCancelListener(SdkClient client, VivoExitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onExitCancel();
    }
}
