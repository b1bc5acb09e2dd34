package com.vivo.unionsdk.open;

import android.content.Context;
import android.provider.Settings;

import com.vivo.unionsdk.manager.PrivacyManager;

/**
 * The device identifiers, taken from the platform only once privacy is passed; null before.
 */
public class MiitIds {
    private static volatile String ids;

    public static String getDeviceAvalidIds(Context context) {
        // Stays null, and is tried again on every call, until privacy is passed; a non-null result
        // is kept and reused.
        if (ids == null && PrivacyManager.getInstance().isPrivacyPassed()) {
            ids = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return ids;
    }
}
