package com.vivo.unionsdk;

import android.content.Context;

/**
 * Keeps the application context for code that has none passed.
 */
public class ContextHolder {
    /**
     * Null until init runs.
     */
    private static Context sContext;

    public static void init(Context context) {
        // Falls back to the given context when it has no application context.
        sContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
