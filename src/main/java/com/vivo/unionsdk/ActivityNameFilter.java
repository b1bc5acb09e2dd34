package com.vivo.unionsdk;

/**
 * Tells the game's own activities from the SDK's and the companion app's.
 */
public class ActivityNameFilter {
    /**
     * A null name is accepted and counted as the game's own activity.
     */
    public static boolean accept(String canonicalName) {
        return canonicalName == null
                || !(canonicalName.startsWith("com.vivo.unionsdk") || canonicalName.startsWith("com.vivo.sdkplugin"));
    }
}
