/*
 * Signs in, then checks the stage reports that follow registering login info. It also checks the
 * answers to an unknown doCall, to fillRealNameInfo and to getRealNameInfo, token authentication
 * with a valid and an invalid token, and a real-name query that fails once the server address is
 * unreachable. The recorded callbacks are compared in order.
 */
package com.vivo.unionsdk.dynamic.client;

import static org.junit.Assert.*;

import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.unionsdk.env.EnvInitializer;
import com.vivo.unionsdk.manager.stage.StageReporter;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountEndpoints;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ClientHarness {
    @Test
    public void loginRealNameAndAuthentication() throws Exception {
        AccountInfo account = login();
        // Registers the same account twice; the two stage reports awaited below come from these
        // calls.
        for (int i = 0; i < 2; i++) {
            client.registerLoginInfo(activity, account.getOpenId(), account.getUserName(), account.getVivoToken(), null);
        }
        waitFor(() -> server.requests("/sdk/report").stream()
                .filter(r -> "stage".equals(r.params.get("id")) && r.params.get("value").matches("[34]")).count() == 2);
        assertEquals(4, StageReporter.getInstance().getLastStage());

        // The server now holds the value 20 for this openId, which getRealNameInfo returns as
        // [true, 20].
        AccountEndpoints.setRealName(server, account.getOpenId(), 20);
        VivoRealNameInfoCallback callback = record(VivoRealNameInfoCallback.class);
        client.doCall(new SdkCall("other", activity, record(VivoCallback.class)));
        client.fillRealNameInfo(activity, status -> calls.add("fill" + status));
        client.doCall(new SdkCall("getRealNameInfo", activity, callback));
        waitFor(() -> calls.size() == 3);
        client.doAuthentication(record(AuthenticCallback.class), activity, account.getVivoToken());
        waitFor(() -> calls.size() == 4);
        client.doAuthentication(record(AuthenticCallback.class), activity, "x");
        waitFor(() -> calls.size() == 5);
        // nothing listens there: the request fails
        System.setProperty("unionsdk.server", "http://127.0.0.1:1");
        // Re-run after the property changes, in the same order that startServer uses.
        EnvInitializer.init();
        client.getRealNameInfo(activity, callback);
        waitFor(() -> calls.size() == 6);
        // Arrays.toString of a null argument array prints null, so the failure callback, which has
        // no arguments, is recorded as onGetRealNameInfoFailednull.
        assertEquals("[onVivoCallback[-1, other], fill5, onGetRealNameInfoSucc[true, 20], onAuthenticResult[0, valid token of "
                + account.getOpenId() + "], onAuthenticResult[1, invalid token], onGetRealNameInfoFailednull]", calls.toString());
    }
}
