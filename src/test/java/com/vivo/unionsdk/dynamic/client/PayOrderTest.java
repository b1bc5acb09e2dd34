/*
 * Registers a missed-order handler and pays order m1, first unpaid and then paid. It sends two
 * requests that the client refuses before reaching the server, then queries both orders through
 * the handler and reports them complete. Along the way it checks callback codes, server requests
 * and the report that follows.
 */
package com.vivo.unionsdk.dynamic.client;

import static org.junit.Assert.*;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRechargeInfo;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountEndpoints;

@RunWith(RobolectricTestRunner.class)
public class PayOrderTest extends ClientHarness {
    @Test
    public void payThenMissedOrderQueriedAndCompleted() throws Exception {
        List<Map> orders = new CopyOnWriteArrayList<>();
        MissOrderEventHandler handler = orders::addAll;
        // A client that never ran initSdk throws on registration; the initialised client accepts
        // the same handler.
        assertThrows(RuntimeException.class, () -> new SdkClient().registerOrderResultEventHandler(ctx, handler));
        client.registerOrderResultEventHandler(ctx, handler);
        // Records the code and the result's orderStatus, or null when there is no result map.
        VivoPayCallback callback = (code, result) -> calls.add(code + " " + (result == null ? null : result.get("orderStatus")));
        client.payV2(activity, order("m1"), callback);
        waitFor(() -> calls.size() == 1);
        AccountEndpoints.markPaid(server, "m1");
        // The trailing 3 reaches the second create request as serviceType.
        client.payNowV2(activity, order("m1"), callback, 3);
        waitFor(() -> calls.size() == 2);
        assertEquals("3", server.requests("/order/create").get(1).params.get("serviceType"));
        VivoPayInfo noSignature = order("m2");
        noSignature.setVivoSignature("");
        // An empty signature and then an empty recharge info bring back codes -2 and -11, and no
        // create request is sent, so the count stays 2.
        client.payNowV2(activity, noSignature, callback, 3);
        client.recharge(activity, new VivoRechargeInfo(), callback);
        waitFor(() -> calls.size() == 4);
        assertEquals("[-1 UNPAID, 0 PAID, -2 null, -11 null]", calls.toString());
        assertEquals(2, server.requests("/order/create").size());

        client.queryOrderResult("m1");
        waitFor(() -> orders.size() == 1);
        client.queryOrderResult("m2");
        waitFor(() -> orders.size() == 2);
        // m2 never reached the server, so its query reports UNKNOWN.
        assertEquals("PAID UNKNOWN", orders.get(0).get("orderStatus") + " " + orders.get(1).get("orderStatus"));
        client.reportOrderComplete(Arrays.asList("m1", "m2"), true);
        // m2 was never a missed order of this game
        waitFor(() -> "COMPLETED".equals(AccountEndpoints.orderStatus(server, "m1")) && server.requests("/sdk/report").stream()
                .anyMatch(r -> "9030".equals(r.params.get("id")) && "0".equals(r.params.get("value")) && "m1,m2".equals(r.params.get("extra"))));
    }
}
