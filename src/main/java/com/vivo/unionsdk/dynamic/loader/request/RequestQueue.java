/*
 * Buffers API calls made before the real client finished init and replays them on it. start posts
 * initSdk to the main thread, and its finish callback posts again, hands the client to
 * ClientCreator and calls drain. drain runs the backlog and then publishes the client, so later
 * enqueue calls invoke it directly.
 */
package com.vivo.unionsdk.dynamic.loader.request;

import android.content.Context;

import com.vivo.unionsdk.dynamic.loader.ClientCreator;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds the calls made before the client ended its init and replays them in order on it; once it
 * has, calls run at once.
 */
public class RequestQueue {
    private final List pending = new ArrayList();
    /**
     * Null until drain has emptied the backlog; setting it is what switches enqueue from queueing
     * to direct calls.
     */
    private ISdkClient client;

    public void enqueue(ApiRequest request) {
        ISdkClient target;
        synchronized (this) {
            if (this.client == null) {
                this.pending.add(request);
                return;
            }
            target = this.client;
        }
        // The call runs outside the lock, so a slow or re-entrant client method does not hold up
        // other callers.
        request.invoke(target);
    }

    public void start(final ISdkClient sdkClient, final Context context, final String appId, final Map params,
                      final ClientCreator creator, final InitCallback initCallback) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkClient.initSdk(context, appId, params, new SdkInitCallback() {
                    @Override
                    public void onInitFinished() {
                        // Posted, so the client's initSdk has returned before the queued calls run.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // ClientCreator is told first, so the game's init callbacks fire
                                // before any replayed call runs.
                                creator.onClientCreated(sdkClient, initCallback);
                                drain(sdkClient);
                            }
                        });
                    }
                }, initCallback);
            }
        });
    }

    private void drain(ISdkClient sdkClient) {
        while (true) {
            ApiRequest next;
            synchronized (this) {
                if (this.pending.isEmpty()) {
                    // The client is published only under the same lock that finds the list empty.
                    // A call enqueued while drain is running is therefore queued and replayed
                    // after the earlier ones instead of overtaking them.
                    this.client = sdkClient;
                    return;
                }
                next = (ApiRequest) this.pending.remove(0);
            }
            next.invoke(sdkClient);
        }
    }
}
