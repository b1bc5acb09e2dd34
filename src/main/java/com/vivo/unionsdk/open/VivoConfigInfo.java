/*
 * Holds the game's SDK settings and carries three of them as string map entries: appendToMap
 * writes them and fromMap reads them back. A round trip keeps passPrivacy, appType and processName
 * but never the callback.
 */
package com.vivo.unionsdk.open;

import java.util.Map;

/**
 * The game's settings for the SDK. They cross into the client as a Map (appendToMap, fromMap);
 * the init callback is set on each side.
 */
public class VivoConfigInfo {
    private static final String KEY_PASS_PRIVACY = "passPrivacy";
    private static final String KEY_APP_TYPE = "appType";
    private static final String KEY_PROCESS_NAME = "processName";

    private boolean passPrivacy;
    /**
     * Stays -1 until it is set or read from a map; fromMap leaves it unchanged when the key is
     * absent.
     */
    private int appType = -1;
    private String processName;
    private InitCallback initCallback;

    /**
     * A null map changes nothing, and only keys with non-null values overwrite fields. Values go
     * through String.valueOf, so Boolean or String input both work. Text other than "true" (any
     * case) gives false. A non-numeric appType such as "abc" throws NumberFormatException and
     * leaves the later processName unread.
     */
    public void fromMap(Map map) {
        if (map == null) {
            return;
        }
        if (map.get(KEY_PASS_PRIVACY) != null) {
            this.passPrivacy = Boolean.parseBoolean(String.valueOf(map.get(KEY_PASS_PRIVACY)));
        }
        if (map.get(KEY_APP_TYPE) != null) {
            this.appType = Integer.parseInt(String.valueOf(map.get(KEY_APP_TYPE)));
        }
        if (map.get(KEY_PROCESS_NAME) != null) {
            this.processName = String.valueOf(map.get(KEY_PROCESS_NAME));
        }
    }

    /**
     * passPrivacy and appType are always written, so defaults appear as "false" and "-1".
     * processName is written only when it is set. The map must not be null.
     */
    public void appendToMap(Map map) {
        map.put(KEY_PASS_PRIVACY, String.valueOf(this.passPrivacy));
        map.put(KEY_APP_TYPE, String.valueOf(this.appType));
        if (this.processName != null) {
            map.put(KEY_PROCESS_NAME, this.processName);
        }
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public boolean isPassPrivacy() {
        return passPrivacy;
    }

    public void setPassPrivacy(boolean passPrivacy) {
        this.passPrivacy = passPrivacy;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }
}
