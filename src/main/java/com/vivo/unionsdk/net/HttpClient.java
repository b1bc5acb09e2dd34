/*
 * Wraps each request in a NetworkTask and hands it to the worker thread, after EnvInitializer
 * resolves the URL. The Map overload always posts and copies params first, so later changes to the
 * caller's map do not reach the task.
 */
package com.vivo.unionsdk.net;

import com.vivo.unionsdk.env.EnvInitializer;
import com.vivo.unionsdk.network.BaseRequest;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.NetworkTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends requests to the SDK's servers on the worker thread; the listener is called there.
 */
public class HttpClient {
    public static final int METHOD_POST = 0;
    public static final int METHOD_GET = 1;

    public static void request(String url, Map params, DataLoadListener listener, BaseRequest parser) {
        request(url, METHOD_POST, params == null ? null : new HashMap(params), listener, parser);
    }

    /**
     * A null listener or parser is passed on unchanged.
     */
    public static void request(String url, int method, HashMap params, DataLoadListener listener, BaseRequest parser) {
        ThreadUtils.runOnWorkerThread(new NetworkTask(params, method, EnvInitializer.resolve(url), listener, parser));
    }
}
