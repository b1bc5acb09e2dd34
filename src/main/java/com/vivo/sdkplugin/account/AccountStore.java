/*
 * Saves and restores one AccountInfo per game package as a JSON string, stored under the package
 * name in a private SharedPreferences file. init must run first: before it, getUserInfo returns
 * null, and saveUserInfo fails inside its own catch, so only a log line remains.
 */
package com.vivo.sdkplugin.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.unionsdk.utils.LOG;

import org.json.JSONObject;

/**
 * The signed-in account of each game package, kept in SharedPreferences so it is found again
 * after a restart.
 */
public class AccountStore {
    private static final AccountStore INSTANCE = new AccountStore();
    private SharedPreferences prefs;

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_accounts", Context.MODE_PRIVATE);
    }

    /**
     * Null when the package has no account or init has not run.
     */
    public AccountInfo getUserInfo(String pkgName) {
        String json = prefs == null ? null : prefs.getString(pkgName, null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            AccountInfo info = new AccountInfo();
            // A key missing from the record reads back as null, not as an empty string.
            info.setOpenId(obj.optString("openId", null));
            info.setVivoToken(obj.optString("vivoToken", null));
            info.setUserName(obj.optString("userName", null));
            return info;
        } catch (Exception e) {
            LOG.e("AccountStore", "bad account of " + pkgName, e);
            return null;
        }
    }

    public void saveUserInfo(String pkgName, AccountInfo info) {
        try {
            JSONObject obj = new JSONObject();
            // Putting a null value removes the key, so a null field is still null after a save and
            // a reload.
            obj.put("openId", info.getOpenId());
            obj.put("vivoToken", info.getVivoToken());
            obj.put("userName", info.getUserName());
            // commit writes synchronously, before the method returns.
            prefs.edit().putString(pkgName, obj.toString()).commit();
        } catch (Exception e) {
            LOG.e("AccountStore", "save account of " + pkgName, e);
        }
    }
}
