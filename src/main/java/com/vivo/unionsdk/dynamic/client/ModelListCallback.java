/*
 * Stores in modelList the value that a config answer has under the key this callback was built
 * with, and logs it. A missing key stores null.
 */
package com.vivo.unionsdk.dynamic.client;

import android.content.Context;

import com.vivo.unionsdk.config.ConfigCenter;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

/**
 * The requestConfig callback of BaseClient.loadModelList: keeps the model list it asked for
 * (H5ModelList or APKModelList).
 */
class ModelListCallback implements ConfigCenter.ConfigCallback {
    final BaseClient client;
    final String key;
    final Context context;
    String modelList;

    ModelListCallback(BaseClient client, String key, Context context) {
        this.client = client;
        this.key = key;
        this.context = context;
    }

    @Override
    public void onConfigLoaded(Map config) {
        // The value is cast to String to match the map ConfigCenter builds. A later answer
        // overwrites the earlier value.
        this.modelList = (String) config.get(this.key);
        LOG.d("ModelListCallback", this.key + " = " + this.modelList);
    }
}
