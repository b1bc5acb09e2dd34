package com.vivo.unionsdk.network;

/**
 * Why a request failed: 0 the request itself, 1 parsing the answer, 2 no usable answer.
 */
public class DataLoadError {
    /**
     * Expected to be 0, 1 or 2; nothing here checks it.
     */
    private final int errorCode;

    public DataLoadError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
