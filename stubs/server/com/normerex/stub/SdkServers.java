// Stand-in for the SDK's servers (account, pay, version check and the new package's download, ad
// report, device and crash upload, WeChat OAuth), which can't be had here. One HTTP server on
// 127.0.0.1; the code's fixed https hosts are routed to it, so no URL in the SDK changes.
// Accounts, tokens, binds, codes and orders live in memory, and every answer is computed from the
// request. It is a billing stand-in too: orders are created, never paid.
package com.normerex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public final class SdkServers {
    private static final String PORT_PROPERTY = "ngsdk.stub.port";
    private static final String DOWNLOAD_PATH = "/download/game.apk";

    private final String appId;
    private final String clientSecret;
    private final HttpServer server;

    /** What the version check answers; 0 means no newer version. */
    public volatile int latestVersionCode;
    public volatile int updateMode = 1;
    /** The login config's platforms, e.g. "weixin", "visitor". */
    public final List<String> loginPlatforms = new ArrayList<String>();
    public volatile String registerPage = "";
    /** Whether accounts must bind a real name (set_id_card). */
    public volatile boolean realNameRequired;
    public volatile String payPlatform = "alipay,weixin,web";
    public volatile String wxAppId = "";
    public volatile String wxAppSecret = "";
    public volatile String appServerSecret = "";
    /** The new version's package, served at the version check's download_url; a little over 1 MB. */
    public volatile byte[] apk = new byte[1100000];
    /** False: the download address ignores "Range" and always sends the whole package with 200. */
    public volatile boolean rangesHonoured = true;

    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, Account> tokens = new HashMap<String, Account>();
    private final Map<String, Account> wechatCodes = new HashMap<String, Account>();
    private final Map<String, Account> refreshTokens = new HashMap<String, Account>();
    /** Every order created, by trade number; each is a map of the order request. */
    public final Map<String, Map<String, String>> orders = Collections.synchronizedMap(new HashMap<String, Map<String, String>>());
    /** Each ad report, device upload and crash report received, in order. */
    public final List<Map<String, String>> adReports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public final List<Map<String, String>> deviceUploads = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public final List<Map<String, String>> crashReports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private int guests;

    public static final class Account {
        public final String username;
        final String passwordMd5;
        public String openId;
        public String trueName = "";
        public String idCardNo = "";
        boolean wechatNew;

        Account(String username, String passwordMd5) {
            this.username = username;
            this.passwordMd5 = passwordMd5;
            this.openId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    /**
     * Starts the servers for one app and routes the SDK's https hosts to them.
     */
    public SdkServers(String appId, String clientSecret) throws IOException {
        this.appId = appId;
        this.clientSecret = clientSecret;
        // The package is a repeating byte pattern, not a real Android package, though it is served
        // with the APK content type.
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i % 251);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty(PORT_PROPERTY, String.valueOf(server.getAddress().getPort()));
        routeHttps();
    }

    public void stop() {
        server.stop(0);
    }

    /** The open id of an account, as WeChat would hand out a login code for it. */
    public synchronized String issueWechatCode(String openId) {
        Account account = null;
        for (Account a : accounts.values()) {
            if (a.openId.equals(openId)) {
                account = a;
            }
        }
        if (account == null) {
            account = new Account("wx_" + openId, "");
            account.openId = openId;
            account.wechatNew = true;
            accounts.put(account.username, account);
        }
        String code = UUID.randomUUID().toString();
        wechatCodes.put(code, account);
        return code;
    }

    public synchronized Account account(String username) {
        return accounts.get(username);
    }

    /** An account as if registered earlier, with its password. */
    public synchronized Account addAccount(String username, String password) {
        Account account = new Account(username, md5(password));
        accounts.put(username, account);
        return account;
    }

    /** A fresh access token for an account, as a login would hand out. */
    public synchronized String token(Account account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        return token;
    }

    /** A WeChat login done earlier for the open id: {access token, refresh token}. */
    public synchronized String[] wechatLogin(String openId) {
        Map<String, String> p = new HashMap<String, String>();
        p.put("appid", wxAppId);
        p.put("secret", wxAppSecret);
        p.put("code", issueWechatCode(openId));
        try {
            JSONObject answer = wechat("/sns/oauth2/access_token", p);
            return new String[] {answer.getString("access_token"), answer.getString("refresh_token")};
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void routeHttps() {
        final URLStreamHandler handler = new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                int port = Integer.parseInt(System.getProperty(PORT_PROPERTY));
                return new URL("http", "127.0.0.1", port, u.getFile()).openConnection();
            }
        };
        try {
            URL.setURLStreamHandlerFactory(p -> "https".equals(p) ? handler : null);
        } catch (Error alreadySet) {
            // one factory per JVM: the one set first reads the port at each call
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().equals(DOWNLOAD_PATH)) {
            download(exchange);
            return;
        }
        String answer;
        try {
            Map<String, String> p = params(exchange);
            answer = answer(exchange.getRequestURI().getPath(), p).toString();
        } catch (Exception e) {
            answer = fail(500, String.valueOf(e)).toString();
        }
        byte[] body = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The package's bytes; for "Range: bytes=N-", 206 with the bytes from N. */
    private void download(HttpExchange exchange) throws IOException {
        byte[] body = apk;
        int from = 0;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        // Only the open-ended form bytes=N- is honoured; bytes=N-M or a suffix range gets the
        // whole package with 200. A start past the end is clamped, giving 206 with an empty body,
        // where an HTTP server would answer 416.
        if (rangesHonoured && range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            status = 206;
            from = Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), body.length);
            exchange.getResponseHeaders().set("Content-Range",
                    "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(status, body.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body, from, body.length - from);
        } catch (IOException closedEarly) {
            // the size check reads the headers alone and hangs up
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int len;
        while ((len = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, len);
        }
        String body = buffer.toString("UTF-8");
        Map<String, String> map = new HashMap<String, String>();
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private synchronized JSONObject answer(String path, Map<String, String> p) throws JSONException {
        if (path.startsWith("/sns/oauth2/")) {
            return wechat(path, p);
        }
        if (path.startsWith("/game/")) {
            if (!signed(p, "app_client_secret", clientSecret)) {
                return fail(1001, "签名错误");
            }
            if (path.equals("/game/package/check")) {
                return ok().put("data", new JSONObject().put("latest_version_code", latestVersionCode)
                        .put("update_text", "发现新版本").put("update_mode", updateMode)
                        .put("download_url", "https://api.gamesdk.example" + DOWNLOAD_PATH));
            }
            adReports.add(p);
            return ok();
        }
        if (path.equals("/user/api/info")) {
            if (!appId.equals(p.get("app_id")) || !signed(p, "app_server_secret", appServerSecret)) {
                return fail(1001, "签名错误");
            }
            Account account = tokens.get(p.get("access_token"));
            return account == null ? fail(1005, "token无效")
                    : ok().put("data", new JSONObject().put("open_id", account.openId).put("username", account.username));
        }
        if (!appId.equals(p.get("app_id"))) {
            return fail(1000, "app_id错误");
        }
        if (!signed(p, "app_client_secret", clientSecret)) {
            return fail(1001, "签名错误");
        }
        switch (path) {
            case "/user/api/sdk_config":
                return ok().put("user_config", new JSONObject()
                        .put("login_platform", new JSONArray(loginPlatforms)).put("register_page", registerPage));
            case "/user/api/reg":
                return register(p);
            case "/user/api/login": {
                Account account = accounts.get(p.get("username"));
                if (account == null) {
                    return fail(1002, "用户不存在");
                }
                if (!account.passwordMd5.equals(p.get("password"))) {
                    return fail(1003, "密码错误");
                }
                return signedIn(ok(), account);
            }
            case "/user/api/guest": {
                String name = "guest_" + (1000 + ++guests);
                String password = "pw" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
                return signedIn(ok(), addAccount(name, password)).put("username", name).put("password", password);
            }
            case "/user/api/check_token":
                return tokens.containsKey(p.get("access_token")) ? ok() : fail(1005, "token无效");
            case "/user/device/android":
                deviceUploads.add(p);
                return ok();
            case "/user/helper/sdk_log":
                crashReports.add(p);
                return ok();
            case "/pay/api/single_sdk_config":
                return ok().put("pay_config", new JSONObject().put("platform", payPlatform));
            case "/pay/api/single_order":
                return order(p);
            default:
                break;
        }
        Account account = tokens.get(p.get("access_token"));
        if (account == null) {
            return fail(1005, "token无效");
        }
        switch (path) {
            case "/user/api/check_real": {
                JSONObject data = realName(account).put("wx_register", account.wechatNew ? 1 : 0);
                account.wechatNew = false;
                return ok().put("data", data);
            }
            case "/user/api/bind_id_card":
                account.trueName = p.get("truename");
                account.idCardNo = p.get("id_card_no");
                return ok();
            case "/pay/api/sdk_config":
                return ok().put("pay_config", realName(account).put("platform", payPlatform));
            case "/pay/api/order":
                return order(p);
            default:
                return fail(404, "unknown path " + path);
        }
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        String name = p.get("username");
        if (name == null || name.isEmpty() || p.get("password") == null) {
            return fail(1006, "用户名或密码为空");
        }
        if (accounts.containsKey(name)) {
            return fail(1004, "用户名已存在");
        }
        Account account = new Account(name, p.get("password"));
        if (p.containsKey("id_card_no")) {
            account.trueName = p.get("truename");
            account.idCardNo = p.get("id_card_no");
        }
        accounts.put(name, account);
        return signedIn(ok(), account);
    }

    private JSONObject signedIn(JSONObject answer, Account account) throws JSONException {
        return answer.put("access_token", token(account)).put("open_id", account.openId)
                .put("bind_mobile", 0).put("bind_email", 0);
    }

    private JSONObject realName(Account account) throws JSONException {
        return new JSONObject().put("set_id_card", realNameRequired ? 1 : 0)
                .put("bind_id_card", account.idCardNo.isEmpty() ? 0 : 1);
    }

    private JSONObject order(Map<String, String> p) throws JSONException {
        // The trade number comes from System.nanoTime and the order is only stored. The sign
        // covers just the trade number and nonce, unlike WeChat Pay, whose app-pay sign covers the
        // pay fields and the merchant key.
        String tradeNo = "T" + System.nanoTime();
        orders.put(tradeNo, p);
        String nonce = UUID.randomUUID().toString().replace("-", "");
        return ok().put("data", new JSONObject().put("trade_no", tradeNo)
                .put("order_info", "out_trade_no=" + tradeNo + "&total_amount=" + p.get("order_money")
                        + "&subject=" + p.get("order_name"))
                .put("appid", wxAppId).put("partnerid", "stub").put("prepayid", "wx" + tradeNo)
                .put("package", "Sign=WXPay").put("noncestr", nonce)
                .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                .put("sign", md5(tradeNo + nonce)));
    }

    private JSONObject wechat(String path, Map<String, String> p) throws JSONException {
        if (!wxAppId.equals(p.get("appid"))) {
            return new JSONObject().put("errcode", 40013).put("errmsg", "invalid appid");
        }
        Account account;
        if (path.endsWith("/access_token")) {
            if (!wxAppSecret.equals(p.get("secret"))) {
                return new JSONObject().put("errcode", 40125).put("errmsg", "invalid appsecret");
            }
            account = wechatCodes.remove(p.get("code"));
        } else {
            account = refreshTokens.get(p.get("refresh_token"));
        }
        if (account == null) {
            return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
        }
        // Tokens stored here never expire, though the answer names 7200 seconds; WeChat access
        // tokens stop working after expires_in.
        String token = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        tokens.put(token, account);
        refreshTokens.put(refresh, account);
        return new JSONObject().put("access_token", token).put("refresh_token", refresh)
                .put("openid", account.openId).put("expires_in", 7200);
    }

    /** The sign check that matches RequestParamsBuilder: sorted pairs, empty values skipped. */
    private static boolean signed(Map<String, String> p, String secretName, String secret) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(p).entrySet()) {
            if (!e.getKey().equals("sign") && !e.getValue().isEmpty()) {
                sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        sb.append('&').append(secretName).append('=').append(secret);
        return md5(sb.toString()).equals(p.get("sign"));
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("success", true).put("message", "ok").put("error_code", 0);
    }

    private static JSONObject fail(int code, String message) {
        try {
            return new JSONObject().put("success", false).put("message", message).put("error_code", code);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
