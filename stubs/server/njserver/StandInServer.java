// Stands in for the app's server (no such host here): JDK HttpServer + Gson, state in memory, seeded from seed*.json.
package njserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers {code, msg, data} (200 = success) on the loopback address. Endpoints are "METHOD path" → handler,
 * registered with {@link #open} (no sign-in needed) or {@link #user} (a valid `token` header needed, else 401).
 * Files under DIR/pages are served as they are (GET /static/x.html → DIR/pages/static/x.html); a handler of a page
 * answers a {@link Page}, and an upload (a row of "uploads") is served at its url with its bytes.
 */
public class StandInServer {

    /** One endpoint: the request and the signed-in user (null on open endpoints without a token) → the data. */
    public interface Handler {
        Object handle(Req req, JsonObject user);
    }

    /** Thrown by a handler to answer a non-200 code with a message. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A handler's answer sent as it is: a page made from the state (a failure then shows as a page too). */
    public static class Page {
        final String type;
        final byte[] bytes;

        private Page(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }

        /** A plain HTML page with the title as its title and heading. */
        public static Page html(String title, String body) {
            return new Page("text/html; charset=utf-8", ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>").getBytes(UTF_8));
        }
    }

    public static class Req {
        public final String method, path, token;
        public final Map<String, String> query;
        /** The JSON body, or the form fields as strings; empty when there is none. */
        public final JsonObject body;
        /** The body as it came (an upload's multipart bytes). */
        public final byte[] raw;

        Req(String method, String path, String token, Map<String, String> query, JsonObject body, byte[] raw) {
            this.method = method;
            this.path = path;
            this.token = token;
            this.query = query;
            this.body = body;
            this.raw = raw;
        }

        /** A body field (as a string) or else a query parameter; null when neither is given. */
        public String arg(String name) {
            JsonElement e = body.get(name);
            return e != null && e.isJsonPrimitive() ? e.getAsString() : query.get(name);
        }

        public String need(String name) {
            String v = arg(name);
            if (v == null || v.isEmpty()) throw new Fail(400, "缺少参数 " + name);
            return v;
        }
    }

    private final Gson gson = new Gson();
    private final Path dir;
    private JsonObject db;
    private final Map<String, Handler> open = new HashMap<>(), user = new HashMap<>();
    private final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> sms = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;

    /** Starts on the port (0 = any free one) with seed and pages from stubs/server under the working directory. */
    public StandInServer(int port) throws IOException {
        this(port, Paths.get("stubs/server"));
    }

    /** DIR holds seed.json and each area's seed-*.json (else /seed.json on the class path) and pages/. */
    public StandInServer(int port, Path dir) throws IOException {
        this.dir = dir;
        reset();
        Accounts.install(this);
        Home.install(this);
        Patients.install(this);
        Hospitals.install(this);
        Appointments.install(this);
        Payments.install(this);
        Clinics.install(this);
        Reports.install(this);
        SelfService.install(this);
        Services.install(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Back to the seed: the tables of every seed file (a table in several files gets all their rows), no sessions. */
    public synchronized void reset() throws IOException {
        db = new JsonObject();
        tokens.clear();
        sms.clear();
        List<Path> seeds = new ArrayList<>();
        if (Files.isDirectory(dir)) try (DirectoryStream<Path> d = Files.newDirectoryStream(dir, "seed*.json")) {
            d.forEach(seeds::add);
        }
        Collections.sort(seeds);
        if (seeds.isEmpty()) {
            InputStream in = StandInServer.class.getResourceAsStream("/seed.json");
            if (in == null) throw new FileNotFoundException(dir.resolve("seed.json").toString());
            merge(in);
        }
        for (Path p : seeds) merge(Files.newInputStream(p));
    }

    private void merge(InputStream in) throws IOException {
        try (Reader r = new InputStreamReader(in, UTF_8)) {
            JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> table(e.getKey()).addAll(e.getValue().getAsJsonArray()));
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StandInServer s = args.length > 1 ? new StandInServer(port, Paths.get(args[1])) : new StandInServer(port);
        System.out.println("root_url " + s.url());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The root_url the app is to use (no "/" at the end: the app appends "/static/…"). */
    public String url() {
        InetAddress a = http.getAddress().getAddress();
        String host = a instanceof Inet6Address ? "[" + a.getHostAddress() + "]" : a.getHostAddress();
        return "http://" + host + ":" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public void open(String methodAndPath, Handler h) {
        open.put(methodAndPath, h);
    }

    public void user(String methodAndPath, Handler h) {
        user.put(methodAndPath, h);
    }

    /** A list of the seed by name (made empty if the seed has none); handlers change its rows in place. */
    public synchronized JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** The first row of the table whose field has the value (compared as strings), or null. */
    public synchronized JsonObject row(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && v.isJsonPrimitive() && v.getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Issues a new token for the user. */
    public String signIn(JsonObject u) {
        String t = UUID.randomUUID().toString();
        tokens.put(t, u);
        return t;
    }

    /** Ends every session of the user. */
    public void signOut(JsonObject u) {
        tokens.values().removeIf(v -> v == u);
    }

    /** The SMS gateway: makes a 6-digit code for the phone and keeps it, as if sent. */
    public String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        sms.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    /** The code last sent to the phone (what its owner reads), or null. */
    public String lastSmsCode(String phone) {
        return sms.get(phone);
    }

    /** Accepts the code last sent to the phone once, else fails. */
    public void checkSms(String phone, String code) {
        if (code == null || !sms.remove(phone, code)) throw new Fail(400, "验证码错误");
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), key = ex.getRequestMethod() + " " + path;
        Path pages = dir.resolve("pages"), page = pages.resolve(path.substring(1)).normalize();
        if (!open.containsKey(key) && !user.containsKey(key) && page.startsWith(pages) && Files.isRegularFile(page)) {
            String type = URLConnection.guessContentTypeFromName(page.toString());
            send(ex, type == null ? "text/html; charset=utf-8" : type, Files.readAllBytes(page));
            return;
        }
        JsonObject upload = ex.getRequestMethod().equals("GET") ? row("uploads", "url", url() + path) : null;
        if (upload != null) {
            send(ex, upload.get("type").getAsString(), Base64.getDecoder().decode(upload.get("content").getAsString()));
            return;
        }
        byte[] raw = ex.getRequestBody().readAllBytes();
        String text = new String(raw, UTF_8).trim();
        JsonObject env = new JsonObject();
        try {
            JsonObject body = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) decode(text).forEach(body::addProperty);
            Map<String, String> query = decode(ex.getRequestURI().getRawQuery());
            // A page opened in a browser names its user in the query (the app's web screen sends the header as well).
            String token = ex.getRequestHeaders().getFirst("token");
            Req req = new Req(ex.getRequestMethod(), path, token != null ? token : query.get("token"), query, body, raw);
            JsonObject u = req.token == null ? null : tokens.get(req.token);
            Handler h = user.get(key);
            if (h != null && u == null) throw new Fail(401, "请先登录");
            if (h == null) h = open.get(key);
            if (h == null) throw new Fail(404, "无此接口 " + key);
            Object data;
            synchronized (this) {
                data = h.handle(req, u);
            }
            if (data instanceof Page) {
                send(ex, ((Page) data).type, ((Page) data).bytes);
                return;
            }
            env.addProperty("code", 200);
            env.addProperty("msg", "成功");
            env.add("data", gson.toJsonTree(data));
        } catch (Fail f) {
            if (path.endsWith(".html")) {
                Page p = Page.html(f.getMessage(), "");
                send(ex, p.type, p.bytes);
                return;
            }
            env.addProperty("code", f.code);
            env.addProperty("msg", f.getMessage());
        } catch (RuntimeException e) {
            env.addProperty("code", 500);
            env.addProperty("msg", String.valueOf(e));
        }
        send(ex, "application/json; charset=utf-8", gson.toJson(env).getBytes(UTF_8));
    }

    private static Map<String, String> decode(String form) {
        Map<String, String> m = new HashMap<>();
        if (form != null && !form.isEmpty()) for (String kv : form.split("&")) {
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
