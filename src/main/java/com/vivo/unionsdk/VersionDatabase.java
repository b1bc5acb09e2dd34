/*
 * Keeps the plugin version registry in one private SharedPreferences file: two string sets of
 * installed and removed names, and for each name a JSON record under "version_" plus that name.
 * Each save method opens and closes an edit, so a save called on its own commits at once. Saves
 * made between a caller's beginEdit and commitEdit share one Editor, and the last commitEdit
 * writes them together. Reads go straight to the stored values and do not see edits that are not
 * yet committed.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.unionsdk.dynamic.version.VersionInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Stores the plugin version registry in SharedPreferences: the installed and removed names, and
 * one VersionInfo JSON record per name. Edits nest; they are stored once the outermost commits.
 */
public class VersionDatabase {
    private static final String PREFS = "vivounionsdk_versions";
    private static final String KEY_INSTALLED = "installed";
    private static final String KEY_REMOVED = "removed";
    private static final String KEY_VERSION = "version_";
    private static VersionDatabase instance;

    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * Counts beginEdit calls that have no commitEdit yet. For beginEdit, saveVersionInfo,
     * saveInstalledVersions, commitEdit, it goes 1, 2, 1, 2, 1, 0, and only the last step commits.
     */
    private int editDepth;

    private VersionDatabase(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized VersionDatabase getInstance(Context context) {
        if (instance == null) {
            // Holding the application context keeps the singleton from pinning an activity.
            instance = new VersionDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public Set<String> getInstalledVersions() {
        // Returns a copy, because the set that getStringSet returns must not be changed by
        // callers.
        return new HashSet<>(prefs.getStringSet(KEY_INSTALLED, new HashSet<String>()));
    }

    public Set<String> getRemovedVersions() {
        return new HashSet<>(prefs.getStringSet(KEY_REMOVED, new HashSet<String>()));
    }

    public VersionInfo getVersionInfo(String versionName) {
        String json = prefs.getString(KEY_VERSION + versionName, null);
        return json == null ? null : VersionInfo.fromJson(json);
    }

    public synchronized void saveVersionInfo(VersionInfo versionInfo) {
        beginEdit();
        editor.putString(KEY_VERSION + versionInfo.versionName, VersionInfo.toJson(versionInfo));
        commitEdit();
    }

    public synchronized void deleteVersionInfo(String versionName) {
        beginEdit();
        editor.remove(KEY_VERSION + versionName);
        commitEdit();
    }

    // The sets are copied: SharedPreferences keeps the set it is given, and the caller changes its own.
    public synchronized void saveInstalledVersions(Set<String> names) {
        beginEdit();
        editor.putStringSet(KEY_INSTALLED, new HashSet<>(names));
        commitEdit();
    }

    public synchronized void saveRemovedVersions(Set<String> names) {
        beginEdit();
        editor.putStringSet(KEY_REMOVED, new HashSet<>(names));
        commitEdit();
    }

    public synchronized void beginEdit() {
        if (editDepth++ == 0) {
            editor = prefs.edit();
        }
    }

    public synchronized void commitEdit() {
        // An extra commitEdit at depth 0 does nothing, so the depth never goes below zero.
        if (editDepth > 0 && --editDepth == 0) {
            editor.commit();
            editor = null;
        }
    }
}
