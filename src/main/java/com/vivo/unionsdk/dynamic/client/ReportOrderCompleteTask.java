/*
 * When run, sends the game's package name and its completed order numbers, joined with commas, to
 * the billing server's complete URL. The outcome is only logged; nothing is reported back to the
 * game. The answer is read with the same parser as an order query.
 */
package com.vivo.unionsdk.dynamic.client;

import android.text.TextUtils;

import com.vivo.unionsdk.net.HttpClient;
import com.vivo.unionsdk.network.DataLoadError;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.HttpResult;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.List;

/**
 * Posted by SdkClient.reportOrderComplete: tells the billing server the game has delivered the
 * orders, so they are completed there.
 */
public class ReportOrderCompleteTask implements Runnable {
    static final String COMPLETE_URL = "https://pay.example/order/complete";
    private final SdkClient client;
    private final List orderNumbers;

    public ReportOrderCompleteTask(SdkClient client, List orderNumbers) {
        this.client = client;
        this.orderNumbers = orderNumbers;
    }

    @Override
    public void run() {
        HashMap params = new HashMap();
        params.put("pkgName", client.context.getPackageName());
        // For example, orders ["A1", "B2"] are sent as "A1,B2", and an empty list sends an empty
        // string.
        params.put("cpOrderNumbers", TextUtils.join(",", orderNumbers));
        HttpClient.request(COMPLETE_URL, params, new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(HttpResult result) {
                LOG.d("ReportOrderCompleteTask", "completed " + ((PayManager.OrderResult) result).order);
            }

            @Override
            public void onDataLoadFailed(DataLoadError error) {
                LOG.w("ReportOrderCompleteTask", "complete failed " + (error == null ? null : error.getErrorCode()));
            }
        }, new PayManager.OrderParser());
    }
}
