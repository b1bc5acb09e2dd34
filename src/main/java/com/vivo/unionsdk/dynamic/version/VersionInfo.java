/*
 * Holds one plugin version and converts it to and from JSON for storage. compareVersionTo orders
 * versions by versionCode alone and ranks null below any version, so callers can search for the
 * highest version starting from a null reference.
 */
package com.vivo.unionsdk.dynamic.version;

import org.json.JSONObject;

public class VersionInfo implements Comparable {

    /**
     * A plugin must declare exactly this apiVersion to pass install verification.
     */
    public static final int API_VERSION = 1;
    /**
     * The ABI tried when none of the device's ABIs appear in the host APK.
     */
    public static final String DEFAULT_ABI = "armeabi";
    /**
     * Compared with equals against the computed signing-certificate hash, so letter case must
     * match.
     */
    public static final String SIGN256 = "D18650CDE78C0CE66E1C1AF75DEE8C7772D4B8BB50239FA58A76E8F68EED2A9E";

    // 展示用的版本号
    public String versionName;
    // 标识用的版本号
    public int versionCode;
    // api版本号
    public int apiVersion;
    // apk的绝对路径
    public String apkPath;
    // apk的digest
    public String digest;
    // 版本来源
    public int from;
    // 是否已经安装
    public boolean hasInstalled;

    /**
     * The argument is cast, so anything other than a VersionInfo or null throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object pluginVersionBean) {
        return compareVersionTo((VersionInfo) pluginVersionBean);
    }

    /**
     * @return
     *      正数: 本版本高于 pluginVersionBean, 或 pluginVersionBean 为 null
     *      负数: 本版本低于 pluginVersionBean
     */
    public int compareVersionTo(VersionInfo pluginVersionBean) {
        if (pluginVersionBean == null) {
            return 1;
        }
        // The difference of the codes, e.g. 5000 against 4800 gives 200; versionName plays no
        // part, so two names with equal codes compare as 0.
        return versionCode - pluginVersionBean.versionCode;
    }

    @Override
    public String toString() {
        return "VersionInfo{" + toJson(this) + "}";
    }

    /**
     * Any JSON error gives an empty string instead of an exception.
     */
    public static String toJson(VersionInfo versionInfo) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("versionName", versionInfo.versionName);
            json.put("versionCode", versionInfo.versionCode);
            json.put("apiVersion", versionInfo.apiVersion);
            json.put("apkPath", versionInfo.apkPath);
            json.put("digest", versionInfo.digest);
            json.put("from", versionInfo.from);
            json.put("hasInstalled", versionInfo.hasInstalled);
            result = json.toString();
        } catch (Exception e) {
        }
        return result;
    }

     /**
      * Every key is required, so a missing key or malformed text returns null rather than a partly
      * filled object.
      */
     public static VersionInfo fromJson(String json) {
        VersionInfo info = null;
        try {
            info = new VersionInfo();
            JSONObject cacheJson = new JSONObject(json);
            info.versionName = cacheJson.getString("versionName");
            info.versionCode = cacheJson.getInt("versionCode");
            info.apiVersion = cacheJson.getInt("apiVersion");
            info.apkPath = cacheJson.getString("apkPath");
            info.digest = cacheJson.getString("digest");
            info.from = cacheJson.getInt("from");
            info.hasInstalled = cacheJson.getBoolean("hasInstalled");
        } catch (Exception e) {
            info = null;
        }
        return info;
    }
}
