/*
 * Rejects TLS hostnames found in a configured blacklist string and otherwise delegates to the
 * manager's default verifier, turning any exception from it into a rejection.
 */
package com.vivo.unionsdk.dynamic.loader;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

class BlacklistHostnameVerifier implements HostnameVerifier {
    final String blackList;
    final SdkInitManager manager;

    BlacklistHostnameVerifier(SdkInitManager sdkInitManager, String hostBlackList) {
        this.manager = sdkInitManager;
        this.blackList = hostBlackList;
    }

    @Override
    public boolean verify(String hostname, SSLSession sslSession) {
        // This is a substring test on the raw string: with blackList "a.com,b.com", host "b.com"
        // is rejected; an empty or null list skips the check.
        if (!TextUtils.isEmpty(this.blackList) && this.blackList.contains(hostname)) {
            LOG.e("SdkInitManager", "verify, is in the blacklist");
            return false;
        }
        try {
            return this.manager.defaultVerifier.verify(hostname, sslSession);
        } catch (Exception e) {
            // a host that could not be verified is rejected
            return false;
        }
    }
}
