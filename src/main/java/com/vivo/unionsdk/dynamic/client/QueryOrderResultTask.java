package com.vivo.unionsdk.dynamic.client;

/**
 * Posted by SdkClient.queryOrderResult: asks the billing server for the order's state.
 */
public class QueryOrderResultTask implements Runnable {
    private final SdkClient client;
    private final String cpOrderNumber;

    public QueryOrderResultTask(SdkClient client, String cpOrderNumber) {
        this.client = client;
        this.cpOrderNumber = cpOrderNumber;
    }

    @Override
    public void run() {
        // Returns at once; the order reaches the game's handler later on the UI thread.
        client.orderResultHandler.queryOrderResult(cpOrderNumber);
    }
}
