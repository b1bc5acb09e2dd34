package com.vivo.unionsdk.open.template;

import android.app.Activity;

/**
 * A call made by name through ISdkClient.doCall, with the activity and callback the call needs.
 */
public class SdkCall {
    private final String call;
    private Activity activity;
    /**
     * Typed Object, so the receiver must cast it to the callback its call expects.
     */
    private Object callback;

    /**
     * Leaves activity and callback null, for calls that need neither.
     */
    public SdkCall(String call) {
        this.call = call;
    }

    public SdkCall(String call, Activity activity, Object callback) {
        this.call = call;
        this.activity = activity;
        this.callback = callback;
    }

    public String getCall() {
        return call;
    }

    public Activity getActivity() {
        return activity;
    }

    public Object getCallback() {
        return callback;
    }
}
