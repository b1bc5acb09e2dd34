package com.vivo.unionsdk.dynamic.loader;

import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;

/**
 * Makes the client whose init ended the one SdkInitManager uses, and tells the game.
 */
public class ClientCreator {
    final SdkInitManager manager;

    ClientCreator(SdkInitManager manager) {
        this.manager = manager;
    }

    /**
     * The client is stored before either callback runs, so code called back already finds it in
     * the manager. Either callback may be null.
     */
    public void onClientCreated(ISdkClient client, InitCallback initCallback) {
        this.manager.sdkClient = client;
        if (this.manager.initCallback != null) {
            this.manager.initCallback.onInitFinished();
        }
        if (initCallback != null) {
            initCallback.onSuccess();
        }
    }
}
