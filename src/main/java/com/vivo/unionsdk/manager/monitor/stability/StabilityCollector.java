package com.vivo.unionsdk.manager.monitor.stability;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.lifecycle.state.ActivityStateBase;

/**
 * Records the activities opened before a client exists, for LifecycleManager.init.
 */
public class StabilityCollector extends ActivityStateBase {
    /**
     * Attaching starts recording into the base's activities array.
     */
    public void start(Context context) {
        attach(context);
    }

    public void flush(Context context) {
        detach();
    }

    /**
     * Returns the base's live array, not a copy, so later changes show through.
     */
    public SparseArray collect() {
        return this.activities;
    }
}
