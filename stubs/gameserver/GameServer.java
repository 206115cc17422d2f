/* Stand-in for the game's server (not rebuilt): a small HTTP server on 127.0.0.1 that answers the
   game SDK's user-info, order and delivery calls from the fields that it is sent. It issues a
   token to each user it is told of, gives orders only for a token that it issued, and delivers a
   purchase that names its order. */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {

    private final HttpServer server;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    /** The paths that were called, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    private GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/user/info", new Answer() {
            @Override
            JSONObject answer(Map<String, String> form) throws JSONException {
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                return ok(new JSONObject()
                        .put("user_name", form.get("channel") + "_" + form.get("playerId"))
                        .put("token", token)
                        .put("session_id", form.containsKey("sessionId") ? form.get("sessionId") : "")
                        .put("extra", new JSONObject(form).toString()));
            }
        });
        server.createContext("/pay/order", new Answer() {
            @Override
            JSONObject answer(Map<String, String> form) throws JSONException {
                if (!tokens.contains(form.get("token"))) {
                    return new JSONObject().put("state", "0").put("msg", "unknown token");
                }
                return ok(new JSONObject().put("order_id", form.get("game_id") + "-" + UUID.randomUUID()));
            }
        });
        server.createContext("/pay/huawei", new Answer() {
            @Override
            JSONObject answer(Map<String, String> form) throws JSONException {
                boolean delivered = form.containsKey("order_id") && form.containsKey("hw_source");
                return new JSONObject().put("state", delivered ? "1" : "0");
            }
        });
        server.start();
    }

    public static GameServer start(int port) throws IOException {
        return new GameServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("state", "1").put("data", data);
    }

    private abstract class Answer implements HttpHandler {

        abstract JSONObject answer(Map<String, String> form) throws JSONException;

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            calls.add(exchange.getRequestURI().getPath());
            Map<String, String> form = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            byte[] response;
            try {
                response = answer(form).toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(200, response.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response);
            }
        }
    }
}
