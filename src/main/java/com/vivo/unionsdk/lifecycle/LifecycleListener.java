/*
 * Callback interface that receives a lifecycle state as an int.
 */
package com.vivo.unionsdk.lifecycle;

public interface LifecycleListener {
    void onLifecycleEvent(int state);
}
