package com.vivo.unionsdk.net;

import com.vivo.unionsdk.utils.LOG;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * The platform's verifier as it is when this is created, so a verifier that later replaces the
 * process default can delegate here without calling itself.
 */
public class DefaultHostnameVerifier implements HostnameVerifier {
    /**
     * Read once at construction, so if this object later becomes the process default, the field
     * still holds the earlier verifier and verify never calls itself.
     */
    private final HostnameVerifier platform = HttpsURLConnection.getDefaultHostnameVerifier();
    private final boolean logResult;

    /**
     * @param logResult whether each verification's result is logged
     */
    public DefaultHostnameVerifier(boolean logResult) {
        this.logResult = logResult;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        boolean result = platform.verify(hostname, session);
        if (logResult) {
            // The hostname and the result go into the log.
            LOG.d("DefaultHostnameVerifier", "verify " + hostname + ": " + result);
        }
        return result;
    }
}
