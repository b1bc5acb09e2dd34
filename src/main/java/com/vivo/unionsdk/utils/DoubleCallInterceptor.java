package com.vivo.unionsdk.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Spots a call repeated within 1 s of the last one with the same key.
 */
public class DoubleCallInterceptor {
    /**
     * Never cleared, so it holds one entry for each key ever seen.
     */
    private static final Map lastCalls = new HashMap();

    public static synchronized boolean intercept(String key) {
        long now = SystemClock.elapsedRealtime();
        // The new time is stored even for a repeat. Calls at 0, 600 and 1200 ms all count as
        // repeats after the first, although 0 and 1200 are more than 1 s apart.
        Long last = (Long) lastCalls.put(key, now);
        return last != null && now - last < 1000;
    }
}
