package com.vivo.unionsdk;

import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request signing state: HMAC-SHA256 keyed with the app-side salt, used by UrlHelpers.
 */
public class Wave {
    private static final String ALGORITHM = "HmacSHA256";
    private static final String SALT = "unionsdk-request-salt";
    /**
     * Null until an init succeeds; after a failed init, the next init or sign tries again.
     */
    private static Mac mac;

    public static synchronized void init() {
        if (mac != null) {
            return;
        }
        try {
            Mac m = Mac.getInstance(ALGORITHM);
            m.init(new SecretKeySpec(SALT.getBytes(StandardCharsets.UTF_8), ALGORITHM));
            // Assigned only once its key is set, so a failed init leaves mac null.
            mac = m;
        } catch (Exception e) {
            LOG.e("Wave", "init", e);
        }
    }

    /**
     * Upper-case hex signature of the content, or null when signing is unavailable. Requests may run
     * before a client calls init(), so it is prepared here too.
     */
    public static synchronized String sign(String content) {
        init();
        // doFinal resets the Mac for the next call; the lock keeps two calls from using it at
        // once.
        return mac == null ? null : FileUtils.toHex(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
    }
}
