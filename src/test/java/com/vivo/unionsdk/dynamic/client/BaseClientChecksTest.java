/*
 * Checks the preconditions of SdkClient.initSdk: an empty app id and a call off the main thread
 * each throw IllegalArgumentException, and a processName naming another process of the package
 * marks the client otherProcess and leaves its context null.
 */
package com.vivo.unionsdk.dynamic.client;

import static org.junit.Assert.*;

import android.content.Context;

import java.util.*;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseClientChecksTest {
    @Test
    public void initSdkNeedsAppIdMainThreadAndOwnProcess() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Map map = new HashMap();
        assertThrows(IllegalArgumentException.class, () -> new SdkClient().initSdk(ctx, "", map, null, null));
        // supplyAsync runs on a common-pool thread, not the main thread; returning the Throwable
        // instead of throwing it lets get() hand it back unwrapped.
        Throwable off = CompletableFuture.supplyAsync(() -> {
            try {
                new SdkClient().initSdk(ctx, "app1", map, null, null);
                return null;
            } catch (Throwable th) {
                return th;
            }
        }).get();
        assertTrue(off instanceof IllegalArgumentException);

        map.put("processName", ctx.getPackageName() + ":other");
        SdkClient other = new SdkClient();
        other.initSdk(ctx, "app1", map, null, null);
        assertTrue(other.otherProcess);
        assertNull(other.context);
        other.registerOrderResultEventHandler(ctx, null); // no handler there, no throw
    }
}
