/*
 * Receives the body of a plugin download. readStream writes it to the versioned file and, only
 * when the write succeeded, passes the path and UpgradeInfo to UpgradeDownloader.handleVersion; a
 * failed download or write is only logged.
 */
package com.vivo.unionsdk.dynamic.upgrade.request;

import android.content.Context;

import com.vivo.unionsdk.dynamic.version.upgrade.info.UpgradeInfo;
import com.vivo.unionsdk.network.DataLoadError;
import com.vivo.unionsdk.network.StreamLoadListener;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

/**
 * Saves a downloaded plugin as filesDir/vivounionsdk_update/<versionName>.apk, then verifies and
 * installs it.
 */
final class DownloadCallback extends StreamLoadListener {
    private final UpgradeInfo upgradeInfo;
    private final Context context;

    DownloadCallback(UpgradeInfo upgradeInfo, Context context) {
        this.upgradeInfo = upgradeInfo;
        this.context = context;
    }

    @Override
    public void readStream(InputStream inputStream) {
        // The file name comes from versionName, so downloading the same version again writes to
        // the same file.
        File apk = new File(context.getFilesDir(), "vivounionsdk_update/" + upgradeInfo.versionName + ".apk");
        try {
            FileUtils.copyToFile(inputStream, apk, false);
        } catch (Exception e) {
            LOG.e("DownloadCallback", "save " + apk, e);
            return;
        }
        // The result code is only logged; nothing here retries or deletes the file when handling
        // fails.
        int result = UpgradeDownloader.handleVersion(context, apk.getAbsolutePath(), upgradeInfo);
        LOG.d("DownloadCallback", "handleVersion " + upgradeInfo.versionName + " result=" + result);
    }

    @Override
    public void onDataLoadFailed(DataLoadError error) {
        LOG.e("DownloadCallback", "download failed " + upgradeInfo.downloadUrl);
    }
}
