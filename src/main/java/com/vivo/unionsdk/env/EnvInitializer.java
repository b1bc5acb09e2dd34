package com.vivo.unionsdk.env;

import android.text.TextUtils;

import java.net.URL;

/**
 * Reads the setting that points the SDK's server hosts at another origin, such as the server
 * stand-in on this machine: the system property "unionsdk.server", else the environment variable
 * UNIONSDK_SERVER, for example "http://127.0.0.1:8088". Without it, URLs are used as written.
 */
public class EnvInitializer {
    private static volatile String serverOrigin;

    public static void init() {
        String origin = System.getProperty("unionsdk.server");
        // The system property wins; the environment variable is read only when the property is
        // null or empty.
        if (TextUtils.isEmpty(origin)) {
            origin = System.getenv("UNIONSDK_SERVER");
        }
        serverOrigin = TextUtils.isEmpty(origin) ? null : origin.replaceAll("/+$", "");
    }

    /**
     * The URL to send a request to: its path and query kept, its origin replaced when set.
     */
    public static String resolve(String url) {
        if (serverOrigin == null || url == null) {
            return url;
        }
        try {
            URL parsed = new URL(url);
            String file = parsed.getFile();
            return serverOrigin + (file.startsWith("/") ? file : "/" + file);
        } catch (Exception e) {
            // A URL that cannot be parsed is sent unchanged.
            return url;
        }
    }
}
