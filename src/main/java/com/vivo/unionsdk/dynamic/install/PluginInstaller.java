/*
 * Verifies, prepares, loads and removes plugin APK versions. install checks the APK's API version,
 * minimum versionCode, SHA-256 digest and signing-certificate hash. It then extracts the native
 * libraries once and registers the version with VersionManager. createClassLoader builds a
 * SharedClassLoader over the APK using the same per-version directory, and uninstall deletes that
 * directory and the APK. The directory is the files dir, an update folder and
 * versionName.hashCode(), so all three methods must compute it the same way.
 */
package com.vivo.unionsdk.dynamic.install;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.loader.SdkInitManager;
import com.vivo.unionsdk.dynamic.loader.SharedClassLoader;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.dynamic.version.VersionInfo;
import com.vivo.unionsdk.dynamic.version.VersionManager;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.util.Set;

public class PluginInstaller {

    /**
     * Copies every meta-data entry whose key starts with SDK_MODULE_ into SdkInitManager, plus
     * apkPath, before building the loader. If the archive cannot be parsed, getPackageArchiveInfo
     * returns null and this statement throws NullPointerException.
     */
    public static ClassLoader createClassLoader(Context context, VersionInfo versionInfo) {
        Bundle metaData = context.getPackageManager()
                .getPackageArchiveInfo(versionInfo.apkPath, PackageManager.GET_META_DATA).applicationInfo
                .metaData;
        if (metaData != null) {
            Set<String> keys = metaData.keySet();
            for (String key : keys) {
                if (!TextUtils.isEmpty(key) && key.startsWith("SDK_MODULE_")) {
                    SdkInitManager.getInstance().addParam(key, metaData.getString(key));
                }
            }
        }
        SdkInitManager.getInstance().addParam("apkPath", versionInfo.apkPath);

        // libPath must match the directory install passed to NativeLibExtractor so the loader
        // finds the .so files; hashCode can be negative, giving a folder such as -12345.
        String path = context.getFilesDir().getAbsolutePath() + "/vivounionsdk_update/"
                + versionInfo.versionName.hashCode();
        String libPath = path + "/lib";
        String odexPath = path + "/optimizedDir";
        // Only the optimized-dex directory is created here; the lib directory was created during
        // install.
        new File(odexPath).mkdirs();

        // The parent is the loader that loaded Context, while this SDK's own loader is set as the
        // fallback.
        SharedClassLoader sharedClassLoader = new SharedClassLoader(versionInfo.apkPath, odexPath, libPath,
                Context.class.getClassLoader());
        sharedClassLoader.setFallbackLoader(PluginInstaller.class.getClassLoader());
        return sharedClassLoader;
    }

    /**
     * Returns true only when verification passes and either the version is already marked
     * installed or extraction and registration finish without an exception; any exception is sent
     * to StabilityReporter and gives false.
     */
    public static boolean install(Context context, VersionInfo versionInfo) {
        boolean result = false;
        if (verifyPlugin(versionInfo)) {
            try {
                // hasInstalled is read back from the stored VersionInfo, so a version registered
                // earlier skips extraction.
                if (versionInfo.hasInstalled) {
                   result = true;
                } else {
                    String path = context.getFilesDir().getAbsolutePath() + "/vivounionsdk_update/"
                            + versionInfo.versionName.hashCode();
                    String libPath = path + "/lib";
                    NativeLibExtractor.install(context, versionInfo.apkPath, libPath);
                    // The flag is set before register so the stored copy records the version as
                    // installed.
                    versionInfo.hasInstalled = true;
                    VersionManager.getInstance(context).register(versionInfo);
                    result = true;
                }
            } catch (Exception e) {
                StabilityReporter.getInstance().report(e, false);
            }
        }
        return result;
    }

    public static void uninstall(Context context, VersionInfo versionInfo) {
        String path =
                context.getFilesDir().getAbsolutePath() + "/vivounionsdk_update/" + versionInfo.versionName.hashCode();
        FileUtils.delete(new File(path));
        FileUtils.delete(new File(versionInfo.apkPath));
    }

    /**
     * Rejects null info, an apiVersion other than API_VERSION, or a versionCode of 4763 or lower.
     * It then requires the file's SHA-256 digest to match versionInfo.digest and the
     * signing-certificate hash to equal SIGN256, and any mismatch is logged.
     */
    private static boolean verifyPlugin(VersionInfo versionInfo) {
        if (versionInfo != null) {
            File apkFile = new File(versionInfo.apkPath);
            if (VersionInfo.API_VERSION == versionInfo.apiVersion && 4763 < versionInfo.versionCode) {
                String digest = FileUtils.digest(apkFile, "SHA-256");
                if (!TextUtils.equals(digest, versionInfo.digest)) {
                    LOG.e("SdkInstaller", "verify digest error expect=" + versionInfo.digest
                            + " but actual=" + digest);
                } else {
                    String signHash = Helpers.getSignatureSha256(versionInfo.apkPath);
                    if (!VersionInfo.SIGN256.equals(signHash)) {
                        LOG.e("SdkInstaller", "sign verify error : " + signHash);
                    } else {
                        return true;
                    }
                }
            } else {
                LOG.e("SdkInstaller", "verify version error");
            }
        }
        return false;
    }
}
