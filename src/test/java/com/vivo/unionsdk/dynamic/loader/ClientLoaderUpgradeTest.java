/*
 * Runs ClientLoader.loadClient five times against a StubServer that offers plugin 4.8.0 with code
 * 4800, counting checks and downloads. There is no download without Wi-Fi, one once Wi-Fi is up,
 * and no more once 4.8.0 is removed or older than a registered version. It also reads the reported
 * load and exception events, including those of a load whose install throws.
 */
package com.vivo.unionsdk.dynamic.loader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.*;

import com.vivo.unionsdk.ContextHolder;
import com.vivo.unionsdk.dynamic.version.*;
import com.vivo.unionsdk.env.EnvInitializer;
import com.vivo.unionsdk.utils.FileUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StubServer;

import static com.vivo.unionsdk.dynamic.install.PluginInstallTest.*;

@RunWith(RobolectricTestRunner.class)
public class ClientLoaderUpgradeTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Test
    public void checkOnLoadAndFallback() throws Exception {
        ContextHolder.init(ctx);
        server = StubServer.start(0);
        System.setProperty("unionsdk.server", server.origin());
        EnvInitializer.init();
        server.pluginFolder = new File(ctx.getCacheDir(), "offered");
        // The server serves this file under /sdk/download/ by its name, code first and then
        // version.
        File offered = apk(server.pluginFolder, "4800_4.8.0.apk", "API_VERSION=1");
        VersionManager vm = VersionManager.getInstance(ctx);
        vm.register(version("4.7.9", 4790));
        // the newest registered version's install is refused
        assertEquals(2, load(1, 0));
        // The check carries the newest registered code, 4790, and without Wi-Fi nothing is
        // fetched.
        assertEquals("4790", server.requests("/sdk/checkUpgrade").get(0).params.get("versionCode"));
        assertEquals("2 4.7.9", event("load", "res") + " " + event("load", "version"));

        // Type 1 is TYPE_WIFI; marking it connected makes the next load download the offer.
        shadowOf(ctx.getSystemService(ConnectivityManager.class)).setNetworkInfo(1,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, true));
        load(2, 1); // Wi-Fi
        assertEquals(FileUtils.digest(offered, "MD5"), FileUtils.digest(new File(ctx.getFilesDir(), "vivounionsdk_update/4.8.0.apk"), "MD5"));
        vm.register(version("4.8.0", 4800));
        vm.removeVersion("4.8.0");
        load(3, 1); // revoked
        vm.register(version("4.9.0", 4900));
        load(4, 1); // older

        // 5.0 outranks every other registered code, so its null apkPath is what the next load
        // meets.
        VersionInfo v = version("5.0", 5000);
        v.apkPath = null;
        vm.register(v);
        assertEquals(2, load(5, 1)); // throws in install: reported, the bundled client
        assertTrue(event("exception", "exception").contains("NullPointerException"));
    }

    // Waits for the checks'th check, then a download.
    private int load(int checks, int downloads) throws Exception {
        ClientLoader loader = new ClientLoader();
        int[] res = {-1};
        // -2 marks a null client, and -1 stays when the listener has not fired.
        loader.listener = (client, r) -> res[0] = client == null ? -2 : r;
        loader.loadClient(ctx, 0);
        // Up to 250 polls of 20 ms, 5 seconds in all, wait for the check; one more second then
        // lets a started download arrive before counting.
        for (int i = 0; i < 250 && server.requests("/sdk/checkUpgrade").size() < checks; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(1000);
        assertEquals(downloads, server.requests("/sdk/download/4800_4.8.0.apk").size());
        return res[0];
    }

    private String event(String key, String field) {
        // The last report with that key wins; get() fails the test when there is none.
        return server.requests("/sdk/report").stream().filter(r -> key.equals(r.params.get("key"))).reduce((a, b) -> b).get().params.get(field);
    }
}
