/*
 * Builds a RealNameResponse from the real-name server's JSON, which RealNameInfoListener then
 * reads.
 */
package com.vivo.unionsdk.dynamic.client;

import com.vivo.unionsdk.network.BaseRequest;
import com.vivo.unionsdk.network.HttpResult;
import com.vivo.unionsdk.utils.JsonParser;

import org.json.JSONObject;

/**
 * Reads the real-name server's answer: retcode, then isRealName and age from "data".
 */
public class RealNameInfoParser extends BaseRequest {
    public RealNameInfoParser(SdkClient client) {
    }

    @Override
    protected HttpResult parseData(JSONObject json) {
        RealNameResponse response = new RealNameResponse();
        // Only called for HTTP 200.
        response.setHttpCode(200);
        // A missing retcode becomes -1.
        response.setErrorCode(json.optInt(BASE_RET_CODE, -1));
        JSONObject data = json.optJSONObject("data");
        // Without a data object the fields keep their defaults, false and 0.
        if (data != null) {
            response.realName = JsonParser.getBoolean(data, "isRealName");
            response.age = JsonParser.getInt(data, "age");
        }
        return response;
    }

    static class RealNameResponse extends SdkClient.Response {
        boolean realName;
        int age;
    }
}
