/*
 * Runs the sign-in used without the companion app. login posts the package name to the sign-in
 * endpoint, and parseData builds an account only from a zero return code with a data object.
 * Success stores the account in AccountStore, and failure of any kind ends in notifyLogin(null).
 * init must run before login, which reads the stored application context; getUserInfo just returns
 * null until then.
 */
package com.vivo.unionsdk.manager;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.sdkplugin.account.AccountStore;
import com.vivo.unionsdk.net.HttpClient;
import com.vivo.unionsdk.network.BaseRequest;
import com.vivo.unionsdk.network.DataLoadError;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.HttpResult;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Signs the player in at the sign-in server (no companion app on the phone) and keeps the account
 * in AccountStore under the game's package name.
 */
public class AccountManager {
    static final String LOGIN_URL = "https://passport.example/account/login";
    private static final AccountManager INSTANCE = new AccountManager();
    private Context context;
    /**
     * Only the latest registered callback is kept; registering again replaces it.
     */
    private VivoAccountCallback accountCallback;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, VivoConfigInfo configInfo) {
        this.context = context.getApplicationContext();
    }

    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        this.accountCallback = callback;
    }

    /**
     * The stored account of this game, or null before any login.
     */
    public AccountInfo getUserInfo() {
        return context == null ? null : AccountStore.getInstance().getUserInfo(context.getPackageName());
    }

    /**
     * Signs in; the registered callback gets the account on the UI thread, or a login cancel when
     * the sign-in fails.
     */
    public void login(Activity activity) {
        HashMap params = new HashMap();
        params.put("pkgName", context.getPackageName());
        HttpClient.request(LOGIN_URL, params, new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(HttpResult result) {
                AccountInfo info = ((LoginResult) result).account;
                if (info == null) {
                    // Routed through onDataLoadFailed so the log line and the cancel callback
                    // match a network failure; 2 is only logged as the error code.
                    onDataLoadFailed(new DataLoadError(2));
                    return;
                }
                AccountStore.getInstance().saveUserInfo(context.getPackageName(), info);
                notifyLogin(info);
            }

            @Override
            public void onDataLoadFailed(DataLoadError error) {
                // A null error is logged as null rather than dereferenced.
                LOG.w("AccountManager", "login failed " + (error == null ? null : error.getErrorCode()));
                notifyLogin(null);
            }
        }, new BaseRequest() {
            @Override
            protected HttpResult parseData(JSONObject json) {
                LoginResult result = new LoginResult();
                JSONObject data = json.optJSONObject("data");
                // The account is created only for a zero return code with a data object; otherwise
                // the result's account stays null and login treats it as a failure.
                if (JsonParser.getInt(json, BASE_RET_CODE) == 0 && data != null) {
                    result.account = new AccountInfo();
                    result.account.setOpenId(JsonParser.getString(data, "openId"));
                    result.account.setVivoToken(JsonParser.getString(data, "authToken"));
                    result.account.setUserName(JsonParser.getString(data, "userName"));
                }
                return result;
            }
        });
    }

    private void notifyLogin(final AccountInfo info) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Read when the runnable runs on the UI thread, so the callback registered at that
                // moment gets the result; with none registered the result is dropped.
                VivoAccountCallback callback = accountCallback;
                if (callback == null) {
                    return;
                }
                if (info == null) {
                    callback.onVivoAccountLoginCancel();
                } else {
                    callback.onVivoAccountLogin(info.getUserName(), info.getOpenId(), info.getVivoToken());
                }
            }
        });
    }

    /**
     * Carries the parsed account from parseData to onDataLoadSucceeded; null means the sign-in was
     * refused.
     */
    static class LoginResult extends HttpResult {
        AccountInfo account;
    }
}
