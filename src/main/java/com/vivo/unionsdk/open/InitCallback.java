package com.vivo.unionsdk.open;

/**
 * Told by the SDK when its client is ready.
 */
public interface InitCallback {
    /**
     * VivoConfigInfo holds this callback but leaves it out of its Map form.
     */
    void onSuccess();
}
