/*
 * Stand-in for the statistics server. /sdk/report checks each event's request signature (HMAC-SHA256
 * with the app-side salt over the sorted "k=v" pairs, as the SDK's UrlHelpers signs) and answers
 * {"retcode":0} when it holds, else retcode 403; StubServer.received keeps every event for tests.
 * /echo answers any request from what it sends: status from its "status" parameter (default 200),
 * body its parameters as sorted "k=v" lines.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class StatsEndpoints {
    static final String SALT = "unionsdk-request-salt";

    static void install(StubServer server) {
        server.handle("/sdk/report", request -> StubServer.Response.json("{\"retcode\":"
                + (signed(request.params) ? 0 : 403) + ",\"fields\":" + request.params.size() + "}"));
        server.handle("/echo", request -> {
            String status = request.params.get("status");
            return new StubServer.Response(status == null ? 200 : Integer.parseInt(status), "text/plain",
                    join(new TreeMap<>(request.params), "\n").getBytes(StandardCharsets.UTF_8));
        });
    }

    static boolean signed(Map<String, String> params) throws Exception {
        TreeMap<String, String> sorted = new TreeMap<>(params);
        String sign = sorted.remove("signature");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(SALT.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(join(sorted, "&").getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString().equalsIgnoreCase(sign);
    }

    private static String join(TreeMap<String, String> params, String separator) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(sb.length() > 0 ? separator : "").append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
