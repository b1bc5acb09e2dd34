package com.vivo.unionsdk.dynamic.upgrade;

import android.content.Context;

import com.vivo.unionsdk.dynamic.upgrade.request.UpgradeChecker;

/**
 * Asks the upgrade server for a newer plugin; UpgradeCheckListener downloads it on Wi-Fi.
 */
public class ServerUpdater {
    final Context context;

    private ServerUpdater(Context context) {
        // The application context is kept, since the listener holds this updater for as long as
        // the request runs.
        this.context = context.getApplicationContext();
    }

    public static void check(Context context) {
        ServerUpdater updater = new ServerUpdater(context);
        UpgradeChecker.check(updater.context, new UpgradeCheckListener(updater));
    }
}
