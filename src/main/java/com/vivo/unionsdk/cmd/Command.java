package com.vivo.unionsdk.cmd;

import android.os.Bundle;

/**
 * A request to the companion app: a name, its parameters, and who gets the app's answer.
 */
public class Command {
    /**
     * Gets the app's answer on the main thread: "code" 0 is success; an empty Bundle when the app
     * did not answer (missing, or it failed).
     */
    public interface ResultListener {
        void onResult(Bundle answer);
    }

    private final String name;
    /**
     * Filled by put and by the subclasses' setters, then sent as the provider call's extras.
     */
    private final Bundle params = new Bundle();
    private ResultListener listener;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Bundle getParams() {
        return params;
    }

    public Command put(String key, String value) {
        params.putString(key, value);
        return this;
    }

    public Command setListener(ResultListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * QueryVibrateEnableStatusCommand and ShowSecretaryCommand override this, so a listener set on
     * them is never called.
     */
    protected void onResult(Bundle answer) {
        if (listener != null) {
            listener.onResult(answer);
        }
    }
}
