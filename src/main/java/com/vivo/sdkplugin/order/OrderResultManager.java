package com.vivo.sdkplugin.order;

import android.content.Context;

import com.vivo.unionsdk.net.HttpClient;
import com.vivo.unionsdk.network.DataLoadError;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.HttpResult;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Asks the billing server for the state of orders whose result the game missed and hands each to
 * the game's MissOrderEventHandler. Orders the server reports paid are held until the game
 * completes them.
 */
public class OrderResultManager {
    static final String QUERY_URL = "https://pay.example/order/query";
    private final Context context;
    private final MissOrderEventHandler handler;
    /**
     * cpOrderNumbers of orders reported PAID. Every access holds this set's own monitor.
     */
    private final Set missedOrders = new HashSet();

    public OrderResultManager(Context context, MissOrderEventHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * The handler gets a one-order list on the UI thread; a failed query gives it nothing.
     */
    public void queryOrderResult(String cpOrderNumber) {
        HashMap params = new HashMap();
        params.put("pkgName", context.getPackageName());
        params.put("cpOrderNumber", cpOrderNumber);
        HttpClient.request(QUERY_URL, params, new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(HttpResult result) {
                final Map order = ((PayManager.OrderResult) result).order;
                // An answer without an order takes the failure path with code 2, so the handler
                // gets nothing.
                if (order == null) {
                    onDataLoadFailed(new DataLoadError(2));
                    return;
                }
                // Only PAID orders are held, but orders in any other state still reach the
                // handler.
                if ("PAID".equals(order.get("orderStatus"))) {
                    synchronized (missedOrders) {
                        missedOrders.add(order.get("cpOrderNumber"));
                    }
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A fresh list per answer; the handler always receives exactly one order.
                        List list = new ArrayList();
                        list.add(order);
                        handler.process(list);
                    }
                });
            }

            @Override
            public void onDataLoadFailed(DataLoadError error) {
                LOG.w("OrderResultManager", "query failed " + (error == null ? null : error.getErrorCode()));
            }
        }, new PayManager.OrderParser());
    }

    /**
     * Drops the orders from the held paid ones; true when every one of them was held.
     */
    public boolean completeOrders(List orderNumbers) {
        // An empty list gives false. For example, with A and B held, completing [A, C] removes A
        // and returns false.
        boolean all = !orderNumbers.isEmpty();
        synchronized (missedOrders) {
            for (Object number : orderNumbers) {
                // Not short-circuit, so every number is removed even after one is missing.
                all &= missedOrders.remove(number);
            }
        }
        return all;
    }
}
