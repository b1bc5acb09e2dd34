/*
 * Holds the activity passed to SdkClient.login and, when the worker thread runs the task, starts
 * AccountManager's login for that activity.
 */
package com.vivo.unionsdk.dynamic.client;

import android.app.Activity;

import com.vivo.unionsdk.manager.AccountManager;
import com.vivo.unionsdk.utils.SafetyTask;

/**
 * SdkClient.login's work, run on the worker thread.
 */
public class LoginTask extends SafetyTask {
    private final Activity activity;

    public LoginTask(SdkClient client, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void doTask() {
        AccountManager.getInstance().login(activity);
    }
}
