/*
 * Checks that init loads SdkClient and that calls made on the manager's client before loading
 * finishes are held, then replayed in their order. It also checks that the init result is reported
 * under statistics key "380" with issuc "0", that the lifecycle state is 2 afterwards, and that a
 * later call is answered at once.
 */
package com.vivo.unionsdk.dynamic.loader;

import static org.junit.Assert.*;

import com.vivo.unionsdk.InitHarness;
import com.vivo.unionsdk.dynamic.client.SdkClient;
import com.vivo.unionsdk.lifecycle.LifecycleManager;
import com.vivo.unionsdk.open.shared.ISdkClient;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest extends InitHarness {
    @Test
    public void initLoadsBundledClientAndReplaysQueuedCalls() throws Exception {
        init(ctx);
        List<String> got = new ArrayList<>();
        ISdkClient client = SdkInitManager.getInstance().getClient();
        client.getChannelInfo(c -> got.add("a"));
        client.getChannelInfo(c -> got.add("b"));
        // Neither callback has run yet, because the client is not loaded.
        assertEquals(0, got.size());
        // default switches: loading asks the upgrade server
        waitFor(() -> ready > 0 && !stats("380").isEmpty() && !server.requests("/sdk/checkUpgrade").isEmpty());
        assertEquals(SdkClient.class, SdkInitManager.getInstance().sdkClient.getClass());
        assertEquals("0", stats("380").get(0).get("issuc"));
        assertEquals(2, LifecycleManager.getInstance().getState());
        assertEquals(Arrays.asList("a", "b"), got);
        client.getChannelInfo(c -> got.add("c"));
        // Once the client is loaded, a new call is answered synchronously, without waiting.
        assertEquals(3, got.size());
    }
}
