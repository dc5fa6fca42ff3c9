// Stand-in for the app's HTTP server: users, cookie sessions, device tokens and notifications in memory, answered
// as JSON on 127.0.0.1 only.
// Run: java stubs/server/AppServer.java PORT
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppServer {

    static final String GUEST_ID = "GUEST";

    public final Map<String, String[]> users = new HashMap<>();
    public final Map<String, String> sessions = new HashMap<>();
    public final Map<String, String> deviceTokens = new HashMap<>();
    public final Map<String, List<String>> notifications = new HashMap<>();
    public final HttpServer server;

    public AppServer(int port) throws IOException {
        users.put(GUEST_ID, new String[] {"password", "손님"});
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        AppServer appServer = new AppServer(Integer.parseInt(args[0]));
        System.out.println("AppServer on http://127.0.0.1:" + appServer.server.getAddress().getPort());
    }

    void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        String session = cookie == null ? null : cookie.replaceAll(".*SESSION=([^;]*).*", "$1");
        String user = sessions.get(session);
        String id = params.get("user_string_id");
        List<String> userNotifications = notifications.getOrDefault(user, List.of());
        String body = switch (exchange.getRequestURI().getPath()) {
            case "/user/get-count-user" -> "{\"count\":" + (users.containsKey(id) ? 1 : 0) + "}";
            case "/user/make-client-user" -> {
                users.putIfAbsent(id, new String[] {params.get("password"), params.get("user_name")});
                yield userInfo(id);
            }
            case "/user/login-client-user" -> {
                if (!users.containsKey(id) || !users.get(id)[0].equals(params.get("password"))) yield "{\"error\":\"wrong id or password\"}";
                session = UUID.randomUUID().toString();
                exchange.getResponseHeaders().add("Set-Cookie", "SESSION=" + session + "; Path=/");
                sessions.put(session, id);
                yield userInfo(id);
            }
            case "/user/logout-client-user" -> {
                sessions.put(session, GUEST_ID);
                yield userInfo(GUEST_ID);
            }
            case "/notification/update-device-token" -> {
                deviceTokens.put(user, params.get("device_token"));
                yield "{\"result\":\"ok\"}";
            }
            case "/notification/send-push" -> {
                String[] userList = params.get("user_list").split(",");
                for (String to : userList) {
                    notifications.computeIfAbsent(to.trim(), k -> new ArrayList<>()).add("{\"contents\":" + quote(params.get("contents"))
                            + ",\"imageUrl\":" + quote(params.get("image_url")) + ",\"webUrl\":" + quote(params.get("web_url")) + "}");
                }
                yield "{\"count\":" + userList.length + "}";
            }
            case "/notification/get-new-count" -> "{\"count\":" + userNotifications.size() + "}";
            case "/notification/get-list" -> "{\"list\":[" + String.join(",", userNotifications) + "]}";
            default -> "{\"error\":\"not found\"}";
        };
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body.startsWith("{\"error\"") ? 400 : 200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    String userInfo(String id) {
        return "{\"user_info\":{\"userStringId\":" + quote(id) + ",\"userName\":" + quote(users.get(id)[1]) + "}}";
    }

    static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) return params;
        for (String pair : form.split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    static String quote(String value) {
        return value == null ? "null" : "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
