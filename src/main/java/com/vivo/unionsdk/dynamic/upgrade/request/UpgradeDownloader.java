/*
 * Downloads a plugin package, then checks and installs it. download starts an HTTP GET whose
 * DownloadCallback handles the file. handleVersion reads the API version from the package
 * metadata, matches the file's MD5 against the server value and passes a VersionInfo to
 * PluginInstaller. Each failure step returns its own code.
 */
package com.vivo.unionsdk.dynamic.upgrade.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.install.PluginInstaller;
import com.vivo.unionsdk.dynamic.version.VersionInfo;
import com.vivo.unionsdk.dynamic.version.upgrade.info.UpgradeInfo;
import com.vivo.unionsdk.net.HttpClient;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;

public class UpgradeDownloader {
    public static void download(Context context, UpgradeInfo upgradeInfo) {
        if (upgradeInfo == null) {
            LOG.d("DownloadRequest", "request, download failed, entity is nul");
            return;
        }
        LOG.d("DownloadRequest", "download version " + upgradeInfo.versionName);
        // The download runs asynchronously; DownloadCallback gets the upgrade info and context to
        // continue after the file arrives.
        HttpClient.request(upgradeInfo.downloadUrl, HttpClient.METHOD_GET, null, new DownloadCallback(upgradeInfo, context), null);
    }

    // Verifies and installs the downloaded package; returns 0 on success, otherwise an error code.
    static int handleVersion(Context context, String apkPath, UpgradeInfo upgradeInfo) {
        int apiVersion;
        if (context != null && upgradeInfo != null) {
            try {
                PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_META_DATA);
                if (packageArchiveInfo == null) {
                    LOG.d("DownloadRequest", "handleVersion, PackageInfo is null");
                    // Code 3 means the file could not be parsed as a package.
                    return 3;
                }
                // If the package has no metadata, this throws; the catch below turns that into API
                // version 0.
                Object obj = packageArchiveInfo.applicationInfo.metaData.get("API_VERSION");
                if (obj != null) {
                    // A value that does not parse as an integer falls back to 0.
                    apiVersion = Helpers.stringToInt(obj.toString(), 0);
                } else {
                    apiVersion = 0;
                }
            } catch (Exception e) {
                LOG.e("DownloadRequest", "handleVersion", e);
                apiVersion = 0;
            }
            // 0 is the marker for a missing or bad API version, so it maps to code 2.
            if (apiVersion == 0) {
                LOG.e("DownloadRequest", "handle version, parse api version error");
                return 2;
            }
            File file = new File(apkPath);
            String digest = FileUtils.digest(file, "MD5");
            // The MD5 check ignores case and fails if either value is empty. Example: server
            // "ABC1…" against computed "abc1…" matches.
            if (!TextUtils.isEmpty(upgradeInfo.fileMd5) && !TextUtils.isEmpty(digest) && upgradeInfo.fileMd5.equalsIgnoreCase(digest)) {
                VersionInfo versionInfo = new VersionInfo();
                // A SHA-256 digest is stored with the version record, separate from the MD5 used
                // for the match above.
                versionInfo.from = -1;
                versionInfo.digest = FileUtils.digest(file, "SHA-256");
                versionInfo.versionName = upgradeInfo.versionName;
                versionInfo.versionCode = upgradeInfo.version;
                versionInfo.apiVersion = apiVersion;
                versionInfo.apkPath = apkPath;
                boolean install = PluginInstaller.install(context, versionInfo);
                LOG.d("DownloadRequest", "handleVersion, download ok, install package result = " + install);
                // Code 5 means the file passed checks but install failed; 0 means success.
                return !install ? 5 : 0;
            }
            LOG.e("DownloadRequest", "handleVersion, file not match union plugin!");
            // Code 4 means the MD5 did not match or could not be computed.
            return 4;
        }
        LOG.d("DownloadRequest", "handleVersion, context or entity is null");
        return -1;
    }
}
