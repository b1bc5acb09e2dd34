/*
 * Generic reply to sendCommand, made of a code and a data string.
 */
package com.vivo.unionsdk.open;

public interface VivoCallback {
    void onVivoCallback(int code, String data);
}
