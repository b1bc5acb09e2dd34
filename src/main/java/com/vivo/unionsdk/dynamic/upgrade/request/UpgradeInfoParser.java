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
    protected HttpResult parseData(JSONObject jSONObject) {
        UpgradeInfo upgradeInfo = new UpgradeInfo();
        if (jSONObject == null) {
            upgradeInfo.needUpdate = false;
        } else {
            upgradeInfo.needUpdate = JsonParser.getBoolean(jSONObject, "needUpdate");
            upgradeInfo.versionName = JsonParser.getString(jSONObject, "versionName");
            upgradeInfo.version = JsonParser.getInt(jSONObject, "version");
            upgradeInfo.downloadUrl = JsonParser.getString(jSONObject, "downloadUrl");
            upgradeInfo.fileSize = JsonParser.getLong(jSONObject, "fileSize");
            upgradeInfo.fileMd5 = JsonParser.getString(jSONObject, "fileMd5");
        }
        return upgradeInfo;
    }
}
