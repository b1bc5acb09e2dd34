/*
 * Runs exit twice, pressing the negative and then the positive dialog button, and expects the
 * cancel and then the confirm callback. It then checks that jumpGameCenter starts a VIEW intent
 * whose path is /openjump and whose t_from is this package.
 */
package com.vivo.unionsdk.dynamic.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.vivo.unionsdk.open.VivoExitCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitJumpTest extends ClientHarness {
    @Test
    public void exitDialogButtonsAndGameCenterJump() throws Exception {
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            client.exit(activity, record(VivoExitCallback.class));
            // The isShowing check keeps the second round from taking the first, already dismissed
            // dialog.
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.getButton(button).performClick();
            waitFor(() -> !dialog.isShowing());
        }
        assertEquals("[onExitCancelnull, onExitConfirmnull]", calls.toString());

        client.jumpGameCenter(activity);
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so the lambda keeps it in a
        // one-element array.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        Uri uri = started[0].getData();
        assertEquals("/openjump", uri.getPath());
        assertEquals(activity.getPackageName(), uri.getQueryParameter("t_from"));
    }
}
