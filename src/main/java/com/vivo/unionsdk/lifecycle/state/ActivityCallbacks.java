/*
 * Maps Android activity callbacks onto numbered changes on the recorder: created 1, started 2,
 * resumed 3, paused 4, stopped 5, destroyed 6. Saving instance state has no number and is not
 * forwarded.
 */
package com.vivo.unionsdk.lifecycle.state;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    final ActivityStateBase recorder;

    ActivityCallbacks(ActivityStateBase recorder) {
        this.recorder = recorder;
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.recorder.onActivityStateChanged(activity, 1);
    }

    public void onActivityStarted(Activity activity) {
        this.recorder.onActivityStateChanged(activity, 2);
    }

    public void onActivityResumed(Activity activity) {
        this.recorder.onActivityStateChanged(activity, 3);
    }

    public void onActivityPaused(Activity activity) {
        this.recorder.onActivityStateChanged(activity, 4);
    }

    public void onActivityStopped(Activity activity) {
        this.recorder.onActivityStateChanged(activity, 5);
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
        this.recorder.onActivityStateChanged(activity, 6);
    }
}
