package knxserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rennevex.knxmember.utils.AESUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's backend (Urls.HOST) and the sign-in services it reaches: a plain JDK HTTP
 * server on 127.0.0.1 that speaks the app's wire format and answers from an in-memory {@link Store}.
 * Requests: form or multipart fields, the form field "encryptData" holding the fields as JSON
 * encrypted with AESUtil and the key text Base64(Urls.AESKEY); session headers appid, userid,
 * timestamp, token. Replies: {code, msg, datas} (code 0 = success) encrypted the same way, sent as
 * text/json. Session codes: 1309 = no such session, 1148 = token expired (member/replace_token renews it).
 * Plain forms and multipart bodies (the ECG uploads) are read as they come: fields into params, files into
 * files; an "encryptData" field among them is decrypted into params (multipart with a file sent by hand).
 * Web pages the app opens in a WebView are registered with {@link #page} and answered as text/html; a
 * page reads its query fields from {@link Req#params}.
 * A multipart request without encryptData (the app's plain uploads, no session headers) is answered in plain
 * JSON; on a session route its member is the one the path's {uid} names.
 * Settings: knx.port (default: a free port), knx.store (a JSON file the store is loaded from and saved to).
 *
 * Adding routes: write a class XxxApi in this package whose constructor takes the server and calls
 * {@code s.route("member/diary/{uid}/save", KnxServer.SESSION, this::save)} per endpoint (the path after
 * Urls.V1 exactly as the app sends it, double slashes included; {uid} matches the member-id segment; on a
 * session route an empty segment stands for the member of the session), then
 * add one line {@code new XxxApi(this);} to {@link #modules()}. A handler reads {@link Req} (decrypted params,
 * files, headers, uid, memberId of the session) and returns {@link #ok}/{@link #fail}/{@link #reply}.
 */
public class KnxServer {
    public static final String V1 = "/v1_9_8/";
    /** Route needs no session. */
    public static final int OPEN = 0;
    /** Route needs a valid token: else 1309, or 1148 when it has expired. */
    public static final int SESSION = 1;
    static final long TOKEN_LIFETIME_MS = 24L * 3600 * 1000;

    public interface Handler {
        JsonObject handle(Req req) throws Exception;
    }

    /** A web page the app's WebView opens: its HTML. */
    public interface Page {
        String html(Req req) throws Exception;
    }

    /** One request as a handler sees it. */
    public static final class Req {
        public String method, path, uid = "", memberId = "";
        /** Multipart fields sent as they are (no encryptData): answered in plain JSON. */
        public boolean sentPlain;
        public final Map<String, String> headers = new HashMap<>();
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, Upload> files = new HashMap<>();

        /** The field's value, "" when it is absent. */
        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public String header(String name) {
            String v = headers.get(name.toLowerCase(Locale.ROOT));
            return v == null ? "" : v;
        }
    }

    public static final class Upload {
        public final String fileName;
        public final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    private static final class Route {
        final Pattern pattern;
        final int auth;
        final boolean plain;
        final Handler handler;

        Route(Pattern pattern, int auth, boolean plain, Handler handler) {
            this.pattern = pattern;
            this.auth = auth;
            this.plain = plain;
            this.handler = handler;
        }
    }

    public final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Page> pages = new HashMap<>();
    private final String keyText;
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private File storeFile;

    /** Part APIs; each registers its routes. */
    private void modules() {
        new AccountApi(this);
        new WeChatApi(this);
        new HomeApi(this);
        new DeviceApi(this);
        new DrugApi(this);
        new EcgApi(this);
        new MyApi(this);
        new NoticeApi(this);
        new RecordApi(this);
        new SeekHelpApi(this);
        new ShopApi(this);
        new MeasureApi(this);
        new TrainApi(this);
    }

    /** @param aesKey Urls.AESKEY of the app */
    public KnxServer(String aesKey) {
        keyText = Base64.getEncoder().encodeToString(aesKey.getBytes());
        modules();
    }

    public KnxServer start() throws IOException {
        String file = System.getProperty("knx.store");
        if (file != null && !file.isEmpty()) {
            storeFile = new File(file);
            store.load(storeFile);
        }
        int port = Integer.getInteger("knx.port", 0);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    /** http://127.0.0.1:port, the value for Urls.HOST. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** An app API route: encrypted request and reply, path relative to {@link #V1}. */
    public void route(String path, int auth, Handler handler) {
        routes.add(new Route(compile(V1 + path), auth, false, handler));
    }

    /** A route of another service: full path, plain fields in, plain JSON out. */
    public void plainRoute(String path, Handler handler) {
        routes.add(new Route(compile(path), OPEN, true, handler));
    }

    /** A web page at a full path (what a browser requests: no fragment), answered as text/html. */
    public void page(String path, Page page) {
        pages.put(path, page);
    }

    private static Pattern compile(String path) {
        StringBuilder re = new StringBuilder();
        for (String piece : path.split("\\{uid\\}", -1)) {
            if (re.length() > 0) {
                re.append("([^/]*)");
            }
            re.append(Pattern.quote(piece));
        }
        return Pattern.compile(re.toString());
    }

    /** A plain page: the title as heading, then body (HTML). */
    static String htmlPage(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    /** Text as HTML. */
    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public static JsonObject reply(int code, String msg, JsonElement datas) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (datas != null) {
            o.add("datas", datas);
        }
        return o;
    }

    public static JsonObject ok(String msg, JsonElement datas) {
        return reply(0, msg, datas);
    }

    public static JsonObject fail(String msg) {
        return reply(-1, msg, null);
    }

    // ---- tokens (kept in the store table "tokens": member_id, tokenValue, timestamp, expires)

    /** Issues a new token for the member (its earlier ones stop working) and returns tokenData. */
    public JsonObject issueToken(String memberId) {
        revokeTokens(memberId);
        long now = System.currentTimeMillis();
        String timestamp = String.valueOf(now / 1000);
        JsonObject t = new JsonObject();
        t.addProperty("member_id", memberId);
        t.addProperty("tokenValue", randomLetters(32));
        // EncryptInterceptor takes any reply holding the text "1148" for an expired token
        t.addProperty("timestamp", timestamp.contains("1148") ? timestamp.replace("1148", "1149") : timestamp);
        t.addProperty("expires", now + TOKEN_LIFETIME_MS);
        store.table("tokens").add(t);
        JsonObject data = new JsonObject();
        data.addProperty("tokenValue", Store.str(t, "tokenValue"));
        data.addProperty("timestamp", Store.str(t, "timestamp"));
        return data;
    }

    /** The token record matching the request's userid/token/timestamp headers, expired or not; null if none. */
    public JsonObject tokenOf(Req req) {
        JsonObject t = store.find("tokens", "tokenValue", req.header("token"));
        if (t == null || !Store.str(t, "member_id").equals(req.header("userid"))
                || !Store.str(t, "timestamp").equals(req.header("timestamp"))) {
            return null;
        }
        return t;
    }

    /** Test hook: every token issued so far has expired (the next session request gets 1148). */
    public void expireTokens() {
        synchronized (store) {
            for (JsonObject t : store.table("tokens")) {
                t.addProperty("expires", 0L);
            }
        }
    }

    /** The member's sessions end (the next session request gets 1309); a test hook too. */
    public void revokeTokens(String memberId) {
        synchronized (store) {
            store.table("tokens").removeIf(t -> memberId.equals(Store.str(t, "member_id")));
        }
    }

    String randomLetters(int n) {
        String abc = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(abc.charAt(random.nextInt(abc.length())));
        }
        return sb.toString();
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    // ---- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "text/json; charset=utf-8";
        int status = 200;
        try {
            Req req = new Req();
            req.method = ex.getRequestMethod();
            req.path = ex.getRequestURI().getRawPath();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                req.headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
            }
            Route route = null;
            Matcher m = null;
            for (Route r : routes) {
                m = r.pattern.matcher(req.path);
                if (m.matches()) {
                    route = r;
                    break;
                }
            }
            synchronized (store) {
                byte[] file = store.file(req.path);
                if (route == null && pages.containsKey(req.path)) {
                    String query = ex.getRequestURI().getRawQuery();
                    if (query != null) {
                        readForm(query, req.params);
                    }
                    out = pages.get(req.path).html(req).getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                } else if (route == null && file != null) {
                    out = file;
                    type = req.path.endsWith(".png") ? "image/png" : "image/jpeg";
                } else if (route == null) {
                    status = 404;
                    out = ("no endpoint " + req.path).getBytes(StandardCharsets.UTF_8);
                    type = "text/plain; charset=utf-8";
                } else {
                    if (m.groupCount() > 0) {
                        req.uid = m.group(1);
                    }
                    readParams(ex, req);
                    JsonObject answer = answer(route, req);
                    if (route.plain || req.sentPlain) {
                        out = answer.toString().getBytes(StandardCharsets.UTF_8);
                        type = "application/json; charset=utf-8";
                    } else {
                        out = AESUtil.javaOpensslEncrypt(answer.toString(), keyText).getBytes(StandardCharsets.UTF_8);
                    }
                    if (storeFile != null) {
                        store.save(storeFile);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(Route route, Req req) throws Exception {
        if (route.auth == SESSION && req.sentPlain && req.header("token").isEmpty()) {
            // the app's own plain uploads carry no session: the member is the path's
            if (store.find("members", "member_id", req.uid) == null) {
                return reply(1309, "登录已失效，请重新登录", null);
            }
            req.memberId = req.uid;
        } else if (route.auth == SESSION) {
            JsonObject t = tokenOf(req);
            if (t == null) {
                return reply(1309, "登录已失效，请重新登录", null);
            }
            if (t.get("expires").getAsLong() < System.currentTimeMillis()) {
                return reply(1148, "token已过期", null);
            }
            req.memberId = Store.str(t, "member_id");
            if (req.uid.isEmpty()) {
                // a path whose member segment is empty (sent before the app stored the member) is the session's
                req.uid = req.memberId;
            }
        }
        return route.handler.handle(req);
    }

    private void readParams(HttpExchange ex, Req req) throws Exception {
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            readForm(query, req.params);
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = req.header("content-type");
        if (type.startsWith("multipart/form-data")) {
            readMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), req);
        } else if (body.length > 0) {
            readForm(new String(body, StandardCharsets.UTF_8), req.params);
        }
        String encrypted = req.params.remove("encryptData");
        req.sentPlain = type.startsWith("multipart/form-data") && encrypted == null;
        if (encrypted != null && !encrypted.isEmpty()) {
            JsonObject fields = JsonParser.parseString(AESUtil.aesDecrypt(encrypted, keyText)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> f : fields.entrySet()) {
                JsonElement v = f.getValue();
                req.params.put(f.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? "" : v.toString());
            }
        }
    }

    private static void readForm(String form, Map<String, String> into) throws IOException {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void readMultipart(byte[] body, String boundary, Req req) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
            int next = indexOf(body, delimiter, headEnd);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName != null) {
                req.files.put(name, new Upload(fileName, content));
            } else if (name != null) {
                req.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String head, String name) {
        Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
