/*
 * Base for response parsers: subclasses turn the response JSON into an HttpResult. The constants
 * name common response fields. The hooks by default keep result-code checks and return the message
 * unchanged.
 */
package com.vivo.unionsdk.network;

import android.content.Context;

import org.json.JSONObject;

public abstract class BaseRequest {
    public static final String BASE_MSG = "msg";
    public static final String BASE_RESP_CODE = "respCode";
    public static final String BASE_RESP_MSG = "respMsg";
    public static final String BASE_RET_CODE = "retcode";
    public static final String BASE_STAT = "stat";
    protected Context mContext;

    protected abstract HttpResult parseData(JSONObject json);

    public BaseRequest() {
    }

    public BaseRequest(Context context) {
        // Only the application context is kept.
        this.mContext = context.getApplicationContext();
    }

    protected boolean ignorResultCodeCheck() {
        return false;
    }

    protected String resetErrorMsg(int code, String msg) {
        return msg;
    }
}
