package com.vivo.unionsdk.open.shared;

import android.content.Context;
import android.util.SparseArray;

/**
 * Creates the clients; the bundled one and a plugin's own are found by the same class name.
 */
public interface IClientPolicy {
    ISdkClient createDegradeClient(Context context);

    /**
     * records is a raw SparseArray; its element type is not fixed here.
     */
    ISdkClient createClient(Context context, String version, SparseArray records, int appType);
}
