/*
 * Turns a Throwable into a statistics event keyed "crash" or "exception" that carries its stack
 * trace. The event goes through StatisticsReporter with the context given to start, or
 * ContextHolder's context when start was never called.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;
import android.util.Log;

import com.vivo.unionsdk.ContextHolder;
import com.vivo.unionsdk.report.StatisticsReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends crashes and caught exceptions to the statistics server.
 */
public class StabilityReporter {
    private Context context;

    private static class SingletonHolder {
        private static final StabilityReporter instance = new StabilityReporter();
    }

    public static StabilityReporter getInstance() {
        return SingletonHolder.instance;
    }

    public void start(Context context) {
        // The application context is kept, so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public void report(Throwable th, boolean crash) {
        Map params = new HashMap();
        params.put("key", crash ? "crash" : "exception");
        params.put("exception", Log.getStackTraceString(th));
        StatisticsReporter.report(params, this.context == null ? ContextHolder.getContext() : this.context);
    }
}
