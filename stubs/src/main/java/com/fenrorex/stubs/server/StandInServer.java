/*
 * Stand-in for the app's backend server (not available here): a program of its own on 127.0.0.1.
 * Serves the HttpService paths HttpApi calls, the message endpoint of IMessageModelImpl, and the
 * stub-only paths the com.fenrorex.asmack stand-in uses (login, user info, message delivery).
 * State is kept in memory; SMS codes are "sent" by printing them on the console.
 * Answers are {"code":"8000","msg":..,"body":..}; 9000 bad request or server error, 9001 account
 * exists, 9002 account does not exist, 9006 wrong code, 9007 wrong password, 9012 code expired.
 * Stub-only HTTP paths:
 *   POST /stub/login     {"account":"<areaCode>~<phone>" (or the phone alone),"password":..} -> body: user record
 *   POST /stub/userinfo  {"account"?,"username",nickname?,avatar?,adr?,birthdate?,intro?} -> body: user record
 *   GET  /stub/messages?monoid=..|account=..&wait=<seconds> -> body: [message, ..] (long poll)
 *   POST /stub/message   {"account","type","content","lng"?,"lat"?,"sponsorid"?} -> body: {"sponsorid":..}
 *   GET  /stub/page/protocol|help|server (pages named by help/getProtocol), GET /files/<filePath> (uploads)
 */
package com.fenrorex.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each request goes through handle. GETs under /files/ and /stub/page/ are served directly,
 * /stub/messages long-polls, and the upload path parses multipart. Any other body is parsed as
 * JSON and routed while the instance lock is held. An unknown path gets 404 with code 9000, and a
 * thrown exception gets 200 with 9000. Users are keyed "<areaCode>~<phone>"; a lookup that misses
 * falls back to the one user with that phone, or to none if several share it. Codes last five
 * minutes and are dropped once used. poll waits on the instance monitor and is woken by
 * postMessage or stop.
 */
public class StandInServer {
    private static final long CODE_LIFE = 5 * 60 * 1000L;
    private static final Gson GSON = new Gson();

    /** One uploaded file as stored by file/upload.shtml. */
    public static class Upload {
        public final String filePath, contentType, parameter;
        public final byte[] data;

        Upload(String filePath, String contentType, String parameter, byte[] data) {
            this.filePath = filePath;
            this.contentType = contentType;
            this.parameter = parameter;
            this.data = data;
        }
    }

    private final Map<String, JsonObject> users = new LinkedHashMap<>();   // "<areaCode>~<phone>" -> record
    private final Map<String, String[]> codes = new HashMap<>();            // key -> {code, expiry millis}
    private final Map<String, String> lastCodes = new HashMap<>();          // phone -> last code
    private final Map<String, List<String>> inbox = new HashMap<>();        // monoid -> undelivered messages
    private final Map<String, String> conversations = new HashMap<>();      // sponsorid -> monoid
    private final Map<String, String> threads = new HashMap<>();            // sponsorid -> tid
    private final Map<String, String[]> devices = new LinkedHashMap<>();    // deviceid -> {code, state}
    private final Map<String, Upload> uploads = new LinkedHashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<JsonObject> replies = new ArrayList<>();
    private final Random random = new Random();
    private long nextMonoid = 10000001, nextId = 1;
    private HttpServer server;
    private volatile boolean stopped;
    private ExecutorService executor;

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in server at " + s.getUrl() + " (POST /stub/message to send a message to an account)");
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer();
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.executor = Executors.newCachedThreadPool();
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        synchronized (this) {
            stopped = true;
            notifyAll();
        }
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized String lastSmsCode(String username) {
        return lastCodes.get(username);
    }

    /** Makes every code sent so far expired. */
    public synchronized void expireCodes() {
        for (String[] c : codes.values()) c[1] = "0";
    }

    /** Queues a message for the account; returns its sponsorid (assigned when null), or null for an unknown account. */
    public synchronized String postMessage(String account, int type, String content, Double lng, Double lat, String sponsorid) {
        JsonObject user = findAccount(account);
        if (user == null) return null;
        String monoid = str(user, "monoid");
        if (sponsorid == null) sponsorid = "s" + (nextId++);
        conversations.put(sponsorid, monoid);
        JsonObject m = new JsonObject();
        m.addProperty("sponsorid", sponsorid);
        m.addProperty("type", type);
        m.addProperty("content", content);
        if (lng != null) m.addProperty("lng", lng);
        if (lat != null) m.addProperty("lat", lat);
        m.addProperty("time", System.currentTimeMillis());
        inbox.computeIfAbsent(monoid, k -> new ArrayList<>()).add(m.toString());
        notifyAll();
        return sponsorid;
    }

    public synchronized List<JsonObject> getFeedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized Map<String, Upload> getUploads() {
        return new LinkedHashMap<>(uploads);
    }

    public synchronized List<JsonObject> getReplies() {
        return new ArrayList<>(replies);
    }

    /** A copy of the stored user record ("<areaCode>~<phone>" or the phone alone), or null. */
    public synchronized JsonObject getUser(String account) {
        JsonObject u = findAccount(account);
        return u == null ? null : u.deepCopy();
    }

    public synchronized void setLeaseState(String deviceId, int state) {
        String[] d = devices.get(deviceId);
        if (d != null) d[1] = String.valueOf(state);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/") || path.startsWith("/stub/page/")) {
                serveGet(ex, path);
                return;
            }
            JsonObject answer;
            if (path.equals("/stub/messages")) {
                answer = poll(query(ex));
            } else if (path.equals("/mono-biz-app/file/upload.shtml")) {
                answer = upload(ex);
            } else {
                String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                JsonObject req = text.trim().isEmpty() ? new JsonObject() : GSON.fromJson(text, JsonObject.class);
                JsonObject body = req != null && req.get("body") instanceof JsonObject ? req.getAsJsonObject("body") : new JsonObject();
                synchronized (this) {
                    answer = route(path, req == null ? new JsonObject() : req, body);
                }
            }
            if (answer == null) {
                send(ex, 404, "application/json; charset=utf-8", reply("9000", "未知请求", null).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 200, "application/json; charset=utf-8", reply("9000", "请求错误: " + e, null).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject route(String path, JsonObject req, JsonObject b) {
        String key = str(b, "areaCode") + "~" + str(b, "username");
        switch (path) {
            case "/mono-biz-app/user/sendIntCode": {
                if (str(b, "username").isEmpty()) return reply("9000", "缺少手机号", null);
                int op = b.has("operating") ? b.get("operating").getAsInt() : 0;
                if ((op == 1 || op == 4) && users.containsKey(key)) return reply("9001", "账号已存在", null);
                if (op == 2 && find(str(b, "areaCode"), str(b, "username")) == null) return reply("9002", "账号不存在", null);
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(key, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_LIFE)});
                lastCodes.put(str(b, "username"), code);
                System.out.println("SMS " + str(b, "areaCode") + " " + str(b, "username") + ": " + code);
                return reply("8000", "验证码已发送", null);
            }
            case "/mono-biz-app/user/checkCode": {
                String result = useCode(key, str(b, "validateCode"));
                return reply(result, result.equals("8000") ? "ok" : "验证码错误或已过期", null);
            }
            case "/mono-biz-app/user/reg": {
                if (str(b, "username").isEmpty() || str(b, "password").isEmpty()) return reply("9000", "缺少账号或密码", null);
                if (users.containsKey(key)) return reply("9001", "账号已存在", null);
                JsonObject u = new JsonObject();
                for (String f : new String[]{"username", "areaCode", "shortCode", "password", "nickname", "sex", "adr", "avatar", "fromSource"}) {
                    u.addProperty(f, str(b, f));
                }
                u.addProperty("birthdate", "");
                u.addProperty("intro", "");
                u.addProperty("monoid", String.valueOf(nextMonoid++));
                u.addProperty("creationDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                users.put(key, u);
                return reply("8000", "注册成功", record(u));
            }
            case "/mono-biz-app/user/modifyUserPassword": {
                JsonObject u = find(str(b, "areaCode"), str(b, "username"));
                if (u == null) return reply("9002", "账号不存在", null);
                if (str(b, "password").isEmpty()) return reply("9000", "缺少新密码", null);
                if (b.has("validateCode") && !b.get("validateCode").isJsonNull()) {
                    String result = useCode(key, str(b, "validateCode"));
                    if (!result.equals("8000")) return reply(result, "验证码错误或已过期", null);
                } else if (!str(u, "password").equals(str(b, "oldPassword"))) {
                    return reply("9007", "原密码错误", null);
                }
                u.addProperty("password", str(b, "password"));
                return reply("8000", "密码已修改", null);
            }
            case "/mono-biz-app/user/checkuserpassword": {
                JsonObject u = find(str(b, "areaCode"), str(b, "username"));
                if (u == null) return reply("9002", "账号不存在", null);
                return str(u, "password").equals(str(b, "password")) ? reply("8000", "ok", null) : reply("9007", "密码错误", null);
            }
            case "/mono-biz-app/user/modifyphone": {
                JsonObject u = null;
                for (JsonObject x : users.values()) if (str(x, "monoid").equals(str(b, "monoid"))) u = x;
                if (u == null) return reply("9002", "账号不存在", null);
                if (str(b, "username").isEmpty()) return reply("9000", "缺少手机号", null);
                if (users.containsKey(key) && users.get(key) != u) return reply("9001", "手机号已被使用", null);
                users.remove(str(u, "areaCode") + "~" + str(u, "username"));
                u.addProperty("areaCode", str(b, "areaCode"));
                u.addProperty("shortCode", str(b, "shortCode"));
                u.addProperty("username", str(b, "username"));
                users.put(key, u);
                return reply("8000", "手机号已更换", record(u));
            }
            case "/mono-biz-app/help/setFeedback": {
                if (str(b, "content").isEmpty()) return reply("9000", "缺少反馈内容", null);
                JsonObject f = b.deepCopy();
                f.addProperty("time", System.currentTimeMillis());
                feedback.add(f);
                return reply("8000", "反馈已提交", null);
            }
            case "/mono-biz-app/help/getProtocol": {
                int loc = b.has("loc") ? b.get("loc").getAsInt() : -1;
                String page = loc == 0 || loc == 3 ? "protocol" : loc == 2 ? "help" : loc == 4 ? "server" : null;
                if (page == null) return reply("9000", "未知页面", null);
                JsonObject c = new JsonObject();
                c.addProperty("content", getUrl() + "/stub/page/" + page);
                return reply("8000", "ok", c);
            }
            case "/mono-biz-app-lease/device/codes":
            case "/mono-biz-app-lease/device/checkleasestate": {
                String id = deviceId(b);
                if (id == null) id = deviceId(req);
                if (id == null) return reply("9000", "缺少设备编号", null);
                String[] d = devices.get(id);
                if (path.endsWith("codes") && d == null) {
                    d = new String[]{String.format("%08d", random.nextInt(100000000)), "0"};
                    devices.put(id, d);
                }
                if (d == null) return reply("9002", "设备未生成编码", null);
                JsonObject r = new JsonObject();
                r.addProperty("deviceid", id);
                r.addProperty("code", d[0]);
                r.addProperty("state", Integer.parseInt(d[1]));
                return reply("8000", "ok", r);
            }
            case "/mono-biz-app/generalMsg/receiveMessageByDevice": {
                JsonArray msgs = b.get("msgs") instanceof JsonArray ? b.getAsJsonArray("msgs") : new JsonArray();
                if (msgs.size() == 0) return reply("9000", "缺少消息", null);
                String sponsorid = null;
                for (JsonElement m : msgs) {
                    String s = m.isJsonObject() ? str(m.getAsJsonObject(), "sponsorid") : "";
                    if (!conversations.containsKey(s)) return reply("9002", "会话不存在: " + s, null);
                    if (sponsorid == null) sponsorid = s;
                }
                String tid = threads.computeIfAbsent(sponsorid, k -> "t" + (nextId++));
                JsonArray stored = new JsonArray();
                for (JsonElement m : msgs) {
                    JsonObject r = new JsonObject();
                    r.addProperty("sponsorid", str(m.getAsJsonObject(), "sponsorid"));
                    r.addProperty("content", str(m.getAsJsonObject(), "content"));
                    r.addProperty("msgType", str(b, "msgType"));
                    r.addProperty("tid", tid);
                    r.addProperty("time", System.currentTimeMillis());
                    replies.add(r);
                    stored.add(r);
                }
                JsonObject r = new JsonObject();
                r.addProperty("tid", tid);
                r.add("msgs", stored);
                return reply("8000", "ok", r);
            }
            case "/stub/login": {
                JsonObject u = findAccount(str(req, "account"));
                if (u == null) return reply("9002", "账号不存在", null);
                if (!str(u, "password").equals(str(req, "password"))) return reply("9007", "密码错误", null);
                return reply("8000", "ok", record(u));
            }
            case "/stub/userinfo": {
                JsonObject u = req.has("account") ? findAccount(str(req, "account")) : null;
                if (u == null) u = findAccount(str(req, "username"));
                if (u == null) return reply("9002", "账号不存在", null);
                for (String f : new String[]{"nickname", "avatar", "adr", "birthdate", "intro"}) {
                    if (req.has(f) && !req.get(f).isJsonNull()) u.addProperty(f, str(req, f));
                }
                return reply("8000", "ok", record(u));
            }
            case "/stub/message": {
                if (!req.has("type") || !req.has("content")) return reply("9000", "缺少 type 或 content", null);
                Double lng = req.has("lng") && !req.get("lng").isJsonNull() ? req.get("lng").getAsDouble() : null;
                Double lat = req.has("lat") && !req.get("lat").isJsonNull() ? req.get("lat").getAsDouble() : null;
                String s = postMessage(str(req, "account"), req.get("type").getAsInt(), str(req, "content"), lng, lat,
                        str(req, "sponsorid").isEmpty() ? null : str(req, "sponsorid"));
                if (s == null) return reply("9002", "账号不存在", null);
                JsonObject r = new JsonObject();
                r.addProperty("sponsorid", s);
                return reply("8000", "ok", r);
            }
            default:
                return null;
        }
    }

    /** Long poll: waits up to wait seconds for the user's messages, then hands over and drops all of them. */
    private synchronized JsonObject poll(Map<String, String> q) throws InterruptedException {
        JsonObject u = null;
        if (q.containsKey("monoid")) {
            for (JsonObject x : users.values()) if (str(x, "monoid").equals(q.get("monoid"))) u = x;
        } else if (q.containsKey("account")) {
            u = findAccount(q.get("account"));
        }
        if (u == null) return reply("9002", "账号不存在", null);
        String monoid = str(u, "monoid");
        long end = System.currentTimeMillis() + 1000L * Math.min(60, Integer.parseInt(q.getOrDefault("wait", "0")));
        while (inbox.getOrDefault(monoid, new ArrayList<>()).isEmpty() && System.currentTimeMillis() < end && !stopped) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        JsonArray out = new JsonArray();
        List<String> list = inbox.remove(monoid);
        if (list != null) for (String m : list) out.add(GSON.fromJson(m, JsonObject.class));
        return reply("8000", "ok", out);
    }

    private JsonObject upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int i = type == null ? -1 : type.indexOf("boundary=");
        if (i < 0) return reply("9000", "需要 multipart/form-data", null);
        String boundary = type.substring(i + 9).split(";")[0].replace("\"", "").trim();
        byte[] data = readAll(ex.getRequestBody());
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        String parameter = null, fileName = null, fileType = null;
        byte[] file = null;
        int pos = indexOf(data, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2;
            int next = indexOf(data, sep, start);
            if (next < 0) break;
            int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(data, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), fn = attr(head, "filename");
            if ("parameter".equals(name)) parameter = new String(content, StandardCharsets.UTF_8);
            if ("file".equals(name)) {
                file = content;
                fileName = fn == null || fn.isEmpty() ? "file" : fn.replaceAll("[^A-Za-z0-9._-]", "_");
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) fileType = line.substring(13).trim();
                }
            }
            pos = next;
        }
        if (file == null) return reply("9000", "缺少文件", null);
        synchronized (this) {
            String filePath = (nextId++) + "/" + fileName;
            uploads.put(filePath, new Upload(filePath, fileType == null ? "application/octet-stream" : fileType, parameter, file));
            JsonObject r = new JsonObject();
            r.addProperty("httpUrl", getUrl() + "/files/");
            r.addProperty("filePath", filePath);
            return reply("8000", "上传成功", r);
        }
    }

    private void serveGet(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/files/")) {
            Upload u;
            synchronized (this) {
                u = uploads.get(path.substring(7));
            }
            if (u == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, u.contentType, u.data);
            return;
        }
        String page = path.substring(11);
        String title = page.equals("protocol") ? "用户协议与隐私政策" : page.equals("help") ? "使用帮助" : page.equals("server") ? "服务器设置说明" : null;
        if (title == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>本页面由测试服务器提供。</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** 8000 and the code dropped when right; 9006 wrong or never sent; 9012 expired. */
    private String useCode(String key, String code) {
        String[] c = codes.get(key);
        if (c == null) return "9006";
        if (System.currentTimeMillis() > Long.parseLong(c[1])) return "9012";
        if (!c[0].equals(code)) return "9006";
        codes.remove(key);
        return "8000";
    }

    /** By area code and phone; failing that, the only user with that phone. */
    private JsonObject find(String areaCode, String username) {
        JsonObject u = users.get(areaCode + "~" + username);
        if (u != null || username.isEmpty()) return u;
        JsonObject only = null;
        for (JsonObject x : users.values()) {
            if (str(x, "username").equals(username)) {
                if (only != null) return null;
                only = x;
            }
        }
        return only;
    }

    private JsonObject findAccount(String account) {
        if (account == null) return null;
        int i = account.indexOf('~');
        return i < 0 ? find("", account) : find(account.substring(0, i), account.substring(i + 1));
    }

    /** The user as the client sees it: no password, account joined, avatar as a full URL. */
    private JsonObject record(JsonObject u) {
        JsonObject r = u.deepCopy();
        r.remove("password");
        r.addProperty("account", str(u, "areaCode") + "~" + str(u, "username"));
        String avatar = str(u, "avatar");
        r.addProperty("avatar", avatar.isEmpty() || avatar.startsWith("http") ? avatar : getUrl() + "/files/" + avatar);
        return r;
    }

    private static String deviceId(JsonObject o) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().toLowerCase().startsWith("devi") && e.getValue().isJsonPrimitive()) return e.getValue().getAsString();
        }
        return null;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject reply(String code, String msg, JsonElement body) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        r.add("body", body);
        return r;
    }

    private static String attr(String head, String name) {
        int i = head.indexOf(" " + name + "=\"");
        if (i < 0) i = head.indexOf(";" + name + "=\"");
        if (i < 0) return null;
        int s = i + name.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String p : raw.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(p.substring(0, i), "UTF-8"), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
