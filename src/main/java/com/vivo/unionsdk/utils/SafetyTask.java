package com.vivo.unionsdk.utils;

/**
 * A Runnable whose work never escapes as an exception: anything doTask throws is logged.
 */
public abstract class SafetyTask implements Runnable {
    public abstract void doTask();

    @Override
    public void run() {
        try {
            doTask();
        } catch (Throwable th) {
            LOG.e("SafetyTask", "task failed", th);
        }
    }
}
