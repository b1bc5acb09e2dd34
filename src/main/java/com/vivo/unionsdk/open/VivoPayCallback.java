package com.vivo.unionsdk.open;

import java.util.Map;

/**
 * code 0 is paid; result holds the order's fields as the server answered them, or is null.
 */
public interface VivoPayCallback {
    void onVivoPayResult(int code, Map result);
}
