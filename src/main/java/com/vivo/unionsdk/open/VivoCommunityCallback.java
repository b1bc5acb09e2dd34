/*
 * Told whether a community exists, with its url and a message.
 */
package com.vivo.unionsdk.open;

public interface VivoCommunityCallback {
    void onCommunityResult(boolean hasCommunity, String url, String msg);
}
