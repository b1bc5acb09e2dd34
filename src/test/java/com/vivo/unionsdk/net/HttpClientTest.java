/*
 * Exercises HttpClient.request against a StubServer whose origin is set in the unionsdk.server
 * property. It covers a request whose params are parsed through a BaseRequest, a GET read as a
 * stream, the error codes for an HTTP error, a throwing parser and a stopped server, no callback
 * without a network, and statistics from SdkInitManager and StageReporter. Results from callback
 * threads go onto the got queue and are read with a five-second poll. The URLs name stat.example,
 * yet the assertions expect the requests in server.requests.
 */
package com.vivo.unionsdk.net;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.vivo.unionsdk.ContextHolder;
import com.vivo.unionsdk.dynamic.loader.SdkInitManager;
import com.vivo.unionsdk.env.EnvInitializer;
import com.vivo.unionsdk.manager.stage.StageReporter;
import com.vivo.unionsdk.network.*;

import java.io.InputStream;
import java.util.*;
import java.util.concurrent.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    static final String STAT = "https://stat.example/sdk/report";
    final Context app = RuntimeEnvironment.getApplication();
    final BlockingQueue<Object> got = new LinkedBlockingQueue<>();
    StubServer server;

    /**
     * Result type the test parser fills with the retcode it read.
     */
    static class Ret extends HttpResult {
        int code;
    }

    @Before
    public void setUp() throws Exception {
        ContextHolder.init(app);
        server = StubServer.start(0);
        System.setProperty("unionsdk.server", server.origin());
        EnvInitializer.init();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sends one request and puts either the parsed code or "error " plus the error code on got.
     * With parserThrows set, parseData divides by zero and so throws ArithmeticException instead
     * of returning.
     */
    void send(String url, int method, HashMap params, final boolean parserThrows) {
        HttpClient.request(url, method, params, new DataLoadListener() {
            public void onDataLoadSucceeded(HttpResult r) {
                got.add(((Ret) r).code);
            }

            public void onDataLoadFailed(DataLoadError e) {
                got.add("error " + e.getErrorCode());
            }
        }, new BaseRequest() {
            protected HttpResult parseData(JSONObject json) {
                Ret r = new Ret();
                // optInt gives -1 when the reply has no retcode.
                r.code = parserThrows ? 1 / 0 : json.optInt("retcode", -1);
                return r;
            }
        });
    }

    @Test
    public void signedPostIsParsed() throws Exception {
        HashMap p = new HashMap();
        p.put("a", "x y&z");
        send(STAT, 0, p, false);
        assertEquals(0, got.poll(5, SECONDS));
        // The value with a space and an ampersand must arrive unchanged in the server's parsed
        // params, and the reply must parse to retcode 0.
        assertEquals("x y&z", server.requests("/sdk/report").get(0).params.get("a"));
    }

    @Test
    public void getStreamsBody() throws Exception {
        HttpClient.request("https://stat.example/echo?msg=hi", 1, null, new StreamLoadListener() {
            public void readStream(InputStream in) {
                got.add(new Scanner(in).nextLine());
            }
        }, null);
        // The echo path answers with its query string, which readStream reads as the first body
        // line.
        assertEquals("msg=hi", got.poll(5, SECONDS));
    }

    @Test
    public void errorPaths() throws Exception {
        send("https://stat.example/echo?status=404", 1, null, false);
        // The three failures map to error codes 2 for HTTP 404, 1 when the parser throws, and 0
        // once the server is stopped.
        assertEquals("error 2", got.poll(5, SECONDS));
        send(STAT, 0, new HashMap(), true);
        assertEquals("error 1", got.poll(5, SECONDS));
        server.stop();
        send(STAT, 0, new HashMap(), false);
        assertEquals("error 0", got.poll(5, SECONDS));
    }

    @Test
    public void noNetworkNoCallback() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        send(STAT, 0, new HashMap(), false);
        // With no active network the request is dropped: no callback within a second and nothing
        // received by the server.
        assertNull(got.poll(1, SECONDS));
        assertTrue(server.received.isEmpty());
    }

    @Test
    public void statisticsReachServer() throws Exception {
        SdkInitManager.getInstance().reportInitResult(app, "0", "ok");
        SdkInitManager.getInstance().reportInitResult(app, "5", "bad");
        StageReporter.getInstance().report(3);
        Map<String, Map<String, String>> byCode = new HashMap<>();
        // Polls every 20 ms for up to five seconds until three distinct reports are seen. Each is
        // keyed by its code param, or by its id param when there is no code, and later copies
        // overwrite earlier ones.
        for (long end = System.currentTimeMillis() + 5000; byCode.size() < 3 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            for (StubServer.Request r : server.requests("/sdk/report")) {
                byCode.put(r.params.containsKey("code") ? r.params.get("code") : r.params.get("id"), r.params);
            }
        }
        // Init result "0" is reported with issuc "0" under key "380" together with the package
        // name, and result "5" gives issuc "1".
        assertEquals("0", byCode.get("0").get("issuc"));
        assertEquals("380", byCode.get("0").get("key"));
        assertEquals(app.getPackageName(), byCode.get("0").get("pkgName"));
        assertEquals("1", byCode.get("5").get("issuc"));
        // The stage report has id "stage" with the stage number as value, and getLastStage keeps
        // the same number.
        assertEquals("3", byCode.get("stage").get("value"));
        assertEquals(3, StageReporter.getInstance().getLastStage());
    }
}
