/*
 * Stores a host block switch, this package and bad.example as a blocked host in the
 * unionsdk_config preferences, installs a recording default HostnameVerifier and then initialises
 * the SDK. The verifier in place afterwards must refuse bad.example itself and hand other hosts to
 * the recording one.
 */
package com.vivo.unionsdk.dynamic.loader;

import static org.junit.Assert.*;

import android.content.Context;

import com.vivo.unionsdk.open.VivoConfigInfo;

import java.util.*;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlacklistHostnameVerifierTest {
    @Test
    public void listedHostRefusedOthersReachPlatformVerifier() {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("unionsdk_config", 0).edit().putString("hostBlockSwitch", "true")
                .putString("hostBlockPackages", ctx.getPackageName()).putString("hostBlackList", "bad.example").commit();
        List<String> seen = new ArrayList<>();
        // The recorder returns true for each host it sees, so good.example passes, and seen shows
        // that bad.example never reached it.
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> seen.add(host));
        SdkInitManager.getInstance().init(ctx, "1", new VivoConfigInfo());
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        assertFalse(verifier.verify("bad.example", null));
        assertTrue(verifier.verify("good.example", null));
        assertEquals(Arrays.asList("good.example"), seen);
    }
}
