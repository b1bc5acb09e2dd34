package com.vivo.unionsdk.utils;

/**
 * The device identifiers come from the platform (see MiitIds), so there is no outside library to
 * load; this only marks the step.
 */
public class MiitHelper {
    /**
     * Keeps no state, so repeated calls only log again.
     */
    public static void initMiitLibrary() {
        LOG.d("MiitHelper", "initMiitLibrary");
    }
}
