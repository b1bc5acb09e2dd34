/*
 * Builds each event as a new HashMap and sends it through HttpClient with no listener or parser.
 * reportEvent adds type, and reportAction and reportActionWithExtra add id and value. All of them
 * end in report, which adds pkgName from the context when it is missing.
 */
package com.vivo.unionsdk.report;

import android.content.Context;

import com.vivo.unionsdk.net.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts statistics events to the statistics server; the answer is not read.
 */
public class StatisticsReporter {
    static final String URL = "https://stat.example/sdk/report";

    /**
     * Sends the event's fields, with the context's package unless the event names one.
     */
    public static void report(Map params, Context context) {
        // Copied so that adding pkgName never changes the caller's map; a null map becomes an
        // empty event.
        HashMap event = params == null ? new HashMap() : new HashMap(params);
        // A pkgName already present, such as one set by reportEvent, wins over the context's. A
        // null context adds none.
        if (context != null && !event.containsKey("pkgName")) {
            event.put("pkgName", context.getPackageName());
        }
        HttpClient.request(URL, HttpClient.METHOD_POST, event, null, null);
    }

    public static void reportEvent(Map params, Context context, int type, String pkgName, Object extra) {
        HashMap event = params == null ? new HashMap() : new HashMap(params);
        // type goes as text, so 3 becomes "3"; extra also goes through String.valueOf.
        event.put("type", String.valueOf(type));
        if (pkgName != null) {
            event.put("pkgName", pkgName);
        }
        if (extra != null) {
            event.put("extra", String.valueOf(extra));
        }
        report(event, context);
    }

    public static void reportAction(Context context, String id, String value) {
        reportActionWithExtra(context, id, value, null);
    }

    public static void reportActionWithExtra(Context context, String id, String value, String extra) {
        HashMap event = new HashMap();
        event.put("id", id);
        event.put("value", value);
        // A null extra is left out instead of being sent as empty.
        if (extra != null) {
            event.put("extra", extra);
        }
        report(event, context);
    }
}
