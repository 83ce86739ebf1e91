// Replaces the app's HTTP gateway: one in-memory server on 127.0.0.1 for every API path, the raw token/logout calls and OSS objects.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Dispatches each request: known API paths (POST or GET, JSON body and query merged) to the
 * handlers of Users, Friends, Groups, Square and Money; PUT of any other path stores an OSS
 * object, GET of a stored path returns its bytes. Every API answer is HTTP 200 with
 * {"code":0,"message":..,"data":..}; a failure carries a non-zero code read by ApiErrorHandler.
 * HTTP/1.1 is read off the socket here: the OSS client sends an address endpoint's objects as
 * "PUT //key", a request target that the JDK's own HTTP server refuses in some JDK 17 builds.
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
    /** Outside services served beside the gateway: their answer is the data itself, without the envelope. */
    static final Map<String, Api> plainRoutes = new HashMap<>();
    private static ServerSocket server;
    static int port;

    static {
        Users.register();
        Friends.register();
        Groups.register();
        Square.register();
        Money.register();
        Regeo.register();
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8580);
        log("gateway replacement listening on http://127.0.0.1:" + port + "/");
    }

    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        ServerSocket listen = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        server = listen;
        GatewayServer.port = listen.getLocalPort();
        ExecutorService connections = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "gateway-connection");
            t.setDaemon(true);
            return t;
        });
        new Thread(() -> {
            while (!listen.isClosed()) {
                try {
                    Socket socket = listen.accept();
                    connections.execute(() -> serve(socket));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
            connections.shutdownNow();
        }, "gateway").start();
    }

    public static synchronized void stop() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
                // already closed
            }
            server = null;
        }
    }

    /** One connection: requests one after another (keep-alive) until the client closes it. */
    private static void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            for (String line; (line = readLine(in)) != null; ) {
                String[] request = line.split(" ");
                if (request.length < 3) {
                    continue;
                }
                Map<String, String> headers = new HashMap<>();
                for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                    int colon = h.indexOf(':');
                    if (colon > 0) {
                        headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
                    }
                }
                Exchange ex = new Exchange(request[0], request[1], headers, readBody(in, headers));
                handle(ex);
                out.write(("HTTP/1.1 " + ex.status + " " + (ex.status == 200 ? "OK" : "Error") + "\r\n").getBytes(StandardCharsets.UTF_8));
                ex.responseHeaders.put("Content-Length", String.valueOf(ex.response.length));
                for (Map.Entry<String, String> h : ex.responseHeaders.entrySet()) {
                    out.write((h.getKey() + ": " + h.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
                }
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
                out.write(ex.response);
                out.flush();
                if ("close".equalsIgnoreCase(headers.get("connection"))) {
                    return;
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    /** One line of the request head without its CRLF, or null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                return null;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("UTF-8");
    }

    /** The body as Content-Length or chunked transfer gives it. */
    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            for (int size; (size = Integer.parseInt(readLine(in).replaceAll(";.*", "").trim(), 16)) > 0; ) {
                body.write(in.readNBytes(size));
                readLine(in);
            }
            while (!readLine(in).isEmpty()) {
                // trailers
            }
        } else if (headers.containsKey("content-length")) {
            body.write(in.readNBytes(Integer.parseInt(headers.get("content-length"))));
        }
        return body.toByteArray();
    }

    /** One request as read off the socket, and the answer handle() gives it. */
    static class Exchange {
        final String method;
        final String target;
        final Map<String, String> headers;
        final byte[] body;
        int status;
        final Map<String, String> responseHeaders = new LinkedHashMap<>();
        byte[] response = new byte[0];

        Exchange(String method, String target, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.target = target;
            this.headers = headers;
            this.body = body;
        }

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }
    }

    /** The address the app reaches this server by, with a trailing slash. */
    static String base() {
        return "http://127.0.0.1:" + port + "/";
    }

    static void log(String line) {
        System.out.println("[gateway] " + line);
    }

    private static void handle(Exchange ex) throws IOException {
        try {
            String method = ex.method;
            // the request target as sent: an OSS upload's "//key" would parse as an authority
            String path = ex.target.replaceAll("[?#].*", "").replaceAll("^/+", "");
            byte[] in = ex.body;
            if ("PUT".equals(method)) {
                Store.putObject(path, in, ex.header("Content-Type"));
                ex.responseHeaders.put("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(in)) + "\"");
                ex.responseHeaders.put("x-oss-request-id", Store.newId());
                send(ex, 200, null, new byte[0]);
                return;
            }
            Api api = routes.containsKey(path) ? routes.get(path) : plainRoutes.get(path);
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
                if (plainRoutes.containsKey(path)) {
                    out = data.getAsJsonObject();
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

    private static void send(Exchange ex, int status, String type, byte[] body) {
        if (type != null) {
            ex.responseHeaders.put("Content-Type", type);
        }
        ex.status = status;
        ex.response = body;
    }

    /** One request: its JSON body and query merged into one object, its token and its path tail. */
    static class Req {
        final JsonObject body;
        final String token;
        final String tail;
        final String path;

        Req(Exchange ex, String path, String tail, byte[] in) throws IOException {
            this.path = path;
            this.tail = tail;
            this.token = ex.header("token");
            JsonObject b = new JsonObject();
            String text = new String(in, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                b = JsonParser.parseString(text).getAsJsonObject();
            }
            int mark = ex.target.indexOf('?');
            String query = mark < 0 ? null : ex.target.substring(mark + 1).replaceAll("#.*", "");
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

    /** One page of a list, pages counted from 1; a page size of 0 asks for every row. */
    static <T> java.util.List<T> page(java.util.List<T> all, Req q, int defSize) {
        int size = q.i("pageSize", defSize);
        if (size <= 0) {
            return all;
        }
        int from = Math.max(0, (q.i("page", 1) - 1) * size);
        return from >= all.size() ? new java.util.ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }
}
