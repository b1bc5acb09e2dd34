/*
 * Part of the server stand-in (see StubServer): stands in for the sign-in server (issues accounts
 * and remembers them), the billing server (records orders and answers UNPAID; only a test's own
 * markPaid call pays an order), order query and completion, the real-name server (the status it
 * holds per account it issued) and the authentication server (its verdict on a token it issued).
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountEndpoints {
    static void install(StubServer server) {
        Map<String, Map<String, Object>> accounts = map(server, "accounts");
        Map<String, Map<String, Object>> orders = map(server, "orders");
        server.handle("/account/login", r -> {
            String pkg = r.params.get("pkgName");
            if (pkg == null || pkg.isEmpty()) {
                return answer(-1, "no package", null);
            }
            Map<String, Object> account = new ConcurrentHashMap<>();
            account.put("openId", "u" + (accounts.size() + 1) + "-" + Math.abs(pkg.hashCode()));
            account.put("authToken", UUID.randomUUID().toString());
            account.put("userName", "player" + (accounts.size() + 1));
            account.put("pkgName", pkg);
            account.put("isRealName", false);
            account.put("age", 0);
            accounts.put((String) account.get("openId"), account);
            return answer(0, "ok", Map.of("openId", account.get("openId"), "authToken", account.get("authToken"), "userName", account.get("userName")));
        });
        server.handle("/order/create", r -> {
            String number = r.params.get("cpOrderNumber");
            Map<String, Object> order = orders.get(number);
            if (order == null) {
                order = new ConcurrentHashMap<>(r.params);
                order.remove("vivoSignature");
                order.put("transNo", "T" + (orders.size() + 1));
                order.put("orderStatus", "UNPAID");
                orders.put(number, order);
            }
            return answer(0, "ok", view(order));
        });
        server.handle("/order/query", r -> {
            Map<String, Object> order = orders.get(r.params.get("cpOrderNumber"));
            if (order == null || !order.get("pkgName").equals(r.params.get("pkgName"))) {
                order = Map.of("cpOrderNumber", r.params.get("cpOrderNumber"), "orderStatus", "UNKNOWN");
            }
            return answer(0, "ok", view(order));
        });
        server.handle("/order/complete", r -> {
            List<String> done = new ArrayList<>();
            for (String number : r.params.get("cpOrderNumbers").split(",")) {
                Map<String, Object> order = orders.get(number);
                if (order != null && "PAID".equals(order.get("orderStatus")) && order.get("pkgName").equals(r.params.get("pkgName"))) {
                    order.put("orderStatus", "COMPLETED");
                    done.add(number);
                }
            }
            return answer(0, "ok", Map.of("completed", String.join(",", done)));
        });
        server.handle("/realNameAuth/isAuthed", r -> {
            Map<String, Object> account = accounts.get(String.valueOf(r.params.get("openid")));
            if (account == null || !account.get("authToken").equals(r.params.get("vivotoken"))) {
                return answer(-1, "unknown account", null);
            }
            return answer(0, "ok", Map.of("isRealName", account.get("isRealName"), "age", account.get("age")));
        });
        server.handle("/auth/verify", r -> {
            for (Map<String, Object> account : accounts.values()) {
                if (account.get("authToken").equals(r.params.get("token")) && account.get("pkgName").equals(r.params.get("pkgName"))) {
                    return answer(0, "valid token of " + account.get("openId"), null);
                }
            }
            return answer(1, "invalid token", null);
        });
    }

    /** A test's own call: the player has paid the order. */
    public static void markPaid(StubServer server, String cpOrderNumber) {
        map(server, "orders").get(cpOrderNumber).put("orderStatus", "PAID");
    }

    /** A test's own call: the account's real-name check passed at this age. */
    public static void setRealName(StubServer server, String openId, int age) {
        Map<String, Object> account = map(server, "accounts").get(openId);
        account.put("isRealName", true);
        account.put("age", age);
    }

    public static String orderStatus(StubServer server, String cpOrderNumber) {
        Map<String, Object> order = map(server, "orders").get(cpOrderNumber);
        return order == null ? null : (String) order.get("orderStatus");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> map(StubServer server, String name) {
        return (Map<String, Map<String, Object>>) server.state.computeIfAbsent("account." + name, k -> new ConcurrentHashMap<>());
    }

    private static Map<String, Object> view(Map<String, Object> order) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String key : new String[]{"cpOrderNumber", "transNo", "orderAmount", "orderStatus"}) {
            if (order.get(key) != null) {
                data.put(key, order.get(key));
            }
        }
        return data;
    }

    /** {"retcode":..,"msg":..,"data":{..}} with string, number and boolean values. */
    private static StubServer.Response answer(int retcode, String msg, Map<String, Object> data) {
        StringBuilder json = new StringBuilder("{\"retcode\":" + retcode + ",\"msg\":" + quote(msg));
        if (data != null) {
            json.append(",\"data\":{");
            String sep = "";
            for (Map.Entry<String, Object> e : data.entrySet()) {
                Object v = e.getValue();
                json.append(sep).append(quote(e.getKey())).append(':').append(v instanceof String ? quote((String) v) : String.valueOf(v));
                sep = ",";
            }
            json.append('}');
        }
        return StubServer.Response.json(json.append('}').toString());
    }

    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.append('"').toString();
    }
}
