// Replaces the app's HTTP gateway: one in-memory server on 127.0.0.1 for every API path, the raw token/logout calls and OSS objects.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Dispatches each request: known API paths (POST or GET, JSON body and query merged) to the
 * handlers of Users, Friends, Groups, Square and Money; PUT of any other path stores an OSS
 * object, GET of a stored path returns its bytes. Every API answer is HTTP 200 with
 * {"code":0,"message":..,"data":..}; a failure carries a non-zero code read by ApiErrorHandler.
 */
public class GatewayServer {

    /** One endpoint: reads the request, changes the state and returns the "data" part (or null). */
    interface Api {
        JsonElement call(Req q);
    }

    /** A failed call: the code and message go out in the JSON envelope. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final Map<String, Api> routes = new HashMap<>();
    /** Paths that end in one parameter segment, e.g. v1/contacts/personal/blacklist/list/{uid}. */
    static final Map<String, Api> prefixRoutes = new HashMap<>();
    private static HttpServer server;
    static int port;

    static {
        Users.register();
        Friends.register();
        Groups.register();
        Square.register();
        Money.register();
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8580);
        log("gateway replacement listening on http://127.0.0.1:" + port + "/");
    }

    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        GatewayServer.port = server.getAddress().getPort();
        server.createContext("/", GatewayServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The address the app reaches this server by, with a trailing slash. */
    static String base() {
        return "http://127.0.0.1:" + port + "/";
    }

    static void log(String line) {
        System.out.println("[gateway] " + line);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            // an OSS upload asks for "//key": the first segment then parses as an authority
            String authority = ex.getRequestURI().getRawAuthority();
            String path = ((authority == null ? "" : authority) + ex.getRequestURI().getRawPath()).replaceAll("^/+", "");
            byte[] in = readAll(ex.getRequestBody());
            if ("PUT".equals(method)) {
                Store.putObject(path, in, ex.getRequestHeaders().getFirst("Content-Type"));
                ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(in)) + "\"");
                ex.getResponseHeaders().set("x-oss-request-id", Store.newId());
                send(ex, 200, null, new byte[0]);
                return;
            }
            Api api = routes.get(path);
            String tail = null;
            int slash = path.lastIndexOf('/');
            if (api == null && slash > 0 && prefixRoutes.containsKey(path.substring(0, slash))) {
                api = prefixRoutes.get(path.substring(0, slash));
                tail = URLDecoder.decode(path.substring(slash + 1), "UTF-8");
            }
            if (api == null) {
                Store.Blob blob = "GET".equals(method) ? Store.getObject(path) : null;
                if (blob != null) {
                    send(ex, 200, blob.type, blob.bytes);
                } else {
                    send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Req q = new Req(ex, path, tail, in);
            JsonObject out = new JsonObject();
            try {
                JsonElement data;
                synchronized (Store.class) {
                    Money.sweep();
                    data = api.call(q);
                }
                out.addProperty("code", 0);
                out.addProperty("message", "success");
                if (data != null) {
                    out.add("data", data);
                }
            } catch (Fail f) {
                out.addProperty("code", f.code);
                out.addProperty("message", f.getMessage());
            }
            log(method + " /" + path + " -> " + out.get("code"));
            send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    /** One request: its JSON body and query merged into one object, its token and its path tail. */
    static class Req {
        final JsonObject body;
        final String token;
        final String tail;
        final String path;

        Req(HttpExchange ex, String path, String tail, byte[] in) throws IOException {
            this.path = path;
            this.tail = tail;
            this.token = ex.getRequestHeaders().getFirst("token");
            JsonObject b = new JsonObject();
            String text = new String(in, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                b = JsonParser.parseString(text).getAsJsonObject();
            }
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        b.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            this.body = b;
        }

        /** The signed-in user named by the token header; without a valid one the app logs out (10402). */
        Store.User me() {
            Store.User u = token == null ? null : Store.tokens.get(token);
            if (u == null) {
                throw new Fail(10402, "登录已失效，请重新登录");
            }
            return u;
        }

        String s(String key) {
            JsonElement e = body.get(key);
            if (e == null || e.isJsonNull()) {
                return null;
            }
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** The first of the keys that the request carries. */
        String any(String... keys) {
            for (String k : keys) {
                String v = s(k);
                if (v != null && !v.isEmpty()) {
                    return v;
                }
            }
            return null;
        }

        String need(String key) {
            String v = s(key);
            if (v == null || v.isEmpty()) {
                throw new Fail(2000, "缺少参数 " + key);
            }
            return v;
        }

        int i(String key, int def) {
            String v = s(key);
            if (v == null || v.isEmpty()) {
                return def;
            }
            if ("true".equals(v) || "false".equals(v)) {
                return "true".equals(v) ? 1 : 0;
            }
            return (int) Double.parseDouble(v);
        }

        JsonArray a(String key) {
            JsonElement e = body.get(key);
            if (e != null && e.isJsonPrimitive() && e.getAsString().startsWith("[")) {
                e = JsonParser.parseString(e.getAsString());
            }
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }
    }

    // ---- shared JSON helpers ----

    /** An object from alternating keys and values (String, Number, Boolean, JsonElement or null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v == null) {
            o.add(k, null);
        } else if (v instanceof JsonElement) {
            o.add(k, (JsonElement) v);
        } else if (v instanceof Number) {
            o.addProperty(k, (Number) v);
        } else if (v instanceof Boolean) {
            o.addProperty(k, (Boolean) v);
        } else {
            o.addProperty(k, v.toString());
        }
    }

    static JsonArray strings(Iterable<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }

    /** One page of a list, pages counted from 1. */
    static <T> java.util.List<T> page(java.util.List<T> all, Req q, int defSize) {
        int size = Math.max(1, q.i("pageSize", defSize));
        int from = Math.max(0, (q.i("page", 1) - 1) * size);
        return from >= all.size() ? new java.util.ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }
}
