/*
 * Serves HTTP on the loopback address through one handler for every path: serve counts the request
 * under its path, builds a Request and routes it, and turns any exception into a 500 text reply.
 * Paths under /files/ and /Public/app/ are answered without a signature check; the paths in SIGNED
 * must pass the md5 check first, and all others are looked up in answer, where a null result
 * becomes a 404. Shop replies share one envelope of status, code, message and data, and file URLs
 * are built from the host the request named. Uploads and drawn code images exist only while the
 * server runs, and stop deletes the uploads.
 */
package com.calravo.chuchupai.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in, for development and tests, for the servers the app talks to: the shop's API servers,
 * its file host, and WeChat's login API host. It answers only the paths the app calls, from the
 * data in data.json and the state it keeps in memory while it runs, and matches on the path alone,
 * so the app may address it under any host name. Files come from files/ beside data.json, plus
 * uploads and drawn image codes; every URL it answers with points back at the host the request
 * named. Start it with {@link #start(int, File)} or from the command line with a port and the path
 * of data.json.
 */
public final class ShopServer {

    private static final int STATUS_BAD_SIGN = 100403;
    private static final String SAFE_NAME = "[A-Za-z0-9_-][A-Za-z0-9._-]*";

    /**
     * The endpoints that carry the app's request signature.
     */
    private static final Set<String> SIGNED = new HashSet<>(Arrays.asList(
            "/Home/api/settings", "/home/api/animation", "/api.php", "/youxuanguwen/v1/tab",
            "/user/login", "/verify/image/get", "/verify/sms/get", "/user/password/update",
            "/Home/api/upgrade", "/Home/api/login"));

    private final HttpServer http;
    private final ExecutorService executor;
    private final ShopData data;
    private final File uploadDir;
    private final Map<String, byte[]> codeImages = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> counts = new ConcurrentHashMap<>();

    private ShopServer(int port, File dataFile) throws IOException {
        data = new ShopData(dataFile);
        uploadDir = Files.createTempDirectory("shop-stub-uploads").toFile();
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "shop-stub");
                thread.setDaemon(true);
                return thread;
            }
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                serve(exchange);
            }
        });
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: ShopServer <port> <data.json>");
            System.exit(2);
        }
        ShopServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Shop stand-in listening on " + server.getBaseUrl());
    }

    /**
     * Starts a server on that port (0 picks a free one) with the data of that file.
     */
    public static ShopServer start(int port, File dataFile) throws IOException {
        System.setProperty("java.awt.headless", "true");
        ShopServer server = new ShopServer(port, dataFile);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /**
     * Stops serving and deletes the uploads.
     */
    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        File[] uploads = uploadDir.listFiles();
        if (uploads != null) {
            for (File file : uploads) {
                file.delete();
            }
        }
        uploadDir.delete();
    }

    /**
     * The image code drawn last, or null.
     */
    public String latestImageCode() {
        return data.latestImageCode();
    }

    /**
     * The SMS code waiting for use on that phone, or null.
     */
    public String smsCodeFor(String phone) {
        return data.smsCodeFor(phone);
    }

    /**
     * How many requests reached that path so far.
     */
    public int requestCount(String path) {
        AtomicInteger count = counts.get(path);
        return count == null ? 0 : count.get();
    }

    // ------------------------------------------------------------------ routing

    private void serve(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            counts.putIfAbsent(path, new AtomicInteger());
            counts.get(path).incrementAndGet();
            route(new Request(exchange, getPort()));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                sendText(exchange, 500, "Internal error: " + e);
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            exchange.close();
        }
    }

    private void route(Request r) throws IOException {
        String path = r.path;
        if (path.startsWith("/files/")) {
            serveFile(r.exchange, path.substring("/files/".length()));
            return;
        }
        if (path.startsWith("/Public/app/")) {
            JSONObject file = data.section("config_files").getJSONObject(path.substring("/Public/app/".length()));
            if (file == null) {
                sendText(r.exchange, 404, "Not Found");
            } else {
                sendJson(r, file);
            }
            return;
        }
        if (SIGNED.contains(path) && !hasValidSign(r)) {
            sendJson(r, fail(STATUS_BAD_SIGN, "签名错误"));
            return;
        }
        JSONObject answer = answer(r);
        if (answer == null) {
            sendText(r.exchange, 404, "Not Found");
        } else {
            sendJson(r, answer);
        }
    }

    /**
     * The JSON answer for that path, or null for a path this server does not know.
     */
    private JSONObject answer(Request r) throws IOException {
        if (r.path.startsWith("/stat/")) {
            return new JSONObject();
        }
        switch (r.path) {
            case "/static/yxgw/yxgw_version.json":
                return obj("version", data.number("h5_version"));
            case "/Home/api/settings":
                return ok(settings(r));
            case "/home/api/animation":
                return ok(obj("animation_list", entries(r, data.list("ads"))));
            case "/youxuanguwen/v1/tab":
                return ok(obj("tab_list", homeTabs(r)));
            case "/api.php":
                return cartCount(r);
            case "/Home/api/upgrade":
                return ok(obj("upgradeInfo", upgradeInfo(r)));
            case "/user/login":
                return login(r);
            case "/verify/image/get":
                return imageCode(r);
            case "/verify/sms/get":
                return smsCode(r);
            case "/user/password/update":
                return data.resetPassword(r.param("phone"), r.param("password"), r.param("sms_code"))
                        ? reply(0, "修改成功", null) : fail(300302, "短信验证码错误");
            case "/Home/api/login":
                return wechatLogin(r);
            case "/sns/oauth2/access_token":
                return wechatAccessToken(r);
            case "/sns/userinfo":
                return wechatUserInfo(r);
            case "/Image/imageUpload/":
                return upload(r, "imgUrl");
            case "/Image/videoUpload/":
                return upload(r, "videoUrl");
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ shop

    private JSONObject settings(Request r) {
        JSONObject source = data.section("settings");
        JSONObject skin = copy(source.getJSONObject("skin"));
        String skinFile = (String) skin.remove("file");
        skin.put("download", fileUrl(r, skinFile));
        skin.put("md5", data.fileMd5(skinFile));
        JSONObject settings = obj("tab_info",
                obj("bottom_tab", entries(r, source.getJSONArray("bottom_tab")), "skin", skin));
        for (String name : new String[]{"search", "customer_service", "shop_cart"}) {
            settings.put(name, entry(r, source.getJSONObject(name)));
        }
        return settings;
    }

    private JSONArray homeTabs(Request r) {
        JSONArray tabs = new JSONArray();
        for (Object o : data.list("home_tabs")) {
            JSONObject tab = copy((JSONObject) o);
            tab.put("stat_url", r.baseUrl + tab.remove("stat_path"));
            tabs.add(tab);
        }
        return tabs;
    }

    private JSONObject cartCount(Request r) {
        if (!"cct_goods_cart_tally".equals(r.param("method"))) {
            return fail(100400, "不支持的方法");
        }
        JSONObject user = data.sessionUser(r.param("token"));
        if (user == null) {
            return fail(100401, "登录已失效，请重新登录");
        }
        return ok(obj("goodscart_num", data.cartCount(user.getString("openid"))));
    }

    private JSONObject upgradeInfo(Request r) {
        JSONObject source = data.section("upgrade");
        String latest = source.getString("version");
        String apk = source.getString("file");
        long size = new File(data.filesDir, apk).length();
        StringBuilder log = new StringBuilder();
        for (Object line : source.getJSONArray("update_log")) {
            log.append(log.length() == 0 ? "" : "#").append(line);
        }
        return obj("hasUpdate", compareVersions(latest, clientVersion(r)) > 0,
                "version", latest,
                "fileSize", size >= 1024 * 1024
                        ? String.format(Locale.US, "%.1fMB", size / (1024.0 * 1024.0))
                        : Math.max(1, Math.round(size / 1024.0)) + "KB",
                "updateLog", log.toString(),
                "fileUrl", fileUrl(r, apk),
                "fileMd5", data.fileMd5(apk),
                "continue", source.getBooleanValue("continue"));
    }

    /**
     * The app's version from the client_info header, "0" when missing or unreadable.
     */
    private static String clientVersion(Request r) {
        try {
            String version = JSON.parseObject(r.header("client_info")).getString("version");
            return version == null ? "0" : version;
        } catch (RuntimeException e) {
            return "0";
        }
    }

    /**
     * Compares dotted version numbers part by part; a missing or non-numeric part counts as 0.
     */
    static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int diff = versionPart(left, i) - versionPart(right, i);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ accounts

    private JSONObject login(Request r) {
        JSONObject user = data.login(r.param("phone"), r.param("password"));
        if (user == null) {
            return reply(100101, "手机号或密码错误", new JSONObject());
        }
        return ok(obj("token", data.newToken(), "cck_uid", user.getString("cck_uid"), "mKey", user.getString("mKey")));
    }

    private JSONObject imageCode(Request r) throws IOException {
        String code = data.newImageCode(r.param("verify_key"));
        String name = "code-" + data.newToken() + ".png";
        codeImages.put(name, CodeImage.render(code));
        return ok(obj("url", fileUrl(r, name)));
    }

    private JSONObject smsCode(Request r) {
        int status = data.sendSmsCode(r.param("verify_key"), r.param("phone"), r.param("image_code"));
        if (status == 0) {
            return reply(0, "发送成功", null);
        }
        return fail(status, status == ShopData.WRONG_IMAGE_CODE ? "图形验证码错误" : "手机号未注册");
    }

    // ------------------------------------------------------------------ WeChat

    private JSONObject wechatAccessToken(Request r) {
        // Only appid and code are checked here; WeChat's own endpoint also requires the app secret
        // and grant_type, which are ignored here, and its codes expire within minutes, while here
        // a known code stays usable until it has been redeemed once.
        String token = data.wechatAppId().equals(r.param("appid")) ? data.redeemWechatCode(r.param("code")) : null;
        if (token == null) {
            return obj("errcode", 40029, "errmsg", "invalid code");
        }
        JSONObject user = data.wechatUserByToken(token);
        // expires_in gives 7200 seconds as WeChat does, but the token never expires here and stays
        // valid until the server stops, and no path here accepts the refresh_token.
        return obj("access_token", token, "expires_in", 7200, "refresh_token", data.newToken(),
                "openid", user.getString("openid"), "scope", "snsapi_userinfo", "unionid", user.getString("unionid"));
    }

    private JSONObject wechatUserInfo(Request r) {
        JSONObject user = data.wechatUserByToken(r.param("access_token"));
        if (user == null || !user.getString("openid").equals(r.param("openid"))) {
            return obj("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest");
        }
        // WeChat's userinfo answer also carries a privilege array, which is left out here, and
        // headimgurl points at this server's /files/ path instead of WeChat's image host.
        return obj("openid", user.getString("openid"), "nickname", user.getString("nickname"),
                "sex", user.getIntValue("sex"), "province", user.getString("province"),
                "city", user.getString("city"), "country", user.getString("country"),
                "headimgurl", fileUrl(r, user.getString("avatar")), "unionid", user.getString("unionid"));
    }

    /**
     * The app hands the WeChat profile to the shop, which opens a session for that user.
     */
    private JSONObject wechatLogin(Request r) {
        JSONObject user = data.wechatUser(r.param("open_id"), r.param("union_id"));
        if (user == null) {
            return fail(100404, "用户不存在");
        }
        JSONObject userInfo = obj("uid", user.getString("uid"), "nickname", user.getString("nickname"),
                "avatar", fileUrl(r, user.getString("avatar")));
        return ok(obj("access_token", data.openSession(user), "user_info", userInfo));
    }

    // ------------------------------------------------------------------ files

    private JSONObject upload(Request r, String urlField) throws IOException {
        String timestamp = r.param("timestamp");
        if (timestamp == null || !ShopData.md5Hex(ShopData.md5Hex(timestamp)).equals(r.param("sign"))) {
            return fail(STATUS_BAD_SIGN, "签名错误");
        }
        Request.Part part = r.file("dataStream");
        if (part == null) {
            return fail(100400, "缺少文件");
        }
        int dot = part.fileName.lastIndexOf('.');
        String extension = dot < 0 ? "" : part.fileName.substring(dot + 1).toLowerCase(Locale.US);
        String name = "upload-" + data.newToken() + "." + (extension.matches("[a-z0-9]{1,8}") ? extension : "bin");
        Files.write(new File(uploadDir, name).toPath(), part.bytes);
        return ok(obj(urlField, fileUrl(r, name)));
    }

    /**
     * Serves a drawn image code, an upload or a file from files/, in that order.
     */
    private void serveFile(HttpExchange exchange, String name) throws IOException {
        byte[] bytes = null;
        if (name.matches(SAFE_NAME)) {
            bytes = codeImages.get(name);
            File file = new File(uploadDir, name).isFile() ? new File(uploadDir, name) : new File(data.filesDir, name);
            if (bytes == null && file.isFile()) {
                bytes = Files.readAllBytes(file.toPath());
            }
        }
        if (bytes == null) {
            sendText(exchange, 404, "Not Found");
        } else {
            send(exchange, 200, contentType(name), bytes);
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        } else if (name.endsWith(".3gp")) {
            return "video/3gpp";
        }
        String type = URLConnection.guessContentTypeFromName(name);
        return type == null ? "application/octet-stream" : type;
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Checks the app's signature: md5 of every parameter but sign (already sorted by name) as
     * name=value joined with "&", then "&key=" and the sign key.
     */
    private boolean hasValidSign(Request r) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : r.params().entrySet()) {
            if (!entry.getKey().equals("sign")) {
                text.append(entry.getKey()).append('=')
                        .append(entry.getValue() == null ? "" : entry.getValue()).append('&');
            }
        }
        text.append("key=").append(data.signKey());
        return ShopData.md5Hex(text.toString()).equals(r.param("sign"));
    }

    /**
     * Copies of data.json entries as the app reads them.
     */
    private static JSONArray entries(Request r, JSONArray sources) {
        JSONArray entries = new JSONArray();
        for (Object source : sources) {
            entries.add(entry(r, (JSONObject) source));
        }
        return entries;
    }

    /**
     * A copy of a data.json entry as the app reads it: "image" becomes the absolute "img_url",
     * and a "query" object becomes its JSON text.
     */
    private static JSONObject entry(Request r, JSONObject source) {
        JSONObject entry = copy(source);
        if (entry.containsKey("image")) {
            entry.put("img_url", fileUrl(r, (String) entry.remove("image")));
        }
        Object query = entry.get("query");
        if (query != null && !(query instanceof String)) {
            entry.put("query", JSON.toJSONString(query));
        }
        return entry;
    }

    private static JSONObject copy(JSONObject source) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(source);
        return copy;
    }

    /**
     * An ordered JSON object from name, value pairs.
     */
    private static JSONObject obj(Object... namesAndValues) {
        JSONObject object = new JSONObject(true);
        for (int i = 0; i < namesAndValues.length; i += 2) {
            object.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return object;
    }

    private static String fileUrl(Request r, String name) {
        return r.baseUrl + "/files/" + name;
    }

    private static JSONObject ok(Object data) {
        return reply(0, null, data);
    }

    private static JSONObject fail(int status, String message) {
        return reply(status, message, null);
    }

    private static JSONObject reply(int status, String message, Object data) {
        return obj("status", status, "code", status, "message", message, "data", data);
    }

    private static void sendJson(Request r, Object body) throws IOException {
        send(r.exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(body).getBytes(Request.UTF_8));
    }

    private static void sendText(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, "text/plain; charset=utf-8", text.getBytes(Request.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
