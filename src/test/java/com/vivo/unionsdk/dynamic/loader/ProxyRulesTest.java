/*
 * Checks the rules applied to calls made on the manager's client before a real client exists.
 * Those calls are held, a second login or payV2 within one second is dropped while both reset
 * calls are kept, and once the request queue starts with a proxy client the held calls reach it
 * right after initSdk.
 */
package com.vivo.unionsdk.dynamic.loader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class ProxyRulesTest {
    @Test
    public void repeatedLoginOrPayWithinOneSecondIsDropped() {
        List<String> calls = new ArrayList<>();
        // Records each method name. For a five-argument call, which is initSdk in the expected
        // list, it finishes init at once by calling onInitFinished on the fourth argument.
        ISdkClient real = (ISdkClient) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ISdkClient.class}, (p, m, a) -> {
            calls.add(m.getName());
            if (a != null && a.length == 5) {
                ((SdkInitCallback) a[3]).onInitFinished();
            }
            return null;
        });
        SdkInitManager manager = SdkInitManager.getInstance();
        ISdkClient client = manager.getClient();
        client.login(null);
        client.login(null);
        client.reset();
        client.reset();
        client.payV2(null, null, null);
        client.payV2(null, null, null);
        manager.requestQueue.start(real, null, "app1", new HashMap(), new ClientCreator(manager), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("initSdk", "login", "reset", "reset", "payV2"), calls);
        // Advancing Robolectric's clock by one second moves the next login out of the window of
        // the first, so it reaches the proxy as the sixth call.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        client.login(null);
        assertEquals("login", calls.get(5));
    }
}
