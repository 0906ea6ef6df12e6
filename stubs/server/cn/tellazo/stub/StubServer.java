/*
 * Stand-in for the shop's backend server, which cannot be had (named in README.md).
 * StubServer: one server, HTTPS on port 443 and HTTP on port 80, for every host the app names
 * (api.example, images.example, app-server.example, downloads.example, app-downloads.example;
 * stubs/hosts maps them to this machine, 127.0.0.1, and the server listens where api.example
 * resolves). Its certificate, for those hosts, is in stubs/server/tls.p12 (password stand-in); the
 * phone trusts it through -Djavax.net.ssl.trustStore. The API host answers over HTTPS alone. It
 * routes by path: the API under /yylbAPP/index.php/home/ (case-insensitive), images under
 * /statics/uploads/, and the APK downloads.
 */
package cn.tellazo.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

import org.conscrypt.Conscrypt;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    static final String API = "/yylbapp/index.php/home/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Map<String, Function<Req, Map<String, Object>>> ROUTES = new HashMap<>();
    /** The HTTPS listener that the API is called on; the HTTP one (images, version) stays once started. */
    private static HttpServer server, plain;
    /** Requests being answered, and when the last one ended: for callers that wait until the app's requests are done. */
    private static final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();
    private static volatile long lastDone;

    static {
        UserApi.routes();
        ShopApi.routes();
    }

    private StubServer() {
    }

    /** Loads the data and starts listening on api.example:443 (HTTPS) and :80; later calls do nothing. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            reset();
            char[] password = "stand-in".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Paths.get("stubs/server/tls.p12"))) {
                keys.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            // Conscrypt, the TLS of the phone's host: the JDK's own fails once Robolectric puts Conscrypt first
            SSLContext tls = SSLContext.getInstance("TLS", Conscrypt.newProvider());
            tls.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.example"), 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            server = https;
            listen(server);
            if (plain == null) {
                plain = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.example"), 80), 50);
                listen(plain);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException | GeneralSecurityException e) {
            server = null;
            throw new IllegalStateException("stand-in server cannot start on api.example:443 and :80", e);
        }
    }

    private static void listen(HttpServer listener) throws InterruptedException {
        listener.createContext("/", StubServer::handle);
        listener.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        // Started from a daemon thread, so the dispatcher is a daemon too and never holds a JVM open.
        Thread starter = new Thread(listener::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    /** Throws all state away and loads data.json again (folder: -Dstub.data, default stubs/server/data). */
    public static void reset() {
        synchronized (Store.class) {
            try {
                Store.load(Paths.get(System.getProperty("stub.data", "stubs/server/data")));
            } catch (IOException e) {
                throw new IllegalStateException("cannot read the stand-in server's data.json", e);
            }
        }
    }

    /** The latest SMS code sent to this mobile, as its owner reads it on the phone; null if none. */
    public static String smsCode(String mobile) {
        synchronized (Store.class) {
            Store.Pending p = Store.codes.get(mobile);
            return p == null ? null : p.code;
        }
    }

    /** Operator hook: ships the prize of this period (period id) now; false if it has no winner. */
    public static boolean ship(String periodId) {
        synchronized (Store.class) {
            return Store.ship(periodId);
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stand-in server listening on " + InetAddress.getByName("api.example").getHostAddress() + ":443 and :80 (data: "
                + Store.dir.toAbsolutePath() + ")");
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath().trim();
            byte[] body = readAll(ex.getRequestBody());
            String low = path.toLowerCase(Locale.ROOT);
            if (!(ex instanceof HttpsExchange) && String.valueOf(ex.getRequestHeaders().getFirst("Host")).startsWith("api.example")) {
                // the API host answers over HTTPS alone
                send(ex, 403, "text/plain; charset=utf-8", "HTTPS only".getBytes(StandardCharsets.UTF_8));
            } else if (low.startsWith("/statics/uploads/")) {
                image(ex, path.substring("/statics/uploads/".length()));
            } else if (low.endsWith(".apk") && ex.getRequestMethod().equals("GET")) {
                // An empty ZIP archive: stands in for the app's download, nothing installs it.
                send(ex, 200, "application/vnd.android.package-archive",
                        new byte[] {'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
            } else {
                String key = low.startsWith(API) ? low.substring(API.length()) : low;
                while (key.endsWith("/")) {
                    key = key.substring(0, key.length() - 1);
                }
                Function<Req, Map<String, Object>> route = ROUTES.get(key);
                Map<String, Object> reply;
                if (route == null) {
                    reply = reply("0005", "unknown path " + path);
                } else {
                    Req r = new Req(ex, body);
                    synchronized (Store.class) {
                        reply = route.apply(r);
                    }
                }
                send(ex, route == null ? 404 : 200, "application/json; charset=utf-8",
                        GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
            lastDone = System.currentTimeMillis();
            busy.decrementAndGet();
        }
    }

    /** True when no request has been in the server for the given time. */
    public static boolean quietFor(long millis) {
        return busy.get() == 0 && System.currentTimeMillis() - lastDone >= millis;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void image(HttpExchange ex, String name) throws IOException {
        byte[] b;
        synchronized (Store.class) {
            b = Store.uploads.get(name);
        }
        Path root = Store.dir.resolve("uploads").normalize();
        Path f = root.resolve(name).normalize();
        if (b == null && f.startsWith(root) && Files.isRegularFile(f)) {
            b = Files.readAllBytes(f);
        }
        if (b == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            boolean png = b.length > 1 && b[0] == (byte) 0x89 && b[1] == 'P';
            send(ex, 200, png ? "image/png" : "image/jpeg", b);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(code, ex.getRequestMethod().equals("HEAD") ? -1 : b.length);
        if (!ex.getRequestMethod().equals("HEAD")) {
            try (OutputStream o = ex.getResponseBody()) {
                o.write(b);
            }
        }
    }

    /** One request: query and form fields, and the files of a multipart body. */
    static final class Req {
        final Map<String, String> fields = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        final String ip;

        Req(HttpExchange ex, byte[] body) {
            ip = ex.getRemoteAddress().getAddress().getHostAddress();
            form(ex.getRequestURI().getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                multipart(body, type);
            } else {
                form(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                fields.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return s;
            }
        }

        private void multipart(byte[] body, String type) {
            int bi = type.indexOf("boundary=");
            if (bi < 0) {
                return;
            }
            String boundary = type.substring(bi + 9).split(";")[0].trim().replace("\"", "");
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                int next = indexOf(body, delim, start);
                if (next < 0) {
                    break;
                }
                int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (head > 0 && head < next) {
                    String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
                    int end = next - 2 >= head + 4 ? next - 2 : head + 4;
                    byte[] content = Arrays.copyOfRange(body, head + 4, end);
                    String name = attr(headers, "name");
                    String file = attr(headers, "filename");
                    if (name != null) {
                        if (file != null || name.equals("file")) {
                            files.put(name, content);
                            fileNames.put(name, file == null ? "" : file);
                        } else {
                            fields.put(name, new String(content, StandardCharsets.UTF_8));
                        }
                    }
                }
                pos = next;
            }
        }

        private static String attr(String headers, String key) {
            int i = headers.indexOf(" " + key + "=\"");
            if (i < 0) {
                i = headers.indexOf(";" + key + "=\"");
            }
            if (i < 0) {
                return null;
            }
            int s = i + key.length() + 3;
            int e = headers.indexOf('"', s);
            return e < 0 ? null : headers.substring(s, e);
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) {
                    if (a[i + j] != b[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        /** The field as sent, or null when absent. */
        String get(String k) {
            return fields.get(k);
        }

        /** The field trimmed, "" when absent. */
        String s(String k) {
            String v = fields.get(k);
            return v == null ? "" : v.trim();
        }

        /** The field as a whole number, or def when absent or not a number. */
        int num(String k, int def) {
            String v = s(k);
            return v.matches("-?\\d{1,9}") ? Integer.parseInt(v) : def;
        }
    }

    // ---- reply helpers for the handlers ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The envelope: state, message and a result object built from the key/value pairs. */
    static Map<String, Object> reply(String state, String message, Object... result) {
        return m("state", state, "message", message, "result", m(result));
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, page) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static int size(Req r) {
        int c = r.num("count", 0);
        return c > 0 ? c : Store.pageSize;
    }
}
