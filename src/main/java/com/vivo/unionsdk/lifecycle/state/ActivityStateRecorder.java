/*
 * Turns per-activity changes into manager states: 3 when the first activity is tracked, 4 when an
 * accepted activity resumes, 5 when that activity pauses, 6 when none remain. It keeps the last
 * resumed accepted activity and the last resumed rejected one, and getTopActivity reads them in
 * that order. While the manager is still at state 1 it only records, and its catch-up handler then
 * promotes the state from restored data.
 */
package com.vivo.unionsdk.lifecycle.state;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.unionsdk.ActivityNameFilter;
import com.vivo.unionsdk.lifecycle.LifecycleListener;
import com.vivo.unionsdk.lifecycle.LifecycleManager;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

public class ActivityStateRecorder extends ActivityStateBase implements LifecycleListener {
    private int pausedKey;
    private int resumedKey;

    public void restorePrevActivities(SparseArray prevActivity) {
        for (int i = 0; i < prevActivity.size(); i++) {
            int key = prevActivity.keyAt(i);
            LOG.d("ActivityStateRecorder", "record prev activity " + key);
            if (activities.get(key) == null) {
                activities.put(key, prevActivity.valueAt(i));
                // Only a restored entry whose mState is 3 becomes the top candidate. Keys already
                // present keep their current entry.
                if (((ActivityInfo) prevActivity.valueAt(i)).mState == 3) {
                    this.resumedKey = key;
                }
            }
        }
        // Registering posts a catch-up task. Any manager state past 1 replays event 2, which
        // onLifecycleEvent handles.
        LifecycleManager.getInstance().addListener(this);
    }

    @Override
    protected void onActivityStateChanged(Activity activity, int state) {
        int currentKey = activity.hashCode();
        // Emptiness is read before the base class records this change, so the first tracked
        // activity moves the manager to 3.
        boolean emptyActivity = activities.size() == 0;
        boolean predictPause = false;
        if (state == 3) {
            if (ActivityNameFilter.accept(activity.getClass().getCanonicalName())) {
                LOG.d("ActivityStateRecorder", "ensure resumed");
                this.resumedKey = currentKey;
            } else {
                LOG.d("ActivityStateRecorder", "ensure paused");
                this.pausedKey = currentKey;
            }
        } else if (this.resumedKey == currentKey && state == 4) {
            LOG.d("ActivityStateRecorder", "predict paused");
            predictPause = true;
        }
        super.onActivityStateChanged(activity, state);
        if (LifecycleManager.getInstance().getState() == 1) {
            return;
        }
        if (emptyActivity) {
            LifecycleManager.getInstance().setState(3);
        }
        // For example, accepted activity A resumes, so resumedKey becomes A and the state becomes
        // 4. When A pauses, the state becomes 5.
        if (predictPause) {
            LifecycleManager.getInstance().setState(5);
        } else if (state == 3 && ActivityNameFilter.accept(activity.getClass().getCanonicalName())) {
            LifecycleManager.getInstance().setState(4);
        }
        // This is checked after the base class has handled the change, so an emptied map ends at
        // state 6.
        if (activities.size() == 0) {
            LifecycleManager.getInstance().setState(6);
        }
    }

    public Activity getTopActivity() {
        ActivityInfo info = (ActivityInfo) activities.get(this.resumedKey);
        LOG.d("ActivityStateRecorder", "key=" + this.resumedKey + ", activity=" + info);
        if (info != null) {
            return info.mActivity;
        }
        ActivityInfo pausedInfo = (ActivityInfo) activities.get(this.pausedKey);
        if (pausedInfo != null) {
            return pausedInfo.mActivity;
        }
        return null;
    }

    @Override
    public void onLifecycleEvent(int state) {
        // On event 2 the recorder unregisters, then moves the state to 3 if anything is tracked
        // and to 4 if the resumed entry still exists.
        if (state == 2) {
            LifecycleManager.getInstance().removeListener(this);
            if (activities.size() > 0) {
                LifecycleManager.getInstance().setState(3);
            }
            if (activities.get(this.resumedKey) != null) {
                LifecycleManager.getInstance().setState(4);
            }
        }
    }
}
