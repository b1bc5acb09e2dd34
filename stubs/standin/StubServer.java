/*
 * Stand-in for the SDK's servers (config, statistics, upgrade and download, sign-in, billing and
 * orders, real-name, authentication), which can't be reached from here. One small program on the
 * JDK's built-in HTTP server; each area adds its endpoints in its own *Endpoints file. Answers are
 * computed from what a request sends and what the server holds. Start by hand:
 *   java -cp target/test-classes standin.StubServer [port] [plugin-folder]
 * and point the SDK at it with -Dunionsdk.server=http://127.0.0.1:PORT (or UNIONSDK_SERVER).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
    /** A request as the endpoints see it: form or query parameters decoded. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;

        Request(String method, String path, Map<String, String> params, byte[] body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
        }
    }

    /** An answer: status, content type and body. */
    public static class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Endpoint {
        Response handle(Request request) throws Exception;
    }

    private final HttpServer server;
    /** Every request received, in order, for tests to read back. */
    public final List<Request> received = Collections.synchronizedList(new ArrayList<>());
    /** Where the upgrade endpoints look for plugin APKs; null offers none. */
    public volatile File pluginFolder;
    /** State the areas keep between requests (accounts issued, orders recorded ...). */
    public final Map<String, Object> state = new ConcurrentHashMap<>();

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StatsEndpoints.install(this);
        ConfigEndpoints.install(this);
        UpgradeEndpoints.install(this);
        AccountEndpoints.install(this);
        server.start();
    }

    /** Starts the server on the port, 0 for a free one. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String origin() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public List<Request> requests(String path) {
        List<Request> result = new ArrayList<>();
        synchronized (received) {
            for (Request r : received) {
                if (r.path.equals(path)) {
                    result.add(r);
                }
            }
        }
        return result;
    }

    public void handle(String path, Endpoint endpoint) {
        server.createContext(path, exchange -> {
            try {
                byte[] body = readAll(exchange.getRequestBody());
                Map<String, String> params = new LinkedHashMap<>();
                decodeForm(exchange.getRequestURI().getRawQuery(), params);
                decodeForm(new String(body, StandardCharsets.UTF_8), params);
                Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), params, body);
                received.add(request);
                send(exchange, endpoint.handle(request));
            } catch (Exception e) {
                send(exchange, new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
            } finally {
                exchange.close();
            }
        });
    }

    private static void send(HttpExchange exchange, Response response) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        if (response.body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response.body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static void decodeForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty() || form.startsWith("{")) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        if (args.length > 1) {
            stub.pluginFolder = new File(args[1]);
        }
        System.out.println("server stand-in at " + stub.origin());
    }
}
