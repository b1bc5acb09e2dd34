/*
 * Runs one blocking HTTP request when the network is reported available and reports the outcome to
 * a DataLoadListener. Parameters, with a signature entry added, are sent as a URL-encoded form or
 * as JSON. A 200 response is read as text and passed to the BaseRequest parser. Otherwise a
 * StreamLoadListener gets the raw stream, and any other listener gets a failure. Failure codes: 0
 * for an exception during the request, 1 when parsing or the success callback throws, 2 for a
 * non-200 response or a missing parser.
 */
package com.vivo.unionsdk.network;

import android.text.TextUtils;

import com.vivo.unionsdk.manager.NetworkStatus;
import com.vivo.unionsdk.net.HttpClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class NetworkTask extends SafetyTask {
    private static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;
    private DataLoadListener listener;
    private int method = 0;
    private HashMap params;
    private BaseRequest parser;
    private String url;
    private boolean useJsonBody = false;

    public NetworkTask(HashMap params, int method, String url, DataLoadListener listener, BaseRequest parser) {
        this.params = params;
        this.url = url;
        this.listener = listener;
        this.parser = parser;
        this.method = method;
    }

    public void doTask() {
        // When the network is unavailable nothing runs, and the listener is never called.
        if (NetworkStatus.getInstance().isAvailable()) {
            HttpURLConnection connection = null;
            InputStream stream = null;
            try {
                connection = (HttpURLConnection) new URL(this.url).openConnection();
                // Any method value other than METHOD_GET is sent as POST.
                if (this.method == HttpClient.METHOD_GET) {
                    connection.setRequestMethod("GET");
                } else {
                    connection.setRequestMethod("POST");
                    // Android's connection sends a POST body without this; the JDK's needs it.
                    connection.setDoOutput(true);
                }
                // Only the connect timeout is set here; the read timeout stays at the connection's
                // default.
                connection.setConnectTimeout(5000);
                connection.setDoInput(true);
                connection.setInstanceFollowRedirects(true);
                if (this.useJsonBody) {
                    connection.setRequestProperty("Content-Type", "application/json; utf-8");
                }
                // With null params no body is written.
                if (this.params != null) {
                    String key = null;
                    String sign = null;
                    // The result needs at least two elements: a key, then a signature. A shorter
                    // array or empty strings leave params unsigned. The signature is put into the
                    // caller's own map.
                    String[] result = UrlHelpers.getSignParamForPostRequest(this.params);
                    if (result.length > 1) {
                        key = result[0];
                        sign = result[1];
                    }
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(sign)) {
                        this.params.put(key, sign);
                    }
                    PrintWriter out = new PrintWriter(connection.getOutputStream());
                    if (this.useJsonBody) {
                        out.write(new JSONObject(this.params).toString());
                    } else {
                        out.write(encodeParams(this.params));
                    }
                    out.flush();
                    out.close();
                }
                // With a body already written, getResponseCode completes the request and reads the
                // status.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK && this.parser != null) {
                    stream = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(stream, UTF8_CHARSET));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    // Lines are joined again with CRLF, which JSON parsing ignores as whitespace.
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                        builder.append("\r\n");
                    }
                    // A throw from onDataLoadSucceeded is also caught here and reported as failure
                    // code 1.
                    try {
                        HttpResult data = this.parser.parseData(new JSONObject(builder.toString()));
                        if (this.listener != null) {
                            this.listener.onDataLoadSucceeded(data);
                        }
                    } catch (Exception e) {
                        if (this.listener != null) {
                            this.listener.onDataLoadFailed(new DataLoadError(1));
                        }
                        LOG.e("NetworkTask", "parse exception", e);
                    }
                } else if (this.listener instanceof StreamLoadListener) {
                    stream = connection.getInputStream();
                    if (stream == null) {
                        this.listener.onDataLoadFailed(new DataLoadError(2));
                    } else {
                        ((StreamLoadListener) this.listener).readStream(stream);
                    }
                } else if (this.listener != null) {
                    this.listener.onDataLoadFailed(new DataLoadError(2));
                }
            } catch (Exception e) {
                if (this.listener != null) {
                    this.listener.onDataLoadFailed(new DataLoadError(0));
                }
                LOG.e("NetworkTask", "req exception", e);
            } finally {
                // A close failure reports onDataLoadFailed(null), which can follow an earlier
                // success callback.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        LOG.e("NetworkTask", "close exception", e);
                        if (this.listener != null) {
                            this.listener.onDataLoadFailed(null);
                        }
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    /**
     * For example, {a="x y", b=null} gives "a=x+y&b=&". Entry order follows the map's iteration,
     * and a trailing '&' is kept.
     */
    private String encodeParams(Map params) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                String key = (String) entry.getKey();
                encodedParams.append(URLEncoder.encode(key, UTF8_CHARSET.name()));
                encodedParams.append('=');
                String value = (String) entry.getValue();
                if (value == null) {
                    value = "";
                } else {
                    value = URLEncoder.encode(value, UTF8_CHARSET.name());
                }
                encodedParams.append(value);
                encodedParams.append('&');
            }
            return encodedParams.toString();
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
