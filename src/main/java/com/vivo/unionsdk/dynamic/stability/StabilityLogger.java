package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.report.StatisticsReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/**
 * Records how loading a downloaded client went (res 0 loaded, 2 failed).
 */
public class StabilityLogger {
    public static class StabilityRecord {
        // Time of the synchronous part of SdkInitManager.init, in ms.
        public long duration;
    }

    /**
     * Everything goes as strings under key "load"; res 2 and type 1 are sent as "2" and "1".
     */
    public static void record(Context context, int res, String versionName, int type) {
        LOG.d("StabilityLogger", "load " + versionName + " res = " + res);
        Map params = new HashMap();
        params.put("key", "load");
        params.put("res", String.valueOf(res));
        params.put("version", versionName);
        params.put("type", String.valueOf(type));
        StatisticsReporter.report(params, context);
    }
}
