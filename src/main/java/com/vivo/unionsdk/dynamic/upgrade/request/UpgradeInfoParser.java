/*
 * Turns the upgrade-check JSON into an UpgradeInfo, reading each field by key through JsonParser.
 */
package com.vivo.unionsdk.dynamic.upgrade.request;

import com.vivo.unionsdk.dynamic.version.upgrade.info.UpgradeInfo;
import com.vivo.unionsdk.network.BaseRequest;
import com.vivo.unionsdk.network.HttpResult;
import com.vivo.unionsdk.utils.JsonParser;

import org.json.JSONObject;

final class UpgradeInfoParser extends BaseRequest {
    UpgradeInfoParser() {
    }

    @Override
    protected HttpResult parseData(JSONObject json) {
        UpgradeInfo upgradeInfo = new UpgradeInfo();
        // A null body yields needUpdate false with other fields left at their defaults, so
        // CheckUpgradeHandler will not report an upgrade.
        if (json == null) {
            upgradeInfo.needUpdate = false;
        } else {
            upgradeInfo.needUpdate = JsonParser.getBoolean(json, "needUpdate");
            upgradeInfo.versionName = JsonParser.getString(json, "versionName");
            upgradeInfo.version = JsonParser.getInt(json, "version");
            upgradeInfo.downloadUrl = JsonParser.getString(json, "downloadUrl");
            upgradeInfo.fileSize = JsonParser.getLong(json, "fileSize");
            upgradeInfo.fileMd5 = JsonParser.getString(json, "fileMd5");
        }
        return upgradeInfo;
    }
}
