/*
 * Checks how the client's companion-app features depend on the installed CompanionApp's version
 * code. At 6200 every command reaches the app. At 6050 showCoolLight and showSecretary are not
 * sent and a warning is logged under tag UnionManager. At 5000 none of the calls reaches the app,
 * and status queries are still answered after the package is deleted. Callbacks append to got, and
 * each await waits for exactly one more entry.
 */
package com.vivo.unionsdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.vivo.unionsdk.open.shared.ISdkClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import standin.CompanionApp;

import static com.vivo.unionsdk.manager.UnionManagerTest.await;

@RunWith(RobolectricTestRunner.class)
public class UnionManagerFeaturesTest {
    final List<String> got = new ArrayList<>();

    @Test
    public void featuresFollowTheAppVersion() throws Exception {
        CompanionApp app = CompanionApp.install(6200);
        // The 6200 app answers queryVibrateStatus with this value, which gives the two "v 3"
        // entries.
        app.vibrateStatus = 3;
        ISdkClient client = UnionManagerTest.start(got);
        client.registerSecretaryHandler(null, (enable, code) -> got.add("secretary " + enable));
        client.gameVibrate(7);
        client.showCoolLight(2);
        client.cancelVibrate();
        // Both answers go to the latest callback.
        client.queryVibrateStatus(status -> got.add("first " + status));
        client.queryVibrateStatus(status -> got.add("v " + status));
        await(() -> got.size() == 4);
        // showSecretary comes first, so registerSecretaryHandler sends that command right away,
        // and its answer gives "secretary true".
        assertEquals("[showSecretary, gameVibrate, showCoolLight, cancelVibrate, queryVibrateStatus, queryVibrateStatus]",
                app.received.toString());
        // Both parameters arrive as sent: effectId 7 and level 2.
        assertEquals("7 2", app.last.get("gameVibrate").getInt("effectId") + " " + app.last.get("showCoolLight").getInt("level"));

        // Too old for cool light and the secretary: a warning, no command.
        CompanionApp older = CompanionApp.install(6050);
        client.showCoolLight(3);
        client.registerSecretaryHandler(null, (enable, code) -> got.add("secretary " + enable));
        client.gameVibrate(5);
        // This app's vibrateStatus was never set, so its answer is the default, giving "v 0".
        client.queryVibrateStatus(status -> got.add("v " + status));
        await(() -> got.size() == 5);
        assertEquals("[gameVibrate, queryVibrateStatus]", older.received.toString());
        assertTrue(ShadowLog.getLogsForTag("UnionManager").stream().anyMatch(l -> l.msg.startsWith("showLightAnim is not support")));

        CompanionApp oldest = CompanionApp.install(5000);
        client.cancelVibrate();
        // The 5000 app receives nothing, yet this query is expected to give "v 2", and the one
        // after the package is deleted gives "v 1".
        client.queryVibrateStatus(status -> got.add("v " + status));
        await(() -> got.size() == 6);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(CompanionApp.PACKAGE);
        client.gameVibrate(5);
        client.queryVibrateStatus(status -> got.add("v " + status));
        await(() -> got.size() == 7);
        assertEquals("[init, secretary true, v 3, v 3, v 0, v 2, v 1]", got.toString());
        assertTrue(oldest.received.isEmpty());
    }
}
