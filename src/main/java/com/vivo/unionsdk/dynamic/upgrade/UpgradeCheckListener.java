/*
 * Receives an upgrade found by the version check and starts the download at once, but only while
 * Wi-Fi is connected.
 */
package com.vivo.unionsdk.dynamic.upgrade;

import com.vivo.unionsdk.dynamic.version.upgrade.info.UpgradeInfo;
import com.vivo.unionsdk.dynamic.upgrade.request.UpgradeChecker;
import com.vivo.unionsdk.dynamic.upgrade.request.UpgradeDownloader;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

class UpgradeCheckListener implements UpgradeChecker.UpgradeCheckCallback {
    final ServerUpdater updater;

    UpgradeCheckListener(ServerUpdater serverUpdater) {
        this.updater = serverUpdater;
    }

    @Override
    public void onUpgradeFound(UpgradeInfo upgradeInfo) {
        // A null result is logged and dropped, so nothing is downloaded.
        if (upgradeInfo == null) {
            LOG.d("ServerUpdater", "checkUpgradeAsync, entity is null!");
            return;
        }
        LOG.d("ServerUpdater", "find upgrade version " + upgradeInfo.versionName);
        // On other network types the upgrade is skipped; nothing here retries it later.
        if (NetworkUnit.isWifiConnected(this.updater.context)) {
            LOG.d("ServerUpdater", "wifi direct download");
            UpgradeDownloader.download(this.updater.context, upgradeInfo);
        }
    }
}
