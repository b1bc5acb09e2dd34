/*
 * Checks the states LifecycleManager passes to listeners as a plain game activity and the nested
 * SdkActivity go through their lifecycles. The first listener sees states 1 to 6 in order, and the
 * current activity stays the game's while SdkActivity starts. A listener added afterwards is later
 * given only states 1 and 2.
 */
package com.vivo.unionsdk.lifecycle;

import static org.junit.Assert.*;

import android.app.Activity;

import com.vivo.unionsdk.InitHarness;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest extends InitHarness {
    public static class SdkActivity extends Activity {
    }

    @Test
    public void statesFollowGameActivities() throws Exception {
        List<Integer> states = new ArrayList<>();
        LifecycleManager manager = LifecycleManager.getInstance();
        manager.addListener(states::add);
        SlowContext slow = new SlowContext(ctx);
        init(slow);
        // recorded by StabilityCollector before a client exists
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        // The gate opens only after the game activity is set up, and the state must be 4 once
        // ready is above zero.
        slow.gate.complete(null);
        waitFor(() -> ready > 0);
        assertEquals(4, manager.getState());
        ActivityController<SdkActivity> sdk = Robolectric.buildActivity(SdkActivity.class).setup();
        // SdkActivity is set up after the game activity, yet getCurrentActivity still gives the
        // game's activity.
        assertSame(game.get(), manager.getCurrentActivity());
        game.pause();
        // Pausing the game activity alone moves the state to 5; the final list shows 6 after both
        // activities are destroyed.
        assertEquals(5, manager.getState());
        game.stop().destroy();
        sdk.pause().stop().destroy();
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6), states);
        List<Integer> replay = new ArrayList<>();
        manager.addListener(replay::add);
        waitFor(() -> replay.size() > 0);
        // The late listener receives 1 and 2, not the six states the first listener saw.
        assertEquals(Arrays.asList(1, 2), replay);
    }
}
