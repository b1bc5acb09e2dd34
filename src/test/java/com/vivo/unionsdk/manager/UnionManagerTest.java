/*
 * Runs the client against a CompanionApp at version code 6200 and a StubServer. It checks that
 * account, payment, order, real-name, command, jump and community calls are answered by the app
 * and reach their callbacks, in the order the final assertions list. start() points the
 * unionsdk.server property at a new StubServer, initialises SdkInitManager with app id "app1" and
 * waits for the init callback. await() idles the main looper while it polls, so callbacks posted
 * there run. UnionManagerFeaturesTest reuses both helpers.
 */
package com.vivo.unionsdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vivo.unionsdk.dynamic.client.LocalSdkClient;
import com.vivo.unionsdk.dynamic.loader.SdkInitManager;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.CompanionApp;
import standin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UnionManagerTest {
    final List<String> got = new ArrayList<>();

    /**
     * Tries up to 500 times, idling the main looper and sleeping 10 ms each round, so it waits
     * about five seconds at most. It then fails if the condition still does not hold.
     */
    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static ISdkClient start(List<String> got) throws Exception {
        System.setProperty("unionsdk.server", StubServer.start(0).origin());
        VivoConfigInfo config = new VivoConfigInfo();
        config.setInitCallback(() -> got.add("init"));
        SdkInitManager.getInstance().init(RuntimeEnvironment.getApplication(), "app1", config);
        await(() -> got.contains("init"));
        return SdkInitManager.getInstance().getClient();
    }

    @Test
    public void appAnswersCommands() throws Exception {
        CompanionApp app = CompanionApp.install(6200);
        ISdkClient client = start(got);
        assertTrue(UnionManager.getInstance().apkCapability.supportsSecretary());
        // Reads the private sdkClient field by reflection to check that, with the app installed,
        // the loaded client is a LocalSdkClient.
        Field loaded = SdkInitManager.class.getDeclaredField("sdkClient");
        loaded.setAccessible(true);
        ISdkClient local = (ISdkClient) loaded.get(SdkInitManager.getInstance());
        assertTrue(local instanceof LocalSdkClient);

        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        client.registerAccountCallback(a, new VivoAccountCallback() {
            public void onVivoAccountLogin(String name, String openId, String token) {
                got.add(name + " " + openId);
            }

            public void onVivoAccountLogout(int code) {
            }

            public void onVivoAccountLoginCancel() {
            }
        });
        client.registerOrderResultEventHandler(a, list -> got.add("orders " + list));
        client.login(a);
        VivoPayInfo pay = new VivoPayInfo();
        pay.setCpOrderNumber("o1");
        pay.setOrderAmount("600");
        // Order o1 is still unpaid in the app, so payV2 is expected to answer -1 with status
        // UNPAID.
        client.payV2(a, pay, (code, r) -> got.add(code + " " + r.get("status")));
        // An empty VivoRechargeInfo is expected to give -2, the code CompanionApp's pay answers
        // when cpOrderNumber or orderAmount is missing.
        client.recharge(a, new VivoRechargeInfo(), (code, r) -> got.add("recharge " + code));
        client.exit(a, new VivoExitCallback() {
            public void onExitCancel() {
            }

            public void onExitConfirm() {
                got.add("exit");
            }
        });
        await(() -> got.contains("exit"));
        // The first account the app issues is "open-1" with userName "player1", matching what the
        // login callback recorded.
        assertEquals("open-1", local.getUserInfo(a.getPackageName()).getOpenId());
        // Paying o1 here makes the next queryOrderResult list it as PAID to the order handler
        // registered above.
        app.markPaid("o1");
        client.queryOrderResult("o1");
        client.fillRealNameInfo(a, status -> got.add("realName " + status));
        client.sendCommand(a, "getVersion", "", (code, data) -> got.add("cmd " + data));
        client.jumpTo(VivoConstants.JumpType.FORUM);
        // The eight entries are init, login, payV2, recharge, exit, orders, realName and cmd.
        // jumpTo has no callback.
        await(() -> got.size() == 8);
        // Marks o1 completed in the app; this is checked at the end through app.orders.
        client.reportOrderComplete(Arrays.asList("o1"), true);
        client.reset();
        // reset dropped the handler: this answer reaches no one.
        client.queryOrderResult("o1");
        client.requestCommunityInfo((has, url, msg) -> got.add(url));
        // The ninth entry can only be the community URL, since the order answer after reset has no
        // handler.
        await(() -> got.size() == 9);
        assertEquals("[init, player1 open-1, -1 UNPAID, recharge -2, exit, orders [{orderAmount=600, cpOrderNumber=o1, "
                + "pkg=org.robolectric.default, status=PAID}], realName 1, cmd 6200, "
                + "https://community.example/game/org.robolectric.default]", got.toString());
        assertEquals("FORUM", app.last.get("jumpTo").getString("type"));
        assertTrue(app.orders.get("o1").getBoolean("completed"));

        got.clear();
        pay.setCpOrderNumber("o2");
        // o2 is a new, unpaid order, so each of the three pay variants below is expected to answer
        // -1.
        client.payNowV2(a, pay, (code, r) -> got.add("now " + code), 1);
        client.payForGame(a, pay, (code, r) -> got.add("game " + code));
        client.payWithhold(a, pay, (code, r) -> got.add("hold " + code));
        SignPayInfo sign = new SignPayInfo();
        sign.setCpOrderNumber("s1");
        // The app never signs: it answers -1 with "UNSIGNED " followed by the order number, which
        // becomes the message.
        client.paySign(a, sign, (code, msg) -> got.add(msg));
        // The app's realName setting was never set, so the expected answer is "realName false".
        client.getRealNameInfo(a, new VivoRealNameInfoCallback() {
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                got.add("realName " + isRealName);
            }

            public void onGetRealNameInfoFailed() {
            }
        });
        client.reportRoleInfo(new VivoRoleInfo());
        client.registerLoginInfo(a, "open-1", "player1", "t", "");
        // reportRoleInfo and registerLoginInfo have no callback, so the wait also checks that the
        // app received registerLoginInfo.
        await(() -> got.size() == 5 && app.received.contains("registerLoginInfo"));
        assertEquals("[now -1, game -1, hold -1, UNSIGNED s1, realName false]", got.toString());
        assertTrue(app.received.contains("reportRoleInfo"));
    }
}
