/*
 * Listener for raw response streams: subclasses implement readStream, and the success and failure
 * callbacks do nothing by default.
 */
package com.vivo.unionsdk.network;

import java.io.InputStream;

public abstract class StreamLoadListener implements DataLoadListener {
    public abstract void readStream(InputStream inputStream);

    public void onDataLoadSucceeded(HttpResult result) {
    }

    public void onDataLoadFailed(DataLoadError error) {
    }
}
