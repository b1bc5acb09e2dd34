/*
 * Tracks activities through an ActivityCallbacks registered on the Application. attach registers
 * once, each reported change updates the activities map, and detach unregisters so that attach can
 * register again.
 */
package com.vivo.unionsdk.lifecycle.state;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.open.shared.ActivityInfo;

/**
 * Records each activity's last state (ActivityCallbacks numbers them), keyed by its hashCode; a
 * destroyed one (6) is removed.
 */
public abstract class ActivityStateBase {
    /**
     * Subclasses read this map; each new state of the same activity replaces its entry.
     */
    protected SparseArray activities = new SparseArray();
    private Application application;
    private ActivityCallbacks callbacks;

    public void attach(Context context) {
        if (this.callbacks != null) {
            return;
        }
        // The cast needs a context whose application context is an Application.
        this.application = (Application) context.getApplicationContext();
        this.callbacks = new ActivityCallbacks(this);
        this.application.registerActivityLifecycleCallbacks(this.callbacks);
    }

    protected void detach() {
        if (this.callbacks != null) {
            this.application.unregisterActivityLifecycleCallbacks(this.callbacks);
            this.callbacks = null;
        }
    }

    protected void onActivityStateChanged(Activity activity, int state) {
        if (state == 6) {
            this.activities.remove(activity.hashCode());
        } else {
            this.activities.put(activity.hashCode(), new ActivityInfo(activity, state));
        }
    }
}
