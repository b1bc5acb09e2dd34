/*
 * Keeps the installed and removed plugin versions in memory and in VersionDatabase, and tracks the
 * highest installed version. getInstance loads state from storage only on its first call; later
 * calls reuse it whatever context they pass. register, removeVersion and purgeVersion wrap their
 * writes in beginEdit and commitEdit and keep versionsByName, installedNames and removedNames in
 * step. register keeps at most five versions, removeVersion trims the removed-name set back to
 * ten, and removing or purging a version deletes its files through PluginInstaller.uninstall.
 */
package com.vivo.unionsdk.dynamic.version;

import android.annotation.SuppressLint;
import android.content.Context;

import com.vivo.unionsdk.VersionDatabase;
import com.vivo.unionsdk.dynamic.install.PluginInstaller;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class VersionManager {

    // 单例
    private static class InstanceHolder {
        /**
         * The holder class is initialized on first access, so the single instance is created
         * lazily by the JVM's class initialization.
         */
        @SuppressLint("StaticFieldLeak")
        private static final VersionManager INSTANCE = new VersionManager();
    }

    public static VersionManager getInstance(Context context) {
        // Runs on every call but only loads while appContext is still null.
        InstanceHolder.INSTANCE.initialize(context);
        return InstanceHolder.INSTANCE;
    }

    private Map<String, VersionInfo> versionsByName; // 缓存所有的手机上版本
    private Set<String> installedNames;  // 本地版本名称
    private Set<String> removedNames;    // 卸载版本名称

    private VersionInfo latestVersion; // 最新版本
    private Context appContext;
    private VersionDatabase storage; // 持久化存储

    private VersionManager() {
    }

    /**
     * Listed names whose VersionInfo cannot be read are left out of versionsByName but stay in
     * installedNames. latestVersion starts as null, so the first loaded version always wins the
     * comparison.
     */
    private void initialize(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
            storage = VersionDatabase.getInstance(appContext);
            installedNames = storage.getInstalledVersions();
            removedNames = storage.getRemovedVersions();
            versionsByName = new HashMap<>();
            VersionInfo tempVersion;
            for (String installedVersion : installedNames) {
                tempVersion = storage.getVersionInfo(installedVersion);
                if (tempVersion != null) {
                    versionsByName.put(installedVersion, tempVersion);
                    if (tempVersion.compareVersionTo(latestVersion) > 0) {
                        latestVersion = tempVersion;
                    }
                }
            }
        }
    }

    /**
     * Marks the name as no longer removed, stores the info and updates latestVersion. If more than
     * five versions are then held, it purges the one with the lowest versionCode, which can be the
     * version being registered.
     */
    public void register(VersionInfo versionBean) {
        storage.beginEdit();

        removedNames.remove(versionBean.versionName);
        installedNames.add(versionBean.versionName);
        versionsByName.put(versionBean.versionName, versionBean);

        if (versionBean.compareVersionTo(latestVersion) > 0) {
            latestVersion = versionBean;
        }

        // 控制数量
        if (versionsByName.size() > 5) {
            // Only a strictly lower code replaces temp; e.g. codes 10, 12, 9, 15, 11 and 13 purge
            // the version with 9.
            VersionInfo temp = null;
            Collection<VersionInfo> tempVersionBeans = versionsByName.values();
            for (VersionInfo bean : tempVersionBeans) {
                // 找出版本号最低的版本
                if (temp == null || temp.compareVersionTo(bean) > 0) {
                    temp = bean;
                }
            }
            if (temp != null) {
                // purgeVersion opens its own beginEdit and commitEdit inside the edit begun above,
                // and deletes that version's APK and directory.
                purgeVersion(temp.versionName);
            }
        }

        // A version just purged as the lowest is not saved again.
        if (versionsByName.containsKey(versionBean.versionName)) {
            storage.saveVersionInfo(versionBean);
        }
        storage.saveRemovedVersions(removedNames);
        storage.saveInstalledVersions(installedNames);
        storage.commitEdit();
    }

    public void removeVersion(String versionName) {
        storage.beginEdit();
        VersionInfo versionBean = versionsByName.get(versionName);
        // A name not in versionsByName causes no change.
        if (versionBean != null) {
            installedNames.remove(versionName);
            removedNames.add(versionName);
            versionsByName.remove(versionName);

            // 更新最新版本
            if (versionBean == latestVersion) {
                latestVersion = null;
                VersionInfo temp;
                for (String tempVersionName : installedNames) {
                    temp = versionsByName.get(tempVersionName);
                    if (temp != null && temp.compareVersionTo(latestVersion) > 0) {
                        latestVersion = temp;
                    }
                }
            }

            // 控制数量
            if (removedNames.size() > 10) {
                String temp = null;
                // The name just removed stays, so the lowest other name goes.
                for (String tempVersionName : removedNames) {
                    // Names are compared as strings, so the lexically smallest goes, e.g. "1.10"
                    // before "1.9".
                    if (!tempVersionName.equals(versionName) && (temp == null || temp.compareTo(tempVersionName) > 0)) {
                        temp = tempVersionName;
                    }
                }
                removedNames.remove(temp);
            }

            // Deletes the version's directory and APK before its record is removed from storage.
            PluginInstaller.uninstall(appContext, versionBean);

            storage.deleteVersionInfo(versionName);
            storage.saveRemovedVersions(removedNames);
            storage.saveInstalledVersions(installedNames);
            storage.commitEdit();
        }
    }

    /**
     * True for names removed through removeVersion and not since registered again or purged.
     */
    public boolean isRemoved(String versionName) {
        return removedNames.contains(versionName);
    }

    /**
     * Unlike removeVersion, the name is dropped from removedNames too, and latestVersion is not
     * recalculated.
     */
    public void purgeVersion(String versionName) {
        storage.beginEdit();
        VersionInfo versionBean = versionsByName.remove(versionName);
        installedNames.remove(versionName);
        removedNames.remove(versionName);
        if (versionBean != null) {
            PluginInstaller.uninstall(appContext, versionBean);
        }

        storage.deleteVersionInfo(versionName);
        storage.saveRemovedVersions(removedNames);
        storage.saveInstalledVersions(installedNames);
        storage.commitEdit();
    }

    /**
     * Null when no installed version has been loaded or registered.
     */
    public VersionInfo getLatest() {
       return latestVersion;
    }
}
