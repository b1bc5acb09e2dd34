/*
 * Base for Robolectric tests that run against a StubServer. Each test starts one on a free port,
 * points the SDK at it through the unionsdk.server property and re-runs EnvInitializer, while SDK
 * initialisation happens only once per loaded class. waitFor polls a condition while running the
 * paused main looper, and stats picks report requests by their key parameter.
 */
package com.vivo.unionsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.Looper;

import com.vivo.unionsdk.dynamic.loader.SdkInitManager;
import com.vivo.unionsdk.env.EnvInitializer;
import com.vivo.unionsdk.open.VivoConfigInfo;

import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.*;
import org.robolectric.RuntimeEnvironment;

import standin.StubServer;

public abstract class InitHarness {
    /**
     * Counts init callbacks; ClientHarness waits for it to pass zero.
     */
    protected static int ready;
    /**
     * Static, so later tests sharing the loaded class skip a second SdkInitManager.init.
     */
    private static boolean inited;
    protected StubServer server;
    protected Context ctx;

    @Before
    public void startServer() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        server = StubServer.start(0);
        System.setProperty("unionsdk.server", server.origin());
        EnvInitializer.init();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void init(Context context) {
        if (!inited) {
            inited = true;
            VivoConfigInfo info = new VivoConfigInfo();
            info.setInitCallback(() -> ready++);
            SdkInitManager.getInstance().init(context, "app1", info);
        }
    }

    protected void waitFor(BooleanSupplier done) throws Exception {
        // Checks about every 20 ms for up to 10 seconds and fails on timeout; each pass idles the
        // main looper so that posted UI work and callbacks run.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected List<Map<String, String>> stats(String key) {
        return server.requests("/sdk/report").stream().map(r -> r.params).filter(p -> key.equals(p.get("key"))).collect(Collectors.toList());
    }

    /** Holds the loading worker back until the gate opens. */
    protected static class SlowContext extends ContextWrapper {
        public final CompletableFuture<Void> gate = new CompletableFuture<>();

        public SlowContext(Context base) {
            super(base);
        }

        @Override
        public Context getApplicationContext() {
            // Only threads without a Looper wait here, so the main thread passes while a worker
            // blocks until the test completes gate.
            if (Looper.myLooper() == null) {
                gate.join();
            }
            return super.getApplicationContext();
        }
    }
}
