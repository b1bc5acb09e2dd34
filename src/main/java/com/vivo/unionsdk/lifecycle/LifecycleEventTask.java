/*
 * Brings a newly added listener up to date with the manager's state by calling it in order: event
 * 1 always, then 2, 3 and 4 as far as the stored state needs.
 */
package com.vivo.unionsdk.lifecycle;

import com.vivo.unionsdk.utils.SafetyTask;

class LifecycleEventTask extends SafetyTask {
    final LifecycleManager manager;
    final LifecycleListener listener;
    final int event;

    LifecycleEventTask(LifecycleManager manager, LifecycleListener listener, int event) {
        this.manager = manager;
        this.listener = listener;
        this.event = event;
    }

    // Replays to the listener the events leading up to the given state.
    public void doTask() {
        this.listener.onLifecycleEvent(1);
        // States 2 and 6 replay 1, 2. States 3 and 5 replay 1, 2, 3. Events 5 and 6 are never
        // replayed themselves.
        if (this.event == 2 || this.event == 6) {
            this.listener.onLifecycleEvent(2);
        }
        if (this.event == 3 || this.event == 5) {
            this.listener.onLifecycleEvent(2);
            this.listener.onLifecycleEvent(3);
        }
        if (this.event == 4) {
            this.listener.onLifecycleEvent(2);
            this.listener.onLifecycleEvent(3);
            this.listener.onLifecycleEvent(4);
        }
    }
}
