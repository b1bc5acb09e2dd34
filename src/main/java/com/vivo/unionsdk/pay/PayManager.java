/*
 * Checks a VivoPayInfo, builds the order parameters and posts them through HttpClient with
 * OrderParser. It then reads orderStatus from the parsed data and gives the code to the callback
 * on the UI thread. pay and payNow differ only in whether serviceType is sent.
 * missOrderHandlerRegistered is the one shared state: it can be set from any thread and is read
 * when each order is built.
 */
package com.vivo.unionsdk.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.unionsdk.net.HttpClient;
import com.vivo.unionsdk.network.BaseRequest;
import com.vivo.unionsdk.network.DataLoadError;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.HttpResult;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends orders to the billing server. The callback gets 0 only for an order the server says is
 * paid, PAY_NOT_PAID otherwise (with the server's order fields when it answered), and
 * PAY_PARAM_ERROR at once, without a request, when a required field is empty.
 */
public class PayManager {
    public static final int PAY_NOT_PAID = -1;
    public static final int PAY_PARAM_ERROR = -2;
    static final String PAY_URL = "https://pay.example/order/create";
    private static final PayManager INSTANCE = new PayManager();
    /**
     * volatile, so a value set on one thread is seen by a later send on another. It is read only
     * while params are built, so changing it does not affect orders already sent.
     */
    private volatile boolean missOrderHandlerRegistered;

    public static PayManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sent with each order: whether the game will collect missed results itself.
     */
    public void setMissOrderHandlerRegistered(boolean registered) {
        this.missOrderHandlerRegistered = registered;
    }

    public void pay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        // A null serviceType leaves that parameter out of the order.
        send(activity, payInfo, callback, null);
    }

    public void payNow(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int serviceType) {
        // Sent as decimal text, so 3 becomes "3".
        send(activity, payInfo, callback, String.valueOf(serviceType));
    }

    private void send(Activity activity, VivoPayInfo payInfo, final VivoPayCallback callback, String serviceType) {
        // extInfo is not in the check, so it may be empty or null.
        String[] required = {payInfo.getProductName(), payInfo.getProductDesc(), payInfo.getOrderAmount(),
                payInfo.getCpOrderNumber(), payInfo.getNotifyUrl(), payInfo.getVivoSignature()};
        for (String value : required) {
            // TextUtils.isEmpty treats null and "" alike, so a value of " " still passes.
            if (TextUtils.isEmpty(value)) {
                LOG.w("PayManager", "order " + payInfo.getCpOrderNumber() + " misses a required field");
                // This answer comes at once on the caller's thread, unlike server answers, which
                // reach the callback through answer on the UI thread.
                callback.onVivoPayResult(PAY_PARAM_ERROR, null);
                return;
            }
        }
        HashMap params = new HashMap();
        params.put("pkgName", activity.getPackageName());
        params.put("productName", payInfo.getProductName());
        params.put("productDesc", payInfo.getProductDesc());
        params.put("orderAmount", payInfo.getOrderAmount());
        params.put("cpOrderNumber", payInfo.getCpOrderNumber());
        params.put("notifyUrl", payInfo.getNotifyUrl());
        params.put("vivoSignature", payInfo.getVivoSignature());
        params.put("extInfo", payInfo.getExtInfo());
        // Sent as "1" or "0", from the flag's value at this moment.
        params.put("missOrderHandler", missOrderHandlerRegistered ? "1" : "0");
        if (serviceType != null) {
            params.put("serviceType", serviceType);
        }
        // Uses the Map overload, which copies params and always posts.
        HttpClient.request(PAY_URL, params, new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(HttpResult result) {
                // The cast relies on the OrderParser passed below always returning an OrderResult.
                Map order = ((OrderResult) result).order;
                // Only the exact text "PAID" counts. "paid" or a missing orderStatus gives
                // PAY_NOT_PAID, and the order map is still passed along.
                answer(callback, order != null && "PAID".equals(order.get("orderStatus")) ? 0 : PAY_NOT_PAID, order);
            }

            @Override
            public void onDataLoadFailed(DataLoadError error) {
                // Every DataLoadError, whatever its code, ends as PAY_NOT_PAID with a null map,
                // the same as an answer whose retcode is not 0.
                answer(callback, PAY_NOT_PAID, null);
            }
        }, new OrderParser());
    }

    private static void answer(final VivoPayCallback callback, final int code, final Map order) {
        // Posted so the game's callback always runs on the UI thread, even though the listener
        // runs on the worker thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onVivoPayResult(code, order);
            }
        });
    }

    /**
     * The "data" object of a billing answer as a Map of strings (null map when retcode is not 0).
     */
    public static class OrderParser extends BaseRequest {
        @Override
        protected HttpResult parseData(JSONObject json) {
            OrderResult result = new OrderResult();
            JSONObject data = json.optJSONObject("data");
            // Both checks are needed: retcode 0 and a data object. If either fails, order stays
            // null and the listener reports PAY_NOT_PAID.
            if (JsonParser.getInt(json, BASE_RET_CODE) == 0 && data != null) {
                result.order = JsonParser.toStringMap(data);
            }
            return result;
        }
    }

    public static class OrderResult extends HttpResult {
        /**
         * Null unless parseData saw retcode 0 together with a data object.
         */
        public Map order;
    }
}
