/*
 * Holds one process-wide integer lifecycle state, starting at 1, plus a listener list and an
 * ActivityStateRecorder. init attaches the recorder and restores earlier activities, which also
 * registers the recorder as a listener. setState sends each real change at once to every listener.
 * addListener instead posts a catch-up task built from the state at that moment.
 * getCurrentActivity asks the recorder for its top activity.
 */
package com.vivo.unionsdk.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.lifecycle.state.ActivityStateRecorder;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LifecycleManager {
    private int state = 1;
    private List listeners = new ArrayList();
    private ActivityStateRecorder stateRecorder = new ActivityStateRecorder();

    /**
     * The holder idiom creates the singleton lazily, on first getInstance, with thread safety from
     * class initialization.
     */
    private static class SingletonHolder {
        private static final LifecycleManager instance = new LifecycleManager();
    }

    private LifecycleManager() {
    }

    public static LifecycleManager getInstance() {
        return SingletonHolder.instance;
    }

    public int getState() {
        return this.state;
    }

    public void init(Context context, SparseArray activities) {
        this.stateRecorder.attach(context);
        this.stateRecorder.restorePrevActivities(activities);
    }

    public void addListener(LifecycleListener listener) {
        // A duplicate is not added twice, but the catch-up task is still posted on every call.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
        postStateUpdate(listener);
    }

    private void postStateUpdate(LifecycleListener listener) {
        // The task captures the state value now, so a listener can also get a direct setState
        // broadcast, since it is already in the list.
        ThreadUtils.runOnUiThread(new LifecycleEventTask(this, listener, state));
    }

    public void removeListener(LifecycleListener listener) {
        this.listeners.remove(listener);
    }

    public void setState(int newState) {
        // Repeating the current state is ignored, so setState never emits the same event twice in
        // a row.
        if (state == newState) {
            LOG.d("GameLifecycleManager", "emit lifecycle same event = " + newState);
            return;
        }
        state = newState;
        LOG.d("GameLifecycleManager", "emit lifecycle event = " + newState);
        // Iterating a copy lets a listener remove itself inside its callback without breaking the
        // loop.
        Iterator it = new ArrayList(listeners).iterator();
        while (it.hasNext()) {
            ((LifecycleListener) it.next()).onLifecycleEvent(newState);
        }
    }

    public Activity getCurrentActivity() {
        return stateRecorder.getTopActivity();
    }
}
