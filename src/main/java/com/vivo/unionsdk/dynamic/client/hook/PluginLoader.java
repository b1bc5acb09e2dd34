package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.vivo.unionsdk.dynamic.client.PluginLoadCallback;
import com.vivo.unionsdk.utils.LOG;

/**
 * Loads a plugin APK's resources before its client ends init; the bundled client has no APK.
 */
public class PluginLoader {
    // Kept for the plugin's own views.
    private static Resources pluginResources;

    public static void load(Context context, String apkPath, PluginLoadCallback callback) {
        // A null path is the bundled client: no resources are loaded, but init still ends.
        if (apkPath != null) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
                // An archive's ApplicationInfo has no source paths; without them
                // getResourcesForApplication cannot read the APK.
                info.applicationInfo.sourceDir = apkPath;
                info.applicationInfo.publicSourceDir = apkPath;
                pluginResources = pm.getResourcesForApplication(info.applicationInfo);
            } catch (Exception e) {
                LOG.e("PluginLoader", "load resources of " + apkPath, e);
            }
        }
        // Called even when loading failed, so the client's init always finishes.
        callback.onPluginLoaded();
    }
}
