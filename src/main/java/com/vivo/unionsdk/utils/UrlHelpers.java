/*
 * Builds request parameters: a signature pair computed over the sorted parameters of a POST
 * request, and the identity fields added to every account request.
 */
package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.provider.Settings;

import com.vivo.unionsdk.Wave;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class UrlHelpers {
    public static final String SIGN_PARAM = "signature";
    public static final String SDK_VERSION = "4.7.6.3";

    /**
     * {SIGN_PARAM, signature} over the parameters sorted by name as "k1=v1&k2=v2" (null values as
     * empty, an earlier signature left out); an empty array when signing is unavailable.
     */
    public static String[] getSignParamForPostRequest(HashMap params) {
        // Sorting by key makes the signed text independent of the HashMap's iteration order; for
        // example {b=2, signature=x, a=1} is signed as "a=1&b=2".
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        for (Object o : params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String key = String.valueOf(entry.getKey());
            // Skipping the signature key keeps the result the same when a map that was already
            // signed is signed again.
            if (!SIGN_PARAM.equals(key)) {
                sorted.put(key, entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(entry.getKey()).append('=').append(entry.getValue());
        }
        String sign = Wave.sign(content.toString());
        return sign == null ? new String[0] : new String[]{SIGN_PARAM, sign};
    }

    /**
     * Adds the parameters every account request carries: package, app version, SDK version, device id.
     */
    public static void appendAccountGeneralParams(Activity activity, Map params) {
        String versionName = "";
        try {
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            LOG.w("UrlHelpers", "no version of " + activity.getPackageName());
        }
        // These puts overwrite any value the caller already stored under the same four keys.
        params.put("pkgName", activity.getPackageName());
        // A failed lookup and a null versionName both end as an empty appVersion.
        params.put("appVersion", versionName == null ? "" : versionName);
        params.put("sdkVersion", SDK_VERSION);
        params.put("deviceId", Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
    }
}
