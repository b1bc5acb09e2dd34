package com.vivo.unionsdk.dynamic.loader.request;

import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

/**
 * One call made on the proxy client, replayed on the real one.
 */
public class ApiRequest {
    final Method method;
    final Object[] args;

    public ApiRequest(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    /**
     * Failures are logged and swallowed, so one bad call does not stop the replay of the rest. The
     * return value is dropped.
     */
    void invoke(Object client) {
        try {
            this.method.invoke(client, this.args);
        } catch (Exception e) {
            LOG.e("ApiRequest", "invoke " + this.method.getName(), e);
        }
    }
}
