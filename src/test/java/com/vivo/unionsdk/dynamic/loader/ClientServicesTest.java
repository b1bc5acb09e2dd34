/*
 * Checks services of the client that SdkInitManager hands out after initialisation has run against
 * a SlowContext: which client class is loaded, that ready stays at one once the held-back load is
 * released, device ids gated by privacy consent, the channel read from application metadata, and
 * crash reports reaching statistics. Before every test, ready() writes the channel metadata and
 * the ANDROID_ID. It calls init only while the static slow field is still null, and it waits until
 * ready is above zero.
 */
package com.vivo.unionsdk.dynamic.loader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.provider.Settings;

import com.vivo.unionsdk.InitHarness;
import com.vivo.unionsdk.dynamic.client.SdkClient;
import com.vivo.unionsdk.open.MiitIds;

import java.util.concurrent.TimeUnit;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ClientServicesTest extends InitHarness {
    /**
     * ready() runs init and idles the main looper only while this is null, so later tests in the
     * class see the state left by the first one.
     */
    static SlowContext slow;

    @Before
    public void ready() throws Exception {
        Bundle meta = new Bundle();
        meta.putString("unionsdk_channel", "shop7");
        // channelOfTheGamePackage expects getChannelInfo to report this "unionsdk_channel" value.
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).applicationInfo.metaData = meta;
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        if (slow == null) {
            slow = new SlowContext(ctx);
            init(slow);
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        }
        waitFor(() -> ready > 0);
    }

    @Test
    public void slowLoadIsAnsweredByLocalClientOnce() throws Exception {
        assertEquals(SdkClient.class, SdkInitManager.getInstance().sdkClient.getClass());
        // Releases the gate held by SlowContext. The upgrade request and the 500 ms sleep leave
        // time for a second ready signal, yet ready must still be exactly 1.
        slow.gate.complete(null);
        waitFor(() -> !server.requests("/sdk/checkUpgrade").isEmpty());
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals(1, ready);
    }

    @Test
    public void deviceIdsOnlyAfterPrivacyAgreed() {
        // Before onPrivacyAgreed the ids come back null; after it, the ANDROID_ID written in
        // ready() is returned.
        assertNull(MiitIds.getDeviceAvalidIds(ctx));
        SdkInitManager.getInstance().getClient().onPrivacyAgreed(ctx);
        assertEquals("dev42", MiitIds.getDeviceAvalidIds(ctx));
    }

    @Test
    public void channelOfTheGamePackage() {
        String[] got = new String[1];
        SdkInitManager.getInstance().getClient().getChannelInfo(c -> got[0] = c);
        assertEquals("shop7", got[0]);
    }

    @Test
    public void crashReachesStatistics() throws Exception {
        SdkInitManager.getInstance().getClient().onCrash(new IllegalStateException("boom42"));
        waitFor(() -> stats("crash").size() == 1 && stats("crash").get(0).get("exception").contains("IllegalStateException: boom42"));
    }
}
