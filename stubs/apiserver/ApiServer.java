// Stand-in for the app's back-end API server: serves every /api/v2/ endpoint the app calls (BaseBean JSON) and /files/, on 127.0.0.1.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's back end, small and local: listens on 127.0.0.1, answers every endpoint of OptApi,
 * OptionApi, LoginApi, MineApi and ApiService with the BaseBean envelope {"message","code","datas"}
 * ("000" = success) from the in-memory {@link ApiState}, and serves any file under the "files" folder
 * next to the data file at /files/... . A request whose "token" header is non-empty and unknown gets
 * code "033". The popup and the Android version come from the data file (read on every request, so a
 * run may edit it; "{base}" in it stands for this server's address, e.g. http://127.0.0.1:18731).
 *
 * <pre>java -cp &lt;classes&gt;:gson.jar apiserver.ApiServer [port [data-file]]</pre>
 * (port 0 = any free port; default data file stubs/apiserver/data.json). In a test:
 * {@code ApiServer server = ApiServer.start(0); ... server.stop();}
 */
public final class ApiServer {

    /** Tokens of requests that need a user. */
    private static final String TOKEN_HEADER = "token";

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final ApiState state = new ApiState();
    private final File dataFile;
    private final File filesDir;
    private final HttpServer server;
    private final ExecutorService executor;

    private ApiServer(int port, File dataFile) throws IOException {
        this.dataFile = dataFile.getAbsoluteFile();
        this.filesDir = new File(this.dataFile.getParentFile(), "files");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with the default data file. */
    public static ApiServer start(int port) throws IOException {
        return start(port, defaultDataFile());
    }

    public static ApiServer start(int port, File dataFile) throws IOException {
        return new ApiServer(port, dataFile);
    }

    /** stubs/apiserver/data.json, looked up from the working directory and its parent (Maven runs tests in app/). */
    public static File defaultDataFile() {
        File here = new File("stubs/apiserver/data.json");
        if (here.isFile()) return here;
        File up = new File("../stubs/apiserver/data.json");
        return up.isFile() ? up : here;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File data = args.length > 1 ? new File(args[1]) : defaultDataFile();
        ApiServer server = start(port, data);
        System.out.println("API stub server listening on " + server.getBaseUrl() + "/ (data " + server.dataFile
                + ", files " + server.filesDir + ")");
        System.out.flush();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port (no trailing slash). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The in-memory state (SMS codes sent, orders recorded, ...), for tests. */
    public ApiState getState() {
        return state;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(exchange, path.substring("/files/".length()));
                return;
            }
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String body = readBody(exchange.getRequestBody());
            String token = exchange.getRequestHeaders().getFirst(TOKEN_HEADER);
            String requestFrom = exchange.getRequestHeaders().getFirst("requestFrom");
            ApiState.Reply reply;
            synchronized (state) {
                if (token != null && !token.isEmpty() && !state.isKnownToken(token)) {
                    reply = ApiState.Reply.error("033", "登录已过期，请重新登录");
                } else {
                    reply = route(path, query, body, state.userByToken(token), requestFrom);
                }
            }
            if (reply == null) {
                sendJson(exchange, 404, envelope(ApiState.Reply.error("404", "no such endpoint: " + path)));
            } else {
                sendJson(exchange, 200, envelope(reply));
            }
        } catch (RuntimeException e) {
            sendJson(exchange, 500, envelope(ApiState.Reply.error("500", String.valueOf(e.getMessage()))));
        } finally {
            exchange.close();
        }
    }

    /** null = no such endpoint. */
    private ApiState.Reply route(String path, Map<String, String> q, String body, ApiState.User user,
                                 String requestFrom) {
        switch (path) {
            // ---- login (LoginApi; MineApi.sendSmsCode)
            case "/api/v2/login/app/smsCode":
                return state.sendSmsCode(q.get("phone"));
            case "/api/v2/login/app/phone": {
                JsonObject json = parseObject(body);
                return state.loginByPhone(str(json, "phone"), str(json, "smsCode"), requestFrom);
            }
            case "/api/v2/login/app/wechat":
                return state.loginByWeChat(q.get("code"), requestFrom);
            // ---- home (OptionApi)
            case "/api/v2/banner/popup":
                return popup();
            case "/api/v2/config/android/version":
                return androidVersion(q.get("version"));
            // ---- goods need no login
            case "/api/v2/vip/goodsList":
                return state.goodsList(q.get("type"));
            default:
                break;
        }
        if (!path.startsWith("/api/v2/")) return null;
        boolean known = true;
        switch (path) {
            case "/api/v2/user/userinfo":
            case "/api/v2/user/bindPhone":
            case "/api/v2/user/bindWx":
            case "/api/v2/user/merge":
            case "/api/v2/opt/optGroupList":
            case "/api/v2/opt/addOptGroup":
            case "/api/v2/opt/addOpt":
            case "/api/v2/opt/groupIds":
            case "/api/v2/opt/moveOpt":
            case "/api/v2/opt/batchDelOpt":
            case "/api/v2/vip/vipType":
            case "/api/v2/pay/aliOrder":
            case "/api/v2/pay/wxOrder":
                break;
            default:
                known = false;
        }
        if (!known) return null;
        if (user == null) return ApiState.Reply.error("500", "请先登录");
        switch (path) {
            // ---- user (OptApi.getUserInfo; MineApi)
            case "/api/v2/user/userinfo":
                return state.userInfo(user);
            case "/api/v2/user/bindPhone": {
                JsonObject json = parseObject(body);
                return state.bindPhone(user, str(json, "phone"), str(json, "smsCode"));
            }
            case "/api/v2/user/bindWx":
                return state.bindWeChat(user, q.get("code"));
            case "/api/v2/user/merge":
                return state.merge(user, q.get("mergeToken"));
            // ---- optional stocks (OptApi / OptionApi)
            case "/api/v2/opt/optGroupList":
                return state.groupList(user);
            case "/api/v2/opt/addOptGroup":
                return state.addGroup(user, q.get("name"));
            case "/api/v2/opt/addOpt":
                return state.addOpt(user, q.get("groupIds"), q.get("code"));
            case "/api/v2/opt/groupIds":
                return state.groupIds(user, q.get("code"));
            case "/api/v2/opt/moveOpt":
                return state.moveOpt(user, q.get("fromGroupId"), q.get("codes"), q.get("toGroupIds"));
            case "/api/v2/opt/batchDelOpt":
                return state.batchDelOpt(user, q.get("groupId"), parseCodeList(body));
            // ---- membership (ApiService)
            case "/api/v2/vip/vipType":
                return state.vipType(user);
            case "/api/v2/pay/aliOrder":
                return state.aliOrder(user, q.get("goodId"), dataString("alipayAppId", ""));
            case "/api/v2/pay/wxOrder":
                return state.wxOrder(user, q.get("goodId"), dataString("wechatAppId", ""),
                        dataString("wechatMchId", ""));
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- data file

    /** The data file with "{base}" replaced by this server's address. */
    private JsonObject readData() {
        try {
            String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
            JsonElement json = JsonParser.parseString(text.replace("{base}", getBaseUrl()));
            return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read data file " + dataFile + ": " + e.getMessage(), e);
        }
    }

    private String dataString(String key, String fallback) {
        JsonElement value = readData().get(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsString();
    }

    /** PopupModel from the data file's "popup"; datas null when it has none. */
    private ApiState.Reply popup() {
        JsonElement popup = readData().get("popup");
        if (popup == null || popup.isJsonNull()) return new ApiState.Reply("000", "暂无弹窗", null);
        return new ApiState.Reply("000", "成功", popup);
    }

    /** UpdateModel: the data file's "android" (newestVersion, newestVersionUpUrl, must) plus thisVersion = the version sent. */
    private ApiState.Reply androidVersion(String version) {
        JsonElement android = readData().get("android");
        JsonObject a = android != null && android.isJsonObject() ? android.getAsJsonObject() : new JsonObject();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("newestVersion", str(a, "newestVersion"));
        m.put("thisVersion", version);
        m.put("newestVersionUpUrl", str(a, "newestVersionUpUrl"));
        m.put("must", str(a, "must"));
        return new ApiState.Reply("000", "成功", m);
    }

    // ---------------------------------------------------------------- files

    private void serveFile(HttpExchange exchange, String relative) throws IOException {
        Path root = filesDir.toPath().toAbsolutePath().normalize();
        Path file = root.resolve(URLDecoder.decode(relative, "UTF-8")).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            sendJson(exchange, 404, envelope(ApiState.Reply.error("404", "no such file: " + relative)));
            return;
        }
        String name = file.getFileName().toString().toLowerCase();
        String type = name.endsWith(".pdf") ? "application/pdf"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : name.endsWith(".json") ? "application/json" : "application/octet-stream";
        byte[] bytes = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- helpers

    /** BaseBean JSON: {"message","code","datas"}. */
    private String envelope(ApiState.Reply reply) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("message", reply.message);
        m.put("code", reply.code);
        m.put("datas", reply.datas);
        return gson.toJson(m);
    }

    private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    private static JsonElement parseLenient(String body) {
        if (body == null || body.trim().isEmpty()) return null;
        JsonReader reader = new JsonReader(new StringReader(body));
        reader.setLenient(true);
        return JsonParser.parseReader(reader);
    }

    private static JsonObject parseObject(String body) {
        JsonElement json = parseLenient(body);
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /** The codes of a batch delete: the JSON list the app sends (["600571"]). */
    private static List<String> parseCodeList(String body) {
        JsonElement json = parseLenient(body);
        List<String> codes = new ArrayList<>();
        if (json != null && json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            for (JsonElement e : array) {
                if (!e.isJsonNull()) codes.add(e.getAsString().trim());
            }
        }
        return codes;
    }

    private static String str(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
