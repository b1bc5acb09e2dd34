package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class JumpUtils {
    /**
     * Opens the game center at the URI with the parameters added as its query. Nothing happens
     * when no app handles the URI.
     */
    public static void jumpToGameCenter(Activity activity, String uri, String pkg, HashMap params) {
        Uri.Builder builder = Uri.parse(uri).buildUpon();
        for (Object entry : params.entrySet()) {
            // Every key and value must be a String, or the cast throws to the caller.
            builder.appendQueryParameter((String) ((Map.Entry) entry).getKey(), (String) ((Map.Entry) entry).getValue());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        // Caught so that, when no app handles the URI, only a warning is logged.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            LOG.w("JumpUtils", "no game center for " + pkg + ": " + e);
        }
    }
}
