/*
 * Receives an authentication outcome as a code and a message.
 */
package com.vivo.unionsdk.open;

public interface AuthenticCallback {
    void onAuthenticResult(int code, String msg);
}
