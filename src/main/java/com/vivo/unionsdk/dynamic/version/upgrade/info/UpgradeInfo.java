package com.vivo.unionsdk.dynamic.version.upgrade.info;

import com.vivo.unionsdk.network.HttpResult;

/**
 * The upgrade server's answer: the plugin version it offers and where to download it.
 */
public class UpgradeInfo extends HttpResult {
    public boolean needUpdate;
    public String versionName;
    /**
     * versionName, not this number, names the saved file in DownloadCallback.
     */
    public int version;
    public String downloadUrl;
    public long fileSize;
    public String fileMd5;
}
