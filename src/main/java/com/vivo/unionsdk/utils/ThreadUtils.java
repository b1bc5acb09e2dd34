/*
 * Sends runnables either to the main thread, at once or after a delay, through one Handler on the
 * main Looper, or to a cached thread pool for background work.
 */
package com.vivo.unionsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();

    public static void runOnUiThread(Runnable runnable) {
        UI_HANDLER.post(runnable);
    }

    public static void runOnUiThread(long delayMs, Runnable runnable) {
        UI_HANDLER.postDelayed(runnable, delayMs);
    }

    /**
     * Drops a runnable posted to the UI thread that has not run yet.
     */
    public static void removeUiCallbacks(Runnable runnable) {
        // This works for both runOnUiThread forms because they post through the same Handler; the
        // runnable is matched by identity.
        UI_HANDLER.removeCallbacks(runnable);
    }

    public static void runOnWorkerThread(Runnable runnable) {
        WORKER.execute(runnable);
    }
}
