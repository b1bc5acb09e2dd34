package com.vivo.unionsdk.dynamic.client.call;

import com.vivo.unionsdk.dynamic.client.BaseClient;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

/**
 * Any call without its own handler is unsupported: a VivoCallback given with it gets
 * CODE_UNSUPPORTED and the call's name.
 */
public class DefaultCallHandler implements CallHandler {
    public static final int CODE_UNSUPPORTED = -1;

    @Override
    public void execute(BaseClient client, SdkCall call) {
        LOG.w("DefaultCallHandler", "unsupported call " + call.getCall());
        // Any other callback, or none, gets no answer beyond the logged warning.
        if (call.getCallback() instanceof VivoCallback) {
            ((VivoCallback) call.getCallback()).onVivoCallback(CODE_UNSUPPORTED, call.getCall());
        }
    }
}
