package com.vivo.unionsdk.manager;

import android.content.Context;

import com.vivo.unionsdk.open.MiitIds;

/**
 * Whether the user has passed the game's privacy policy: set in the config, or agreed later.
 */
public class PrivacyManager {
    private volatile boolean passPrivacy;
    private volatile boolean agreed;

    private static class SingletonHolder {
        private static final PrivacyManager instance = new PrivacyManager();
    }

    public static PrivacyManager getInstance() {
        return SingletonHolder.instance;
    }

    public void setPrivacyConfig(boolean passPrivacy, int appType) {
        // appType is ignored. Passing false later does not undo an agreement, since agreed stays
        // true.
        this.passPrivacy = passPrivacy;
    }

    public boolean isPrivacyPassed() {
        // Either one is enough.
        return this.passPrivacy || this.agreed;
    }

    // The device identifiers are taken once the user agrees.
    public void onPrivacyAgreed(Context context) {
        // Set before the identifiers are read, so isPrivacyPassed is already true during that
        // call.
        this.agreed = true;
        MiitIds.getDeviceAvalidIds(context);
    }
}
