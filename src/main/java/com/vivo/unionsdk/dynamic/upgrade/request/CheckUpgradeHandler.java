/*
 * Receives the server's upgrade reply and decides whether to pass it to the listener. The server
 * version must be newer than the installed one, its version name must not be on the revoked list,
 * and the server must set needUpdate. In every other case the reply is only logged.
 */
package com.vivo.unionsdk.dynamic.upgrade.request;

import android.content.Context;

import com.vivo.unionsdk.dynamic.version.VersionInfo;
import com.vivo.unionsdk.dynamic.version.VersionManager;
import com.vivo.unionsdk.dynamic.version.upgrade.info.UpgradeInfo;
import com.vivo.unionsdk.network.DataLoadError;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.HttpResult;
import com.vivo.unionsdk.utils.LOG;

final class CheckUpgradeHandler implements DataLoadListener {
    final VersionInfo latest;
    final Context context;
    final UpgradeChecker.UpgradeCheckCallback listener;

    CheckUpgradeHandler(VersionInfo latest, Context context, UpgradeChecker.UpgradeCheckCallback upgradeCheckCallback) {
        this.latest = latest;
        this.context = context;
        this.listener = upgradeCheckCallback;
    }

    @Override
    public void onDataLoadFailed(DataLoadError error) {
        // A failed request is only logged; the listener is never told.
        LOG.e("CheckUpgradeRequest", "check upgrade failed");
    }

    @Override
    public void onDataLoadSucceeded(HttpResult httpResult) {
        // Expects the parsed result to be an UpgradeInfo; any other HttpResult type throws
        // ClassCastException.
        UpgradeInfo upgradeInfo = (UpgradeInfo) httpResult;
        // With no installed version, any server version counts as newer. Example: installed 10 and
        // server 12 continues; installed 12 and server 12 ends up in the final else branch.
        if (this.latest == null || this.latest.versionCode < upgradeInfo.version) {
            // Revocation is checked by version name before needUpdate, so a revoked version is
            // never offered.
            if (VersionManager.getInstance(this.context).isRemoved(upgradeInfo.versionName)) {
                LOG.d("CheckUpgradeRequest", "request, now version is revoked! version = " + upgradeInfo.versionName);
            } else if (upgradeInfo.needUpdate) {
                this.listener.onUpgradeFound(upgradeInfo);
            } else {
                LOG.d("CheckUpgradeRequest", "request, no update version!");
            }
        } else {
            LOG.d("CheckUpgradeRequest", "request, now version bigger than server!");
        }
    }
}
