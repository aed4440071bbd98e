// Stand-in for the game's server (not rebuilt): a plain HTTP server on 127.0.0.1 with in-memory state,
// seeded at start. Every route answers in the ApiResponse shape {error, message, data (JSON text)}.
// The tests and the start command bring it up and point ApiUrls at it through -Dapi.base.url.
package gameserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameServer {

    /** One request as a route sees it. */
    public static class Req {
        public final String route;
        public final JSONObject body;
        public final Map<String, String> query;
        public final String token;

        Req(String route, JSONObject body, Map<String, String> query, String token) {
            this.route = route;
            this.body = body;
            this.query = query;
            this.token = token;
        }

        public String str(String key) {
            return body.getString(key);
        }

        public int num(String key) {
            Integer v = body.getInteger(key);
            return v == null ? 0 : v;
        }
    }

    /** A route's answer. */
    public static class Resp {
        final int error;
        final String message;
        final Object data;

        Resp(int error, String message, Object data) {
            this.error = error;
            this.message = message;
            this.data = data;
        }
    }

    public interface Route {
        Resp handle(Req req);
    }

    private static GameServer instance;

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    /** Routes answered with a bare HTTP status (e.g. 401, 404) until cleared. */
    public final Map<String, Integer> httpStatus = Collections.synchronizedMap(new HashMap<String, Integer>());
    /** Every request seen, in order ("route" plus body), for the tests. */
    public final List<Req> requests = Collections.synchronizedList(new ArrayList<Req>());
    public final State state = new State();

    private GameServer() throws IOException {
        String base = System.getProperty("api.base.url", "http://127.0.0.1:0/");
        int port = java.net.URI.create(base).getPort();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Math.max(port, 0)), 0);
        server.createContext("/", this::serve);
        server.createContext("/img/", Routes::image);
        Routes.register(this);
        server.start();
    }

    /** Starts the server once per JVM on the port of api.base.url (any free one without it) and points the app at it. */
    public static synchronized GameServer start() {
        if (instance == null) {
            try {
                instance = new GameServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("api.base.url", instance.baseUrl());
        }
        return instance;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void route(String name, Route route) {
        routes.put(name, route);
    }

    /** Requests seen for one route. */
    public List<Req> seen(String route) {
        List<Req> out = new ArrayList<>();
        synchronized (requests) {
            for (Req r : requests) {
                if (r.route.equals(route)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    public static Resp ok(Object data) {
        return new Resp(0, "", data);
    }

    public static Resp fail(int error, String message) {
        return new Resp(error, message, null);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String route = path.startsWith("/api/") ? path.substring(5) : path.substring(1);
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth == null ? null : auth.substring(auth.indexOf(' ') + 1);
        String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        JSONObject body = text.trim().startsWith("{") ? JSON.parseObject(text) : new JSONObject();
        Req req = new Req(route, body, query, token);
        requests.add(req);
        Integer status = httpStatus.get(route);
        Route handler = routes.get(route);
        byte[] out;
        int code;
        if (status != null) {
            code = status;
            out = new byte[0];
        } else if (handler == null) {
            code = 200;
            out = new byte[0];
        } else {
            Resp resp;
            synchronized (state) {
                resp = handler.handle(req);
            }
            JSONObject json = new JSONObject();
            json.put("error", resp.error);
            json.put("message", resp.message);
            json.put("data", resp.data == null ? "" : resp.data instanceof String ? resp.data : JSON.toJSONString(resp.data));
            code = 200;
            out = json.toJSONString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            map.put(key, URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }
}
