package com.vivo.unionsdk.open.shared;

import android.app.Activity;

/**
 * An activity and its last state (1 created .. 6 destroyed, as ActivityCallbacks numbers them).
 */
public class ActivityInfo {
    public Activity mActivity;
    /**
     * Public and mutable; whoever holds this record can update the state in place.
     */
    public int mState;

    public ActivityInfo(Activity activity, int state) {
        this.mActivity = activity;
        this.mState = state;
    }
}
