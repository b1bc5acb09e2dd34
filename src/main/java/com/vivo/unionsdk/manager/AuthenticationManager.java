/*
 * Verifies a token: doAuthentication sends the app id, the activity's package name and the token
 * to the verify endpoint. parseData turns the reply into a Verdict, and each outcome reaches the
 * callback through answer on the UI thread.
 */
package com.vivo.unionsdk.manager;

import android.app.Activity;

import com.vivo.unionsdk.net.HttpClient;
import com.vivo.unionsdk.network.BaseRequest;
import com.vivo.unionsdk.network.DataLoadError;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.HttpResult;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.ThreadUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Asks the authentication server whether a token is valid for this game; the callback gets the
 * server's code and message (0 = valid), or AUTH_REQUEST_FAILED when there was no answer.
 */
public class AuthenticationManager {
    public static final int AUTH_REQUEST_FAILED = -1;
    static final String AUTH_URL = "https://auth.example/auth/verify";
    private static final AuthenticationManager INSTANCE = new AuthenticationManager();
    /**
     * Volatile, so a value set on one thread is seen by a request built on another; if setAppId
     * was never called, the params map gets null for appId.
     */
    private volatile String appId;

    public static AuthenticationManager getInstance() {
        return INSTANCE;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void doAuthentication(final AuthenticCallback callback, Activity activity, String token) {
        HashMap params = new HashMap();
        params.put("appId", appId);
        params.put("pkgName", activity.getPackageName());
        params.put("token", token);
        HttpClient.request(AUTH_URL, params, new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(HttpResult result) {
                answer(callback, ((Verdict) result).code, ((Verdict) result).msg);
            }

            @Override
            public void onDataLoadFailed(DataLoadError error) {
                answer(callback, AUTH_REQUEST_FAILED, "request failed");
            }
        }, new BaseRequest() {
            @Override
            protected HttpResult parseData(JSONObject json) {
                Verdict verdict = new Verdict();
                // A reply without a return code counts as AUTH_REQUEST_FAILED, so the callback
                // sees -1 both for a missing code and for no answer at all.
                verdict.code = json.optInt(BASE_RET_CODE, AUTH_REQUEST_FAILED);
                verdict.msg = JsonParser.getString(json, BASE_MSG);
                return verdict;
            }
        });
    }

    /**
     * The callback runs on the UI thread rather than on the thread that delivered the result.
     */
    private static void answer(final AuthenticCallback callback, final int code, final String msg) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onAuthenticResult(code, msg);
            }
        });
    }

    /**
     * Holds the code and message parsed from the reply.
     */
    static class Verdict extends HttpResult {
        int code;
        String msg;
    }
}
