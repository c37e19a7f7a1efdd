// Backend stand-in (not the real server): one process part on 127.0.0.1 serving /CARNT/ over HTTP and the car-control socket.
package backend;

import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Tests call {@link #start()} once (it uses the system properties backend.url / backend.socket when set, else free
 * ports, and then sets both so the app's Constant picks them up), read {@link #lastSmsCode(String)} and look into
 * {@link #state()}. {@link #main(String[])} runs it alone.
 */
public final class Backend {

    private static State state;
    private static HttpServer http;
    private static ServerSocket socket;

    private Backend() {
    }

    /** Starts the server once per JVM and returns the HTTP base, e.g. http://127.0.0.1:18088/CARNT/. */
    public static synchronized String start() {
        if (http != null) return url();
        state = State.load();
        try {
            URI uri = URI.create(System.getProperty("backend.url", "http://127.0.0.1:0/CARNT/"));
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), Math.max(0, uri.getPort())), 50);
            http.createContext("/", Backend::exchange);
            Thread starter = new Thread(http::start); // a daemon starter makes the server's threads daemons: the JVM can end
            starter.setDaemon(true);
            starter.start();
            starter.join();
            String[] hp = System.getProperty("backend.socket", "127.0.0.1:0").split(":");
            socket = new ServerSocket(Integer.parseInt(hp[1]), 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("backend stand-in cannot start", e);
        }
        System.setProperty("backend.url", "http://127.0.0.1:" + http.getAddress().getPort() + "/CARNT/");
        System.setProperty("backend.socket", "127.0.0.1:" + socket.getLocalPort());
        Thread t = new Thread(Backend::acceptLoop, "backend-socket");
        t.setDaemon(true);
        t.start();
        return url();
    }

    public static String url() {
        return System.getProperty("backend.url");
    }

    /** host:port of the car-control socket. */
    public static String socketAddress() {
        return System.getProperty("backend.socket");
    }

    /** The live state (users, cars, boxes, ...); lock on Backend.class when changing it from a test. */
    public static synchronized State state() {
        return state;
    }

    /** Loads the seed again, dropping every change. */
    public static synchronized void reset() {
        state = State.load();
    }

    /** The last SMS code sent for a phone number, user name or box number, or null. */
    public static synchronized String lastSmsCode(String target) {
        return state.sms.get(target);
    }

    public static void main(String[] args) {
        if (System.getProperty("backend.url") == null) System.setProperty("backend.url", "http://127.0.0.1:18088/CARNT/");
        if (System.getProperty("backend.socket") == null) System.setProperty("backend.socket", "127.0.0.1:19877");
        start();
        System.out.println("[backend] HTTP   " + url());
        System.out.println("[backend] socket " + socketAddress());
        System.out.println("[backend] users  13800000001/123456 (three cars), 13900000002/654321 (no car), wangfang/111111 (shared car)");
        try {
            Thread.sleep(Long.MAX_VALUE); // serve until the process is stopped
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- HTTP ----

    private static void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            path = path.startsWith("/CARNT/") ? path.substring(7) : path.substring(1);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host != null ? "http://" + host + "/CARNT/" : url();
            Map<String, String> params = params(ex);
            if (path.startsWith("pic/")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.startsWith("download/")) {
                send(ex, 200, "application/vnd.android.package-archive", ("PK\u0003\u0004 stand-in apk " + path).getBytes(StandardCharsets.ISO_8859_1));
            } else if (path.startsWith("upload/")) {
                byte[] data;
                synchronized (Backend.class) {
                    data = state.uploads.get(path);
                }
                send(ex, data == null ? 404 : 200, "image/jpeg", data == null ? new byte[0] : data);
            } else if (path.equals("protocol.jsp")) {
                html(ex, "用户许可协议", "<p>欢迎使用爱车盒子。您注册、登录或使用本应用，即表示同意本协议。</p>"
                        + "<p>一、我们收集车辆行驶数据，仅用于为您提供行程、油耗、体检与提醒服务。</p>"
                        + "<p>二、请妥善保管账号、密码与盒子服务密码。</p><p>三、个人信息保护：未经您的同意，我们不会向第三方提供您的个人信息。</p>");
            } else if (path.equals("Article/share.jsp")) {
                State.Article a;
                synchronized (Backend.class) {
                    a = state.article(Api.parse(params.getOrDefault("id", "")));
                }
                if (a == null) html(ex, "文章不存在", "<p>该信息可能被删除</p>");
                else html(ex, a.subject, "<p><small>" + a.author + " " + State.date(a.time) + "</small></p>" + a.content);
            } else {
                Map<String, Object> reply;
                synchronized (Backend.class) {
                    reply = Api.handle(path, new Api.Req(params, base, state));
                }
                if (reply == null) reply = Api.fail("0", "未知接口: " + path);
                send(ex, 200, "application/json; charset=utf-8", new GsonBuilder().disableHtmlEscaping().create().toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8", "{\"STATUS_CODE\":\"0\",\"RESULT_MSG\":\"服务器错误\",\"CUSTMSG\":\"服务器错误\"}".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Query and form-encoded body parameters as strings. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim(), p);
        return p;
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void html(HttpExchange ex, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** A 64x64 PNG in one solid colour chosen from the name. */
    static byte[] png(String name) throws IOException {
        int size = 64, rgb = 0x303030 | (name.hashCode() & 0xbfbfbf);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < size; y++) {
                z.write(0);
                for (int x = 0; x < size; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(size);
        d.writeInt(size);
        d.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        d.writeInt(data.length);
        d.writeBytes(type);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    // ---- car-control socket: one JSON object in (ended by a newline or its closing brace), one JSON line out ----

    private static void acceptLoop() {
        while (!socket.isClosed()) {
            try (Socket s = socket.accept()) {
                s.setSoTimeout(15000);
                String request = readJson(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                String reply;
                synchronized (Backend.class) {
                    reply = Api.socket(state, request);
                }
                OutputStream out = s.getOutputStream();
                out.write((reply + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                System.out.println("[backend] socket: " + e);
            }
        }
    }

    private static String readJson(Reader in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int depth = 0, c;
        boolean quoted = false, escaped = false;
        while ((c = in.read()) != -1) {
            if (c == '\n' && depth == 0) {
                if (sb.toString().trim().isEmpty()) continue;
                break;
            }
            sb.append((char) c);
            if (escaped) escaped = false;
            else if (c == '\\') escaped = quoted;
            else if (c == '"') quoted = !quoted;
            else if (!quoted && c == '{') depth++;
            else if (!quoted && c == '}' && --depth == 0) break;
        }
        return sb.toString();
    }
}
