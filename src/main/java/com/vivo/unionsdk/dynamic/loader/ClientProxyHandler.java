/*
 * Serves as the invocation handler behind the proxy ISdkClient: each call is queued as an
 * ApiRequest on the manager's request queue rather than run, and the proxy always returns null.
 */
package com.vivo.unionsdk.dynamic.loader;

import com.vivo.unionsdk.dynamic.loader.request.ApiRequest;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class ClientProxyHandler implements InvocationHandler {
    final SdkInitManager manager;

    ClientProxyHandler(SdkInitManager sdkInitManager) {
        this.manager = sdkInitManager;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // Only login, payV2 and payV2Now are filtered for repeated calls, keyed by the full
        // generic method signature so overloads stay distinct; every other method is always
        // queued.
        if (SdkInitManager.apiWhitelist.contains(method.getName()) && DoubleCallInterceptor.intercept(method.toGenericString())) {
            LOG.e("SdkInitManager", "[Client]Ignored! invoke sdk api more than once in 1S : " + method.toGenericString());
        } else {
            LOG.d("SdkInitManager", "[Client]enqueue sdk api : " + method.toGenericString() + ", is dynamic = " + Helpers.isDynamicEnv());
            this.manager.requestQueue.enqueue(new ApiRequest(method, args));
            if (this.manager.sdkClient == null) {
                LOG.w("SdkInitManager", "[Client]Delay invoke sdk api because sdk is being init : " + method.toGenericString());
            }
        }
        return null;
    }
}
