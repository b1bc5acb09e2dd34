/*
 * Routes a doCall made by name to the client's getRealNameInfo, with the call's activity. A
 * callback of any other type fails the cast with a ClassCastException.
 */
package com.vivo.unionsdk.dynamic.client.call;

import com.vivo.unionsdk.dynamic.client.BaseClient;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;

/**
 * "getRealNameInfo": the call's callback must be a VivoRealNameInfoCallback.
 */
public class RealNameCallHandler implements CallHandler {
    @Override
    public void execute(BaseClient client, SdkCall call) {
        client.getRealNameInfo(call.getActivity(), (VivoRealNameInfoCallback) call.getCallback());
    }
}
