// Stand-in backend for tests and runs (not the real service): one loopback HTTP port that serves
// every endpoint the app calls, routed by path and `method`, plus test hooks
// under /__stub/. Run: java -cp <classes>:<gson> stubserver.Main [port]  (default 8890).
// In-process: int port = Main.start(0); ... Main.stop();
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Handles each request on a daemon pool thread: handle merges query fields with form or multipart
 * body fields into one map, with body values replacing query values of the same name. The two
 * download path prefixes return stored bytes. Every other path goes through route while the Store
 * lock is held, so API calls and /__stub/ hooks run one at a time. route wraps the result, or an
 * Api.Fail code and message, in a code/msg/data JSON envelope sent with HTTP 200. Unrouted paths
 * get 404, and uncaught throwables get 500. start must run before reset or captcha, which use the
 * static store.
 */
public class Main {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String SIGN_KEY = "YOUR_SIGN_KEY";
    static final boolean STRICT_SIGN = "1".equals(System.getenv("STUB_STRICT_SIGN")) || Boolean.getBoolean("stub.strictSign");

    static HttpServer server;
    static ExecutorService pool;
    static Store store;
    static Api api;
    static int port;

    public static void main(String[] args) throws IOException {
        int p = start(args.length > 0 ? Integer.parseInt(args[0]) : 8890);
        System.out.println("STUB SERVER listening on http://127.0.0.1:" + p);
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port) and returns the port; a running server is kept. */
    public static synchronized int start(int wanted) throws IOException {
        if (server != null) return port;
        HttpServer srv = HttpServer.create(new InetSocketAddress("127.0.0.1", wanted), 0);
        port = srv.getAddress().getPort();
        store = new Store("http://127.0.0.1:" + port);
        api = new Api(store);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        srv.createContext("/", Main::handle);
        srv.setExecutor(pool);
        srv.start();
        server = srv;
        return port;
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        pool.shutdownNow();
        server = null;
    }

    /** Reloads the seed data. */
    public static void reset() { store.seed(); }

    /** The last SMS code made for phone (as the log line shows it), or null. */
    public static String captcha(String phone) {
        synchronized (store) { return store.lastCodes.get(phone); }
    }

    static String envelope(int code, String msg, Object data) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("code", code);
        env.put("msg", msg == null ? "" : msg);
        if (data != null) env.put("data", data);
        return GSON.toJson(env);
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            Api.Upload up = null;
            if (ct != null && ct.startsWith("multipart/")) up = multipart(body, ct, p);
            else if (body.length > 0) parse(new String(body, StandardCharsets.UTF_8), p);

            if (path.startsWith("/tiho/apk/api/download/") || path.startsWith("/__stub/files/")) {
                byte[] bytes = null;
                String type = "application/vnd.android.package-archive";
                synchronized (store) {
                    String name = path.substring(path.lastIndexOf('/') + 1);
                    if (path.startsWith("/__stub/files/")) {
                        Store.Blob b = store.files.get(name);
                        if (b != null) { bytes = b.bytes; type = b.type; }
                    } else if (store.update != null && store.update.fileName.equals(name)) {
                        bytes = store.update.bytes;
                    }
                }
                if (bytes == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, type, bytes);
                return;
            }
            String json;
            synchronized (store) {
                json = route(path, p, up);
            }
            if (json == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        }
    }

    static String route(String path, Map<String, String> p, Api.Upload up) {
        try {
            Object data;
            switch (path) {
                case "/api": case "/v2/api":
                    if (up == null) checkSign(p);
                    data = api.call(p.get("method"), p, up);
                    break;
                case "/api/banner/get/banner": api.auth(p); data = store.banners; break;
                case "/smart_get_card_info": checkSign(p); data = api.idCards(p); break;
                case "/post_card_info": checkSign(p); data = api.postCard(p); break;
                case "/poi/device/judge/things": {
                    checkSign(p);
                    Store.Device d = store.devices.get(Api.opt(p, "imei"));
                    data = d != null && d.judgeThings;
                    break;
                }
                case "/poi": {
                    String[] ll = Api.req(p, "latlng").split(",");
                    try {
                        data = store.address(Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim()));
                    } catch (RuntimeException e) {
                        throw new Api.Fail(10002, "参数错误latlng");
                    }
                    break;
                }
                case "/tiho/apk/api/update": data = api.checkUpdate(p); break;
                default:
                    if (!path.startsWith("/__stub/")) return null;
                    data = hook(path.substring(8), p);
            }
            return envelope(0, "ok", data);
        } catch (Api.Fail f) {
            return envelope(f.code, f.getMessage(), null);
        }
    }

    static String sign(Map<String, String> p, boolean withEmpty) {
        StringBuilder sb = new StringBuilder(SIGN_KEY);
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet())
            if (!e.getKey().equals("sign") && (withEmpty || !e.getValue().isEmpty())) sb.append(e.getKey()).append(e.getValue());
        return Api.md5(sb.append(SIGN_KEY).toString()).toUpperCase();
    }

    /** Sign is checked and logged; it rejects (10001) only with STUB_STRICT_SIGN=1 / -Dstub.strictSign=true. */
    static void checkSign(Map<String, String> p) {
        String got = Api.opt(p, "sign");
        if (got.equals(sign(p, false)) || got.equals(sign(p, true))) return;
        System.out.println("STUB WARN sign mismatch method=" + p.get("method") + " params=" + p.keySet());
        if (STRICT_SIGN) throw new Api.Fail(10001, "签名错误");
    }

    // ---------------------------------------------------------------- test hooks

    // GET|POST /__stub/captcha?phone=  state  reset  device(imei,schoolId,status,electricity,sim,judgeThings)
    // location(imei,lat,lng,posType,addr,time,queue=1)  alarm(imei,category safe|device|attendance,alarmType,title,content,time)
    // notice(imei|classId,type notice|homework,title,content,courseName,teacherName,photoAddr,time)
    // temperature(imei,temperature,time)  bind(imei,phone,role)  update(apkName,ver,fileName); files at /__stub/files/{name}
    static Object hook(String name, Map<String, String> p) {
        switch (name) {
            case "captcha": {
                String code = store.lastCodes.get(Api.req(p, "phone"));
                if (code == null) throw new Api.Fail(400, "no code for this phone");
                return code;
            }
            case "state": return store;
            case "reset": store.seed(); return "";
            case "device": {
                String imei = Api.req(p, "imei");
                Store.Device d = store.devices.get(imei);
                if (d == null) d = store.device(imei, 22.5431, 114.0579, "online", 80);
                if (p.containsKey("schoolId")) d.schoolId = p.get("schoolId");
                if (p.containsKey("status")) d.status = p.get("status");
                if (p.containsKey("electricity")) d.electricity = Api.num(p.get("electricity"), d.electricity);
                if (p.containsKey("judgeThings")) d.judgeThings = Boolean.parseBoolean(p.get("judgeThings")) || "1".equals(p.get("judgeThings"));
                if (p.containsKey("sim") && d.student != null) d.student.sim = p.get("sim");
                return "";
            }
            case "location": {
                Store.Device d = api.device(Api.req(p, "imei"));
                Store.Fix f = new Store.Fix();
                f.lat = Api.dbl(p, "lat");
                f.lng = Api.dbl(p, "lng");
                f.posType = p.containsKey("posType") ? p.get("posType") : "gps";
                f.addr = p.containsKey("addr") ? p.get("addr") : store.address(f.lat, f.lng);
                f.time = p.containsKey("time") ? p.get("time") : Store.now();
                if ("1".equals(p.get("queue"))) d.pending.add(f);
                else { d.fix = f; d.history.add(f); }
                return "";
            }
            case "alarm": {
                Store.Device d = api.device(Api.req(p, "imei"));
                Store.Alarm a = store.alarm(d, p.containsKey("category") ? p.get("category") : "safe",
                        p.containsKey("alarmType") ? p.get("alarmType") : "sos", 0, Api.opt(p, "title"), Api.opt(p, "content"));
                if (p.containsKey("time")) a.pushTime = p.get("time");
                if (p.containsKey("lat")) { a.lat = Api.dbl(p, "lat"); a.lng = Api.dbl(p, "lng"); a.address = store.address(a.lat, a.lng); }
                if (p.containsKey("address")) a.address = p.get("address");
                return a.id;
            }
            case "notice": {
                Store.Device d = p.containsKey("imei") ? api.device(p.get("imei")) : null;
                String classId = p.containsKey("classId") ? p.get("classId") : d != null && d.student != null ? d.student.classId : "";
                Store.Notice n = store.notice(classId, p.containsKey("type") ? p.get("type") : "notice", Api.req(p, "title"),
                        Api.opt(p, "content"), Api.opt(p, "courseName"), Api.opt(p, "teacherName"), 0, Api.opt(p, "photoAddr"));
                if (d != null) n.schoolId = d.schoolId;
                if (p.containsKey("time")) n.createTime = p.get("time");
                return n.id;
            }
            case "temperature": {
                Store.Temp t = new Store.Temp();
                t.temperature = Api.req(p, "temperature");
                t.createTime = p.containsKey("time") ? p.get("time") : Store.now();
                api.device(Api.req(p, "imei")).temps.add(0, t);
                return "";
            }
            case "bind": { // a student is added to a card that has none
                Store.Device d = api.device(Api.req(p, "imei"));
                if (d.student == null) d.student = store.student("学生" + d.imei.substring(d.imei.length() - 2), "", "男", "", "c101", new byte[0]);
                store.bind(d.imei, store.byPhone(Api.req(p, "phone")).userId, "1".equals(p.get("role")) ? "1" : "0", "家长");
                return "";
            }
            case "update": {
                Store.Update u = store.update;
                if (p.containsKey("apkName")) u.apkName = p.get("apkName");
                if (p.containsKey("ver")) u.ver = Api.num(p.get("ver"), u.ver);
                if (p.containsKey("fileName")) u.fileName = p.get("fileName");
                return "";
            }
            default:
                throw new Api.Fail(10003, "unknown hook " + name);
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    static void parse(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    static Api.Upload multipart(byte[] body, String ct, Map<String, String> into) {
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return null;
        String boundary = "--" + ct.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        Api.Upload up = null;
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String headers = part.substring(0, h);
            String content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Map<String, String> hv = new HashMap<>();
            for (String line : headers.split("\r\n")) {
                for (String attr : line.split(";")) {
                    int eq = attr.indexOf('=');
                    if (eq > 0) hv.put(attr.substring(0, eq).trim().toLowerCase(), attr.substring(eq + 1).trim().replace("\"", ""));
                }
                if (line.toLowerCase().startsWith("content-type:")) hv.put("type", line.substring(13).trim());
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (hv.containsKey("filename")) {
                up = new Api.Upload();
                up.name = hv.get("filename");
                up.type = hv.get("type");
                up.bytes = bytes;
            } else if (hv.containsKey("name")) {
                into.put(hv.get("name"), new String(bytes, StandardCharsets.UTF_8));
            }
        }
        return up;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
        ex.close();
    }

}
