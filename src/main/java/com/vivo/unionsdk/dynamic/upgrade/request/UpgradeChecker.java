/*
 * Builds the upgrade check request from VersionManager's newest registered version and sends it
 * with HttpClient. The answer is parsed by UpgradeInfoParser and handed to CheckUpgradeHandler,
 * which also gets that version and the caller's callback.
 */
package com.vivo.unionsdk.dynamic.upgrade.request;

import android.content.Context;

import com.vivo.unionsdk.dynamic.version.VersionInfo;
import com.vivo.unionsdk.dynamic.version.VersionManager;
import com.vivo.unionsdk.dynamic.version.upgrade.info.UpgradeInfo;
import com.vivo.unionsdk.net.HttpClient;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

/**
 * Sends the newest registered version (the bundled one when none is) to the upgrade server.
 */
public class UpgradeChecker {
    static final String CHECK_URL = "https://upgrade.example/sdk/checkUpgrade";
    private static final int BUNDLED_VERSION_CODE = 4763;

    public interface UpgradeCheckCallback {
        void onUpgradeFound(UpgradeInfo upgradeInfo);
    }

    public static void check(Context context, UpgradeCheckCallback callback) {
        VersionInfo latest = VersionManager.getInstance(context).getLatest();
        HashMap params = new HashMap();
        // Both fields fall back together: with nothing registered, the bundled code and
        // UrlHelpers.SDK_VERSION are sent, so the server compares against the bundled SDK.
        params.put("versionCode", String.valueOf(latest == null ? BUNDLED_VERSION_CODE : latest.versionCode));
        params.put("versionName", latest == null ? UrlHelpers.SDK_VERSION : latest.versionName);
        HttpClient.request(CHECK_URL, params, new CheckUpgradeHandler(latest, context, callback), new UpgradeInfoParser());
    }
}
