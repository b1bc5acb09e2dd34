/*
 * Receives a request's outcome: a parsed HttpResult or a DataLoadError.
 */
package com.vivo.unionsdk.network;

public interface DataLoadListener {
    void onDataLoadSucceeded(HttpResult result);

    void onDataLoadFailed(DataLoadError error);
}
