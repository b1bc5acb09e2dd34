/*
 * Forwards tag and message unchanged to Log.d, Log.w or Log.e; the three-argument e also passes
 * the Throwable, so its stack trace is logged.
 */
package com.vivo.unionsdk.utils;

import android.util.Log;

/**
 * The SDK's logging front, handing every line to android.util.Log.
 */
public class LOG {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable th) {
        Log.e(tag, msg, th);
    }
}
