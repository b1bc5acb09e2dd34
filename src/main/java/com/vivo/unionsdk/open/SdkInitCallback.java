package com.vivo.unionsdk.open;

/**
 * Told when a client has ended its init.
 */
public interface SdkInitCallback {
    void onInitFinished();
}
