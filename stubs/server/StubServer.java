package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sylerex.henancxt.utils.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's backend server (the real one cannot be had): a small HTTP server on the
 * JDK's com.sun.net.httpserver, one handler per endpoint that utils.Constant names (the path is
 * read from the Constant field by reflection), state in memory started from seed.json.
 * Replies have the shape the protocol classes read: return_code / return_msg plus the payload.
 * Handler groups: BaseApi (start-up data, images, version), UserApi (account, messages),
 * HomeApi (home page lists).
 */
public class StubServer {

    /** One endpoint: returns a Map (sent as JSON), a Raw body, or null (404). */
    public interface Api {
        Object handle(Req r) throws Exception;
    }

    /** A request: GET query and POST form / multipart fields in params, uploaded files in files. */
    public static class Req {
        public String method, path, base;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, List<Upload>> files = new LinkedHashMap<>();

        /** The parameter, "" when absent. */
        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        public int i(String name, int def) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** An uploaded file, stored in the upload folder and served back at url. */
    public static class Upload {
        public String fileName, url;
        public File file;
    }

    /** A body that is not JSON. */
    public static class Raw {
        public final String type;
        public final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final State state;
    private final Map<String, Api> routes = new HashMap<>();
    private final Map<String, Api> prefixes = new LinkedHashMap<>();
    final File uploads;

    private StubServer(int port) throws IOException {
        state = new State();
        uploads = Files.createTempDirectory("stub-uploads").toFile();
        uploads.deleteOnExit();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        onPrefix("/uploads/", r -> {
            File f = new File(uploads, r.path.substring("/uploads/".length()));
            return f.isFile() && f.getParentFile().equals(uploads)
                    ? new Raw(type(f.getName()), Files.readAllBytes(f.toPath())) : null;
        });
        new BaseApi(this);
        new UserApi(this);
        new AccountApi(this);
        new AgentApi(this);
        new HomeApi(this);
        new ShopApi(this);
        new PointsApi(this);
        new CommApi(this);
        new WalletApi(this);
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public State state() {
        return state;
    }

    /** Registers the handler of the endpoint named by a Constant field, e.g. on("USER_LOGIN", ...). */
    public void on(String field, Api api) {
        routes.put(path(field), api);
    }

    /** Registers a handler for every path under a prefix (images, uploads, downloads). */
    public void onPrefix(String prefix, Api api) {
        prefixes.put(prefix, api);
    }

    /** The value of a Constant field, by name. */
    public static String constant(String field) {
        try {
            return String.valueOf(Constant.class.getField(field).get(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Constant." + field, e);
        }
    }

    /** The URL path of the Constant field's endpoint. */
    public static String path(String field) {
        try {
            return new URL(constant(field)).getPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Constant." + field, e);
        }
    }

    //---------------------------------------------- replies ----------------------------------------------

    /** A SUCCESS reply with the given key/value pairs. */
    public static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("return_code", "SUCCESS");
        m.put("return_msg", "成功");
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** An error reply. */
    public static Map<String, Object> fail(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("return_code", code);
        m.put("return_msg", msg);
        return m;
    }

    /** One page of a list as pageInfo: pageSize 0 (or less) means all; pageNum counts from 1. */
    public static Map<String, Object> page(List<?> all, Req r) {
        int size = r.i("pageSize", 0), num = Math.max(1, r.i("pageNum", 1));
        List<?> list = all;
        if (size > 0) {
            int from = Math.min(all.size(), (num - 1) * size);
            list = new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pageNum", size > 0 ? num : 1);
        m.put("pageSize", size > 0 ? size : all.size());
        m.put("total", all.size());
        m.put("pages", size > 0 ? (all.size() + size - 1) / size : 1);
        m.put("list", list);
        return m;
    }

    /** A plain HTML page (text/html, UTF-8) with that title and body. */
    public static Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + title + "</title></head>"
                + "<body>" + body + "</body></html>";
        return new Raw("text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    //---------------------------------------------- values ----------------------------------------------

    private static final SecureRandom RANDOM = new SecureRandom();

    /** The string at key, "" when o is null or the key is absent or null. */
    public static String s(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The int at key, 0 when the key is absent. */
    public static int i(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    /** The number in v, def when it is none. */
    public static double num(String v, double def) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** An amount of money rounded to the fen. */
    public static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** A date (ms) as yyyy-MM-dd. */
    public static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    /** A random six-digit code (SMS codes, consumption codes). */
    public static String code6() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }

    //---------------------------------------------- HTTP ----------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = "http://" + (host != null ? host : "localhost:" + port()) + "/";
            form(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/form-data")) {
                multipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), r);
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8), r.params);
            }
            Api api = routes.get(r.path);
            if (api == null) {
                for (Map.Entry<String, Api> e : prefixes.entrySet()) {
                    if (r.path.startsWith(e.getKey())) {
                        api = e.getValue();
                        break;
                    }
                }
            }
            Object out = null;
            if (api != null) {
                synchronized (state) {
                    out = api.handle(r);
                }
            }
            if (out == null) {
                send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            } else if (out instanceof Raw) {
                send(ex, 200, ((Raw) out).type, ((Raw) out).bytes);
            } else {
                String json = GSON.toJson(out).replace("{base}", r.base);
                send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** multipart/form-data: text fields go to params, files to the upload folder. */
    private void multipart(byte[] body, String boundary, Req r) throws IOException {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4, dataEnd = next - 2; // CRLF before the delimiter
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (fileName == null) {
                r.params.put(name, new String(body, dataStart, dataEnd - dataStart, StandardCharsets.UTF_8));
            } else {
                Upload u = new Upload();
                u.fileName = fileName;
                String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
                u.file = File.createTempFile("upload", ext, uploads);
                u.file.deleteOnExit();
                Files.write(u.file.toPath(), java.util.Arrays.copyOfRange(body, dataStart, dataEnd));
                u.url = r.base + "uploads/" + u.file.getName();
                r.files.computeIfAbsent(name, k -> new ArrayList<>()).add(u);
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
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

    static String type(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".gif") ? "image/gif" : "application/octet-stream";
    }

    /** A solid-colour PNG of w x h pixels (rgb = 0xRRGGBB). */
    public static byte[] png(int w, int h, int rgb) {
        try {
            byte[] row = new byte[1 + w * 3];
            for (int x = 0; x < w; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            Deflater d = new Deflater();
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(row);
            }
            d.setInput(raw.toByteArray());
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!d.finished()) {
                z.write(buf, 0, d.deflate(buf));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] ihdr = new byte[13];
            int[] v = {w, h};
            for (int k = 0; k < 2; k++) {
                for (int b = 0; b < 4; b++) {
                    ihdr[k * 4 + b] = (byte) (v[k] >> (24 - 8 * b));
                }
            }
            ihdr[8] = 8; // bit depth
            ihdr[9] = 2; // truecolour
            chunk(out, "IHDR", ihdr);
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    /** Starts the server alone: port from args[0], else the port of Constant.BASE_URL (8090). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : new URL(Constant.BASE_URL).getPort();
        StubServer s = start(port < 0 ? 8090 : port);
        System.out.println("[stub-server] http://localhost:" + s.port() + "/");
        Thread.currentThread().join();
    }
}
