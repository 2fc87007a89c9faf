/*
 * Stand-in for the app's REST backend (the server behind CommonConstants.BASE_URL and the other URL
 * constants). A small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver + Gson) that answers the
 * endpoints the app calls from an in-memory store seeded from stubs/server/seed.json: login checks
 * passwords and issues tickets, ticketed calls are checked, lists page by the parameters sent,
 * writes change what later reads return and files (uploads, the seed's zips) are served with Range
 * support. Run alone: java ... stubserver.BackendServer [port].
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.ToLongFunction;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BackendServer {

    interface Handler { Object handle(Req r) throws ApiError; }

    /** An error answer: HTTP status plus the {errorCode, message, data} body the app reads. */
    static class ApiError extends Exception {
        final int status, code; final Object data;
        ApiError(int status, int code, String message) { this(status, code, message, null); }
        ApiError(int status, int code, String message, Object data) {
            super(message); this.status = status; this.code = code; this.data = data;
        }
    }

    /** A non-JSON answer (files, images); range is the Content-Range of a partial answer. */
    static class Raw {
        final String type; final byte[] bytes; String range;
        Raw(String type, byte[] bytes) { this.type = type; this.bytes = bytes; }
    }

    static class Session {
        final String ticket, device; final JsonObject user;
        Session(String ticket, JsonObject user, String device) { this.ticket = ticket; this.user = user; this.device = device; }
    }

    private static class Route {
        final String method; final String[] segs; final boolean open; final Handler h;
        Route(String method, String path, boolean open, Handler h) {
            this.method = method; this.segs = path.split("/"); this.open = open; this.h = h;
        }
    }

    /** One request: normalised path, lenient query, raw body, the ticket's user and the * path parts. */
    class Req {
        String method, path; final Map<String, String> q = new HashMap<>();
        final List<String> vars = new ArrayList<>();
        HttpExchange ex; byte[] raw; JsonObject user; Session session;

        String s(String k) { return q.get(k); }
        String s(String k, String def) { String v = q.get(k); return v == null || v.isEmpty() ? def : v; }
        long l(String k, long def) {
            try { return Long.parseLong(s(k, "").trim()); } catch (NumberFormatException e) { return def; }
        }
        int i(String k, int def) { return (int) l(k, def); }
        String header(String k) { return ex.getRequestHeaders().getFirst(k); }
        JsonElement json() {
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) return new JsonObject();
            JsonReader reader = new JsonReader(new StringReader(text));
            reader.setLenient(true);
            try { return JsonParser.parseReader(reader); } catch (RuntimeException e) { return new JsonObject(); }
        }
        JsonObject body() { JsonElement e = json(); return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject(); }
        String uid() { return user.get("user_id").getAsString(); }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    final JsonObject db;
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private long nextId = 100000;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        db = loadSeed(baseUrlFor(http.getAddress().getPort()));
        AccountApi.register(this);
        HomeApi.register(this);
        CommunityApi.register(this);
        StudyApi.register(this);
        CourseApi.register(this);
        ElectiveApi.register(this);
        ExamApi.register(this);
        QaApi.register(this);
        WeiboApi.register(this);
        NoticeApi.register(this);
        TrainingApi.register(this);
        MallApi.register(this);
        DownloadApi.register(this);
        SettingsApi.register(this);
        open("GET", "img/*", r -> new Raw("image/png", placeholderPng(r.vars.get(0))));
        open("GET", "files/*", r -> {
            byte[] b = files.get(r.vars.get(0));
            if (b == null) throw new ApiError(404, 404, "No such file");
            return ranged(new Raw("application/octet-stream", b), r.header("Range"));
        });
        for (JsonObject f : objects(list("files"))) files.put(str(f, "name"), zip(f.getAsJsonObject("entries")));
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
    }

    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot start on port " + port, e);
        }
    }

    public String baseUrl() { return baseUrlFor(port()); }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(s.baseUrl());
    }

    private static String baseUrlFor(int port) { return "http://127.0.0.1:" + port + "/api/"; }

    void on(String method, String path, Handler h) { routes.add(new Route(method, path, false, h)); }

    void open(String method, String path, Handler h) { routes.add(new Route(method, path, true, h)); }

    // ---- request handling ----

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object result;
        try (InputStream in = ex.getRequestBody()) {
            Req r = parse(ex, in.readAllBytes());
            synchronized (this) {
                result = dispatch(r);
            }
        } catch (ApiError e) {
            status = e.status;
            JsonObject err = new JsonObject();
            err.addProperty("errorCode", e.code);
            err.addProperty("message", e.getMessage());
            err.add("data", GSON.toJsonTree(e.data));
            err.add("exceptionTrace", null);
            result = err;
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            result = map("errorCode", 500, "message", String.valueOf(e));
        }
        Raw raw = result instanceof Raw ? (Raw) result
                : new Raw("application/json; charset=utf-8", (result == null ? "{}" : GSON.toJson(result)).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        if (raw.range != null) {
            status = 206;
            ex.getResponseHeaders().set("Content-Range", raw.range);
        }
        ex.sendResponseHeaders(status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.bytes);
        }
    }

    private Req parse(HttpExchange ex, byte[] body) {
        Req r = new Req();
        r.ex = ex;
        r.raw = body;
        r.method = ex.getRequestMethod().toUpperCase();
        String uri = ex.getRequestURI().toString();
        int qm = uri.indexOf('?');
        String path = qm < 0 ? uri : uri.substring(0, qm);
        path = path.replaceAll("/+", "/").replaceAll("^/|/$", "");
        r.path = path.startsWith("api/") ? path.substring(4) : path.equals("api") ? "" : path;
        if (qm >= 0) {
            for (String pair : uri.substring(qm + 1).split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                r.q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return r;
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    private Object dispatch(Req r) throws ApiError {
        String[] segs = r.path.split("/", -1);
        boolean pathKnown = false;
        for (Route route : routes) {
            if (!matches(route.segs, segs, r.vars)) continue;
            pathKnown = true;
            if (!route.method.equals(r.method)) continue;
            if (!route.open) authenticate(r);
            else lookupSession(r);
            return route.h.handle(r);
        }
        throw new ApiError(pathKnown ? 405 : 404, 404, "No such endpoint: " + r.method + " " + r.path);
    }

    private static boolean matches(String[] pattern, String[] segs, List<String> vars) {
        vars.clear();
        boolean tailWild = pattern.length > 0 && pattern[pattern.length - 1].equals("**");
        if (tailWild ? segs.length < pattern.length - 1 : pattern.length != segs.length) return false;
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].equals("**")) {
                vars.add(String.join("/", Arrays.copyOfRange(segs, i, segs.length)));
                return true;
            }
            if (pattern[i].equals("*")) vars.add(segs[i]);
            else if (!pattern[i].equals(segs[i])) return false;
        }
        return true;
    }

    private void lookupSession(Req r) {
        Session s = sessions.get(r.header("ticket"));
        if (s != null) { r.session = s; r.user = s.user; }
    }

    private void authenticate(Req r) throws ApiError {
        lookupSession(r);
        if (r.user == null) throw new ApiError(403, 10006, "Your session has ended, please log in again");
        String tenantId = r.header("tenantId");
        if (tenantId != null && !tenantId.isEmpty() && !tenantId.equals(tenantOf(r.user).get("tenantId").getAsString()))
            throw new ApiError(403, 10006, "The ticket belongs to another tenant");
    }

    // ---- store helpers ----

    private JsonObject loadSeed(String base) throws IOException {
        String prop = System.getProperty("backend.seed");
        for (String p : prop != null ? new String[]{prop} : new String[]{"stubs/server/seed.json", "../stubs/server/seed.json"}) {
            File f = new File(p);
            if (f.isFile()) {
                JsonObject seed = readSeed(f, base);
                // each area's seed-<area>.json beside it adds to the lists and maps of the main seed
                File[] parts = f.getAbsoluteFile().getParentFile().listFiles((d, n) -> n.matches("seed-.+\\.json"));
                Arrays.sort(parts);
                for (File part : parts)
                    for (Map.Entry<String, JsonElement> e : readSeed(part, base).entrySet()) {
                        JsonElement have = seed.get(e.getKey());
                        if (have != null && have.isJsonArray() && e.getValue().isJsonArray()) have.getAsJsonArray().addAll(e.getValue().getAsJsonArray());
                        else if (have != null && have.isJsonObject() && e.getValue().isJsonObject())
                            for (Map.Entry<String, JsonElement> m : e.getValue().getAsJsonObject().entrySet()) have.getAsJsonObject().add(m.getKey(), m.getValue());
                        else seed.add(e.getKey(), e.getValue());
                    }
                return seed;
            }
        }
        throw new IOException("seed.json not found (set -Dbackend.seed=...)");
    }

    private static JsonObject readSeed(File f, String base) throws IOException {
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("\"@/", "\"" + base)).getAsJsonObject();
    }

    synchronized long newId() { return nextId++; }

    /** The last code the stand-in "sent" by SMS to a phone (none leaves this machine): what its owner would read. */
    public synchronized String lastSms(String phone) { return str(obj("sms"), phone); }

    /** One part of the store as JSON (e.g. what was uploaded), as a user of the backend would look it up. */
    public synchronized String stored(String name) { return GSON.toJson(db.get(name)); }

    JsonArray list(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** A per-key map inside the store, e.g. obj("signins") keyed by user id. */
    JsonObject obj(String name) {
        if (!db.has(name)) db.add(name, new JsonObject());
        return db.getAsJsonObject(name);
    }

    /** The array under key in o, created when missing. */
    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    static boolean contains(JsonArray a, String v) {
        for (JsonElement e : a) if (e.getAsString().equals(v)) return true;
        return false;
    }

    static void remove(JsonArray a, String v) {
        for (int i = a.size() - 1; i >= 0; i--) if (a.get(i).getAsString().equals(v)) a.remove(i);
    }

    JsonObject find(String listName, String key, String value) {
        for (JsonElement e : list(listName)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    JsonObject need(String listName, String key, String value, String what) throws ApiError {
        JsonObject o = find(listName, key, value);
        if (o == null) throw new ApiError(400, 400, what + " not found");
        return o;
    }

    JsonObject user(String id) { return find("users", "user_id", id); }

    JsonObject tenantOf(JsonObject user) { return find("tenants", "code", user.get("tenant").getAsString()); }

    static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }

    static int num(JsonObject o, String k) {
        try { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0; } catch (RuntimeException e) { return 0; }
    }

    static String now() { return LocalDateTime.now().format(TIME); }

    static String newTicket() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** An ordered JSON object from key/value pairs. */
    static JsonObject map(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    // ---- paging ----

    /** Page style (index/page, 1-based) when sent, else cursor style (last_item_id, 0 = first page). */
    static <T> List<T> page(Req r, List<T> all, ToLongFunction<T> id, int defSize) {
        int size = r.i("size", r.i("page_count", r.i("page_size", r.i("cnt", defSize))));
        if (size <= 0) size = defSize;
        int from = 0;
        if (r.q.containsKey("index") || r.q.containsKey("page")) {
            from = Math.max(0, (r.i("index", r.i("page", 1)) - 1) * size);
        } else {
            long last = r.l("last_item_id", 0);
            if (last != 0) {
                boolean desc = all.size() > 1 && id.applyAsLong(all.get(0)) > id.applyAsLong(all.get(all.size() - 1));
                from = all.size();
                for (int i = 0; i < all.size(); i++) {
                    long v = id.applyAsLong(all.get(i));
                    if (v == last || (desc ? v < last : v > last)) { from = v == last ? i + 1 : i; break; }
                }
            }
        }
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    // ---- files ----

    /** The bytes of the first file part of a multipart/form-data body. */
    static byte[] filePart(Req r) throws ApiError {
        String type = String.valueOf(r.header("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) throw new ApiError(400, 400, "Expected a multipart upload");
        byte[] sep = ("--" + type.substring(b + 9).replace("\"", "").split("[;,]")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(r.raw, StandardCharsets.ISO_8859_1);
        String sepText = new String(sep, StandardCharsets.ISO_8859_1);
        int at = text.indexOf("filename=");
        if (at < 0) throw new ApiError(400, 400, "No file part");
        int start = text.indexOf("\r\n\r\n", at) + 4;
        int end = text.indexOf("\r\n" + sepText, start);
        if (start < 4 || end < 0) throw new ApiError(400, 400, "Malformed multipart body");
        return Arrays.copyOfRange(r.raw, start, end);
    }

    /** Stores an upload and returns the URL it is served at. */
    String storeFile(String ext, byte[] bytes) {
        String name = newId() + "." + ext;
        files.put(name, bytes);
        return baseUrl() + "files/" + name;
    }

    /** The part a "Range: bytes=from-[to]" header asks for (206 + Content-Range), else the whole file. */
    static Raw ranged(Raw whole, String range) throws ApiError {
        if (range == null || !range.matches("bytes=\\d+-\\d*")) return whole;
        String[] p = range.substring(6).split("-", -1);
        int n = whole.bytes.length, from = Integer.parseInt(p[0]);
        int to = p[1].isEmpty() ? n - 1 : Math.min(n - 1, Integer.parseInt(p[1]));
        if (from >= n || from > to) throw new ApiError(416, 416, "Range not satisfiable");
        Raw part = new Raw(whole.type, Arrays.copyOfRange(whole.bytes, from, to + 1));
        part.range = "bytes " + from + "-" + to + "/" + n;
        return part;
    }

    /** A zip of text entries (the seed's "files", e.g. an app package), built when the server starts. */
    static byte[] zip(JsonObject entries) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (Map.Entry<String, JsonElement> e : entries.entrySet()) {
                z.putNextEntry(new ZipEntry(e.getKey()));
                z.write(e.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A plain one-colour square (the colour follows the name), for every image URL in the seed. */
    static byte[] placeholderPng(String name) {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new IllegalStateException(e); }
        return out.toByteArray();
    }
}
