/*
 * Part of the server stand-in (see StubServer): the config server. /sdk/config answers the switches
 * it holds for the package that asks (pkgName), as {"retcode":0,"data":{...}}; a test sets them as a
 * Map<String, String> under state key "config:" + package.
 */
package standin;

import java.util.Map;

class ConfigEndpoints {
    static void install(StubServer server) {
        server.handle("/sdk/config", request -> {
            Object held = server.state.get("config:" + request.params.get("pkgName"));
            StringBuilder data = new StringBuilder();
            if (held != null) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) held).entrySet()) {
                    data.append(data.length() > 0 ? "," : "").append(quote(entry.getKey())).append(':').append(quote(entry.getValue()));
                }
            }
            return StubServer.Response.json("{\"retcode\":0,\"data\":{" + data + "}}");
        });
    }

    private static String quote(Object value) {
        return "\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
