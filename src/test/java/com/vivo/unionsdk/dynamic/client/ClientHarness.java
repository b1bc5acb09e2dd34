/*
 * Before each test, initialises the SDK once through InitHarness, waits for the init callback,
 * takes the loaded client from SdkInitManager and builds a resumed Activity. Callbacks made by
 * record write each invocation into calls, which tests compare as text. login drives one sign-in,
 * and order builds a payment request with fixed product data.
 */
package com.vivo.unionsdk.dynamic.client;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.unionsdk.InitHarness;
import com.vivo.unionsdk.dynamic.loader.SdkInitManager;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.robolectric.Robolectric;

/** The SDK started on a phone without the companion app, an activity, callbacks that record. */
public abstract class ClientHarness extends InitHarness {
    protected ISdkClient client;
    protected Activity activity;
    /**
     * A copy-on-write list, since waitFor reads it while callbacks append to it.
     */
    protected final List<String> calls = new CopyOnWriteArrayList<>();

    @Before
    public void startSdk() throws Exception {
        init(ctx);
        waitFor(() -> ready > 0);
        client = SdkInitManager.getInstance().getClient();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A callback adding "method[args]" to calls. */
    protected <T> T record(Class<T> type) {
        // Every method returns null, whatever add returns; a call with no arguments has a null
        // args array, so onExitCancel is recorded as onExitCancelnull.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type},
                (proxy, method, args) -> calls.add(method.getName() + Arrays.toString(args)) ? null : null));
    }

    /** Signs in: the account callback gets the account, which a new client finds stored. */
    protected AccountInfo login() throws Exception {
        client.registerAccountCallback(activity, record(VivoAccountCallback.class));
        client.login(activity);
        waitFor(() -> !calls.isEmpty());
        AccountInfo info = new SdkClient().getUserInfo(null);
        // remove(0) takes the login entry out, so a test's own entries start at index 0.
        assertEquals("onVivoAccountLogin[" + info.getUserName() + ", " + info.getOpenId() + ", "
                + info.getVivoToken() + "]", calls.remove(0));
        return info;
    }

    protected static VivoPayInfo order(String cpOrderNumber) {
        VivoPayInfo info = new VivoPayInfo();
        info.setProductName("gems");
        info.setProductDesc("gems");
        info.setOrderAmount("600");
        info.setCpOrderNumber(cpOrderNumber);
        info.setNotifyUrl("https://game.example/notify");
        // The signature follows the order number, so each order's signature is distinct and
        // non-empty.
        info.setVivoSignature("sig-" + cpOrderNumber);
        return info;
    }
}
