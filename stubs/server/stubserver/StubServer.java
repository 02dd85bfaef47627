// A small working replacement for the app's HTTP server, which can't be had here (README).
// Serves the paths the app calls from seed.json plus what users post, kept while it runs.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StubServer {

    /** The port of the app's setting R.string.server_addr. */
    public static final int PORT = 18765;

    /** One path: the request's parameters in, the JSON reply out. */
    public interface Route {
        JsonElement handle(Map<String, String> p);
    }

    private final Map<String, Route> routes = new HashMap<>();
    /** Paths that answer a file (bytes) instead of JSON; null means no such file. */
    private final Map<String, java.util.function.Function<Map<String, String>, byte[]>> files = new HashMap<>();
    /** The seed data and everything posted since, one JSON tree. */
    public final JsonObject data;
    private int lastId = 1000;
    private HttpServer http;

    public StubServer() {
        data = read("seed.json");
        CommentRoutes.register(this);
        FavouriteRoutes.register(this);
        ActionRoutes.register(this);
        HomeRoutes.register(this);
        MineRoutes.register(this);
        RadioRoutes.register(this);
        AlbumRoutes.register(this);
        TopicRoutes.register(this);
        PlayRoutes.register(this);
    }

    private static JsonObject read(String resource) {
        InputStream in = StubServer.class.getResourceAsStream(resource);
        return new JsonParser().parse(new InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Adds the collections of another seed file (one per area: seed-AREA.json) to the data. */
    void seed(String resource) {
        for (Map.Entry<String, JsonElement> e : read(resource).entrySet()) {
            data.add(e.getKey(), e.getValue());
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new StubServer().start(port);
        System.out.println("server replacement on http://127.0.0.1:" + port);
    }

    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    void file(String path, java.util.function.Function<Map<String, String>, byte[]> file) {
        files.put(path, file);
    }

    private void serve(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(readAll(ex.getRequestBody()), "UTF-8"), p);
        Route route = routes.get(ex.getRequestURI().getPath());
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            // a route ending in "/" serves every path below it, the rest of the path as "path"
            if (route == null && e.getKey().endsWith("/") && ex.getRequestURI().getPath().startsWith(e.getKey())) {
                route = e.getValue();
                p.put("path", ex.getRequestURI().getPath().substring(e.getKey().length()));
            }
        }
        byte[] body;
        int code = 200;
        if (files.containsKey(ex.getRequestURI().getPath())) {
            synchronized (this) {
                body = files.get(ex.getRequestURI().getPath()).apply(p);
            }
            code = body == null ? 404 : 200;
            body = body == null ? new byte[0] : body;
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(code, body.length);
            ex.getResponseBody().write(body);
            ex.getResponseBody().close();
            return;
        } else if (route == null) {
            code = 404;
            body = "{\"rt\":\"0\",\"des\":\"no such path\"}".getBytes("UTF-8");
        } else {
            JsonElement reply;
            synchronized (this) {
                reply = route.handle(p);
            }
            body = reply.toString().getBytes("UTF-8");
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void parse(String query, Map<String, String> p) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) != -1;) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    // ---- helpers for the routes ----

    /** A collection of the data; created empty when the seed has none. */
    JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    String nextId() {
        return String.valueOf(++lastId);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static String arg(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("rt", "1");
        o.addProperty("des", "成功");
        return o;
    }

    static JsonObject ok(JsonElement con) {
        JsonObject o = ok();
        o.add("con", con);
        return o;
    }

    static JsonObject refuse(String des) {
        JsonObject o = new JsonObject();
        o.addProperty("rt", "0");
        o.addProperty("des", des);
        return o;
    }

    /** The items of list whose key equals value. */
    static JsonArray where(JsonArray list, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            if (value.equals(str(e.getAsJsonObject(), key))) {
                out.add(e);
            }
        }
        return out;
    }

    static JsonObject find(JsonArray list, String key, String value) {
        JsonArray found = where(list, key, value);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    /** Up to size items after the one whose id is after (all from the start when after is empty or "0"). */
    static JsonArray pageAfter(JsonArray list, String after, int size) {
        JsonArray out = new JsonArray();
        boolean started = after.isEmpty() || "0".equals(after);
        for (JsonElement e : list) {
            if (started && out.size() < size) {
                out.add(e);
            } else if (after.equals(str(e.getAsJsonObject(), "id"))) {
                started = true;
            }
        }
        return out;
    }

    static JsonArray newestFirst(JsonArray list) {
        JsonArray out = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            out.add(list.get(i));
        }
        return out;
    }

    static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
