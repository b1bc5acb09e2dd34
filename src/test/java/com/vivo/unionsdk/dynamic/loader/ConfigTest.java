/*
 * Checks that the config switches held in the test server's state decide whether
 * ClientLoader.loadClient asks for an upgrade. After init there is one /sdk/checkUpgrade request.
 * Across the loadClient call with useSdkLoad "0" and the two calls with useSdkLoad "1" and
 * loadMinVer "99" then "23", exactly one more request must appear.
 */
package com.vivo.unionsdk.dynamic.loader;

import static org.junit.Assert.assertEquals;

import com.vivo.unionsdk.InitHarness;
import com.vivo.unionsdk.config.ConfigCenter;

import java.util.*;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest extends InitHarness {
    @Test
    public void storedSwitchesDecideDynamicLoading() throws Exception {
        Map<String, String> held = new HashMap<>();
        held.put("useSdkLoad", "0");
        held.put("APKModelList", "m1");
        // Put before init(ctx) so the values are in place for the config fetched during
        // initialisation. The loop below changes this same map in place.
        server.state.put("config:" + ctx.getPackageName(), held);
        ConfigCenter config = ConfigCenter.getInstance();
        init(ctx);
        waitFor(() -> config.getString("APKModelList", null) != null && server.requests("/sdk/checkUpgrade").size() == 1);
        config.init(ctx);
        assertEquals("m1", config.getString("APKModelList", null));
        new ClientLoader().loadClient(ctx, 1);
        held.put("useSdkLoad", "1");
        for (String minVer : new String[]{"99", "23"}) {
            held.put("loadMinVer", minVer);
            CountDownLatch loaded = new CountDownLatch(1);
            // Each round fetches the config again and loads only in its callback, and the latch
            // makes the rounds run one after the other.
            config.requestConfig(ctx.getPackageName(), c -> {
                new ClientLoader().loadClient(ctx, 1);
                loaded.countDown();
            });
            loaded.await();
        }
        waitFor(() -> server.requests("/sdk/checkUpgrade").size() == 2);
        // The sleep gives a late third request time to show up before the count is checked again.
        Thread.sleep(300);
        assertEquals(2, server.requests("/sdk/checkUpgrade").size());
    }
}
