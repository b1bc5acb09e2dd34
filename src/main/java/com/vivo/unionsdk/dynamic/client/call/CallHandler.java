package com.vivo.unionsdk.dynamic.client.call;

import com.vivo.unionsdk.dynamic.client.BaseClient;
import com.vivo.unionsdk.open.template.SdkCall;

/**
 * Runs a call made by name (ISdkClient.doCall) on the client.
 */
public interface CallHandler {
    /**
     * Gets the call as given, so each handler checks or casts the callback itself.
     */
    void execute(BaseClient client, SdkCall call);
}
