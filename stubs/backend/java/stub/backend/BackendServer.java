// Stands in for the app's backend (the API under /api/) and its log server (/pfdjuplogs.json,
// /uv.json), which can't be had. State lives in memory; the fixed data comes from data.json.
// Also serves /files/<name> (apks) and small HTML pages at /page/<id>. Binds 127.0.0.1 only.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Set<String> GET_PATHS = new HashSet<>(Arrays.asList(
            "user/get_config", "user/guest_login", "item/category", "assist/category", "item/lists", "assist/lists"));
    private static final Set<String> POST_PATHS = new HashSet<>(Arrays.asList(
            "user/get_user_info", "user/video_reward", "item/recommend", "item/report",
            "user/video_guide_config", "user/replenish_site_video_data"));
    private static final List<String> TASK_POSITIONS = Arrays.asList("index", "p1", "p2");
    private static final String[] LOG_FILES = {"pfdjuplogs.json", "uv.json"};

    private final JsonObject data;
    private final Path filesDir;
    private final Map<String, User> usersByDevice = new HashMap<>();
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, List<String>> logs = new HashMap<>();
    private int nextUserId = 10001;
    private HttpServer server;
    private ExecutorService executor;
    private volatile boolean verbose;

    static final class User {
        String userid;
        String deviceId;
        int coins;
        int todayVideos;
        int lookNum;
        LocalDate day = LocalDate.now();
        final Set<String> doneTasks = new HashSet<>();
        final List<String[]> reports = new ArrayList<>(); // {type, item_id}
    }

    /** An answer with code 0 and this message. */
    static final class ApiError extends RuntimeException {
        ApiError(String message) {
            super(message);
        }
    }

    /** Request parameters: the first value of each name (for the logic) and the last (what was signed). */
    static final class Params {
        final Map<String, String> first = new LinkedHashMap<>();
        final Map<String, String> last = new LinkedHashMap<>();

        String get(String name) {
            return first.get(name);
        }

        String require(String name) {
            String v = first.get(name);
            if (v == null || v.isEmpty()) {
                throw new ApiError("参数错误: " + name);
            }
            return v;
        }
    }

    public BackendServer(Path dataFile) {
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read " + dataFile, e);
        }
        Path parent = dataFile.toAbsolutePath().getParent();
        filesDir = parent == null ? Paths.get("files") : parent.resolve("files");
        for (String f : LOG_FILES) {
            logs.put(f, new ArrayList<>());
        }
    }

    public synchronized void start(int port) {
        if (server != null) {
            throw new IllegalStateException("already started");
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** The decoded data JSON strings posted so far to the given log file (pfdjuplogs.json or uv.json). */
    public List<String> logs(String fileName) {
        synchronized (logs) {
            List<String> l = logs.get(fileName);
            return l == null ? new ArrayList<>() : new ArrayList<>(l);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/backend/data.json");
        BackendServer backend = new BackendServer(dataFile);
        backend.verbose = true;
        backend.start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        System.out.println("stub backend on http://127.0.0.1:" + backend.port() + "/ (data " + dataFile + ")");
        new CountDownLatch(1).await();
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/api/")) {
                handleApi(ex, path.substring(5));
            } else if (path.equals("/" + LOG_FILES[0]) || path.equals("/" + LOG_FILES[1])) {
                handleLog(ex, path.substring(1));
            } else if (path.startsWith("/files/") && "GET".equals(ex.getRequestMethod())) {
                handleFile(ex, path.substring(7));
            } else if (path.startsWith("/page/") && "GET".equals(ex.getRequestMethod())) {
                handlePage(ex, path.substring(6));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found");
            }
        } catch (IllegalArgumentException e) { // bad percent-encoding
            send(ex, 400, "text/plain; charset=utf-8", "bad request: " + e.getMessage());
        } catch (Throwable e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "server error: " + e);
        } finally {
            ex.close();
        }
    }

    private void send(HttpExchange ex, int status, String contentType, String body) throws IOException {
        send(ex, status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        if (verbose) {
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + status);
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String readBody(HttpExchange ex) throws IOException {
        java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Parses a query string or form body; a part without '=' counts as absent (the app drops null values). */
    static Params parse(String raw) {
        Params p = new Params();
        if (raw == null || raw.isEmpty()) {
            return p;
        }
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String k = decode(part.substring(0, eq));
            String v = decode(part.substring(eq + 1));
            p.first.putIfAbsent(k, v);
            p.last.put(k, v);
        }
        return p;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** As ParamSigner: md5hex(base64NoWrap(sorted k=v, both URLEncoder-encoded, joined by &)).substring(5, 21). */
    static String sign(Map<String, String> params) {
        try {
            StringBuilder sb = new StringBuilder();
            for (String k : new TreeSet<>(params.keySet())) {
                if ("signature".equals(k)) {
                    continue;
                }
                sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(k, "UTF-8"))
                        .append('=').append(URLEncoder.encode(params.get(k), "UTF-8"));
            }
            String b64 = Base64.getEncoder().encodeToString(sb.toString().getBytes(StandardCharsets.UTF_8));
            byte[] md5 = MessageDigest.getInstance("MD5").digest(b64.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.substring(5, 21);
        } catch (UnsupportedEncodingException | java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the API ----

    private void handleApi(HttpExchange ex, String path) throws IOException {
        boolean get = GET_PATHS.contains(path);
        if (!get && !POST_PATHS.contains(path)) {
            sendApi(ex, 404, answer(0, "接口不存在: " + path, JsonNull.INSTANCE));
            return;
        }
        if (!ex.getRequestMethod().equals(get ? "GET" : "POST")) {
            sendApi(ex, 405, answer(0, "请求方式错误", JsonNull.INSTANCE));
            return;
        }
        String raw = get ? ex.getRequestURI().getRawQuery() : readBody(ex);
        Params p = parse(raw);
        JsonObject answer;
        try {
            if (!signed(p)) {
                throw new ApiError("签名错误");
            }
            p.require("device_id");
            synchronized (this) {
                answer = answer(1, "", call(path, p));
            }
        } catch (ApiError e) {
            answer = answer(0, e.getMessage(), JsonNull.INSTANCE);
        }
        sendApi(ex, 200, answer);
    }

    private static boolean signed(Params p) {
        String signature = p.last.get("signature");
        return signature != null && signature.equals(sign(p.last));
    }

    private void sendApi(HttpExchange ex, int status, JsonObject answer) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || !host.matches("[A-Za-z0-9.:\\[\\]-]+")) {
            host = "127.0.0.1:" + port();
        }
        String body = GSON.toJson(answer).replace("{base}", "http://" + host + "/");
        send(ex, status, "application/json; charset=utf-8", body);
    }

    private static JsonObject answer(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    private JsonElement call(String path, Params p) {
        switch (path) {
            case "user/get_config":
                return data.getAsJsonObject("config").deepCopy();
            case "user/guest_login": {
                String deviceId = p.get("device_id");
                User u = usersByDevice.get(deviceId);
                if (u == null) {
                    u = new User();
                    u.userid = String.valueOf(nextUserId++);
                    u.deviceId = deviceId;
                    u.coins = intOf(data.get("initial_coin"));
                    usersByDevice.put(deviceId, u);
                    usersById.put(u.userid, u);
                }
                return userInfo(rollDay(u));
            }
            case "user/get_user_info":
                return userInfo(user(p));
            case "user/video_reward": {
                User u = user(p);
                p.require("ad_type");
                String click = p.require("is_click");
                if (!click.equals("0") && !click.equals("1")) {
                    throw new ApiError("参数错误: is_click");
                }
                if (u.todayVideos >= dailyLimit()) {
                    throw new ApiError("今日观看次数已达上限");
                }
                int reward = intOf(data.get("reward_coin"));
                u.todayVideos++;
                u.lookNum++;
                u.coins += reward;
                JsonObject template = new JsonObject();
                template.addProperty("reward_coin", String.valueOf(reward));
                JsonObject o = new JsonObject();
                o.add("settlement_template", template);
                o.addProperty("today_video_num", String.valueOf(u.todayVideos));
                o.addProperty("total_coin", String.valueOf(u.coins));
                return o;
            }
            case "item/category":
            case "assist/category": {
                JsonElement list = data.getAsJsonObject("categories").get(p.require("type"));
                if (list == null) {
                    throw new ApiError("参数错误: type");
                }
                return listOf(list.deepCopy());
            }
            case "item/lists":
            case "assist/lists": {
                String cid = p.require("cid");
                String type = p.require("type");
                String cidType = categoryType(cid);
                JsonElement items = data.getAsJsonObject("items").get(cid);
                if (cidType == null || items == null) {
                    throw new ApiError("参数错误: cid");
                }
                if (!cidType.equals(type)) {
                    throw new ApiError("参数错误: type");
                }
                return listOf(items.deepCopy());
            }
            case "item/recommend": {
                JsonArray list = new JsonArray();
                for (JsonElement id : data.getAsJsonArray("recommend")) {
                    JsonObject item = item(id.getAsString());
                    if (item != null) {
                        list.add(item.deepCopy());
                    }
                }
                return listOf(list);
            }
            case "item/report": {
                User u = user(p);
                String type = p.require("type");
                String itemId = p.require("item_id");
                if (item(itemId) == null) {
                    throw new ApiError("参数错误: item_id");
                }
                u.reports.add(new String[]{type, itemId});
                return new JsonObject();
            }
            case "user/video_guide_config": {
                User u = user(p);
                String position = p.require("position");
                String num = p.require("num");
                if (!position.equals("all") && !TASK_POSITIONS.contains(position)) {
                    throw new ApiError("参数错误: position");
                }
                if (!num.equals("0") && !num.equals("1")) {
                    throw new ApiError("参数错误: num");
                }
                if (num.equals("1")) {
                    u.doneTasks.addAll(position.equals("all") ? TASK_POSITIONS : Arrays.asList(position));
                }
                JsonObject o = new JsonObject();
                for (String pos : TASK_POSITIONS) {
                    o.add(pos, u.doneTasks.contains(pos) ? JsonNull.INSTANCE : data.getAsJsonObject("tasks").get(pos).deepCopy());
                }
                return o;
            }
            case "user/replenish_site_video_data":
                user(p);
                return new JsonObject();
            default:
                throw new ApiError("接口不存在: " + path);
        }
    }

    private User user(Params p) {
        String userid = p.get("userid");
        User u = userid == null ? null : usersById.get(userid);
        if (u == null) {
            throw new ApiError("请先登录");
        }
        return rollDay(u);
    }

    private static User rollDay(User u) {
        LocalDate today = LocalDate.now();
        if (!today.equals(u.day)) {
            u.day = today;
            u.todayVideos = 0;
        }
        return u;
    }

    private JsonObject userInfo(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userid", u.userid);
        o.addProperty("nickname", "游客" + u.userid);
        o.addProperty("avatar", "");
        o.addProperty("total_coin", String.valueOf(u.coins));
        o.addProperty("today_video_num", String.valueOf(u.todayVideos));
        o.addProperty("vip", "0");
        o.addProperty("money", "0");
        o.addProperty("look_num", String.valueOf(u.lookNum));
        o.addProperty("config_num", String.valueOf(dailyLimit()));
        return o;
    }

    private int dailyLimit() {
        return intOf(data.getAsJsonObject("config").get("daily_video_limit"));
    }

    private static int intOf(JsonElement e) {
        return e == null || e.isJsonNull() ? 0 : Integer.parseInt(e.getAsString().trim());
    }

    private static JsonObject listOf(JsonElement list) {
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private String categoryType(String cid) {
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("categories").entrySet()) {
            for (JsonElement c : e.getValue().getAsJsonArray()) {
                if (cid.equals(c.getAsJsonObject().get("id").getAsString())) {
                    return e.getKey();
                }
            }
        }
        return null;
    }

    private JsonObject item(String itemId) {
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("items").entrySet()) {
            for (JsonElement i : e.getValue().getAsJsonArray()) {
                if (itemId.equals(i.getAsJsonObject().get("item_id").getAsString())) {
                    return i.getAsJsonObject();
                }
            }
        }
        return null;
    }

    // ---- the log server, files and pages ----

    private void handleLog(HttpExchange ex, String fileName) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "text/plain; charset=utf-8", "POST only");
            return;
        }
        String raw = parse(readBody(ex)).get("data");
        if (raw == null) {
            send(ex, 400, "text/plain; charset=utf-8", "missing data");
            return;
        }
        String json = decode(raw); // the app URL-encodes the JSON before the form encoding
        try {
            JsonParser.parseString(json);
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain; charset=utf-8", "data is not JSON");
            return;
        }
        synchronized (logs) {
            logs.get(fileName).add(json);
        }
        send(ex, 200, "text/plain; charset=utf-8", "ok");
    }

    private void handleFile(HttpExchange ex, String name) throws IOException {
        boolean plain = !name.isEmpty() && !name.startsWith(".") && !name.contains("/") && !name.contains("\\");
        Path file = plain ? filesDir.resolve(name) : null;
        if (file == null || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain; charset=utf-8", "no such file");
            return;
        }
        send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(file));
    }

    private void handlePage(HttpExchange ex, String id) throws IOException {
        JsonElement title = data.getAsJsonObject("pages").get(id);
        if (title == null && item(id) != null) {
            title = item(id).get("title");
        }
        if (title == null) {
            send(ex, 404, "text/plain; charset=utf-8", "no such page");
            return;
        }
        String t = title.getAsString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t
                + "</title></head><body><h1>" + t + "</h1></body></html>");
    }
}
