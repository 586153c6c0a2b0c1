// Stand-in for the maker's API server (and the Qiniu upload/CDN, analytics and the network test's IP check host):
// HTTP on 127.0.0.1:80 (Qiniu's up hosts on 127.0.0.2:80), JSON envelope, sign check, multipart parsing, file store. Data: Store.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** code != 0: protocol error (msg); code 0 with status != 0: business refusal (reason). */
    static class ApiError extends RuntimeException {
        final int code, status;

        ApiError(int code, int status, String msg) {
            super(msg);
            this.code = code;
            this.status = status;
        }
    }

    static ApiError refuse(String reason) {
        return new ApiError(0, 1, reason);
    }

    static ApiError fail(String msg) {
        return new ApiError(1, 0, msg);
    }

    /** An HTML page answer. */
    static class Html {
        final String body;

        Html(String body) {
            this.body = body;
        }
    }

    static class Part {
        String filename;
        byte[] data;
    }

    static class Req {
        final Map<String, String> params = new HashMap<String, String>();
        final Map<String, Part> parts = new HashMap<String, Part>();
        String host, path, remote;
        byte[] body;

        String p(String name) {
            return params.get(name);
        }

        String need(String name) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) throw fail("missing parameter " + name);
            return v;
        }

        int num(String name, int def) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (Exception e) {
                return def;
            }
        }

        /** Caller by the common uid param, or null. */
        Store.User caller() {
            return Store.users.get(params.get("uid"));
        }

        Store.User user() {
            Store.User u = caller();
            if (u == null) throw refuse("Please sign in first");
            return u;
        }
    }

    static final String SECRET = env("COLORFILL_SECRET", "local-sign-secret");
    static final String SALT_SECRET_PASS = env("COLORFILL_SALT_SECRET_PASS", "local-salt-secret-pass");
    static final Map<String, Handler> routes = new HashMap<String, Handler>();
    static final Map<String, String[]> signs = new HashMap<String, String[]>();
    static final List<byte[]> analytics = new ArrayList<byte[]>();

    static String env(String name, String def) {
        String v = System.getenv(name);
        return v == null || v.isEmpty() ? def : v;
    }

    /** signed: comma-joined param names covered by sign ("uid" is the caller, "" the unnamed param), or null. */
    static void route(String path, String signed, Handler h) {
        routes.put(path, h);
        if (signed != null) signs.put(path, signed.split(",", -1));
    }

    public static void main(String[] args) throws Exception {
        Store.load();
        UserApi.register();
        WorksApi.register();
        ShopApi.register();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        server.createContext("/", StubServer::serve);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        uploads(new ServerSocket(80, 50, InetAddress.getByName("127.0.0.2")));
        System.out.println("stub server on 127.0.0.1:80");
    }

    static void serve(HttpExchange ex) {
        try {
            Req r = read(ex);
            Object out;
            synchronized (Store.class) {
                out = dispatch(r);
            }
            if (out instanceof byte[]) {
                byte[] b = (byte[]) out;
                ex.getResponseHeaders().set("Content-Type", mime(b));
                send(ex, 200, b);
            } else if (out instanceof Html) {
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                send(ex, 200, ((Html) out).body.getBytes(StandardCharsets.UTF_8));
            } else if (out instanceof String) {
                ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                send(ex, 200, ((String) out).getBytes(StandardCharsets.UTF_8));
            } else if (out == null) {
                send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                send(ex, 200, json(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /**
     * Qiniu's up hosts (127.0.0.2 in stubs/hosts): a little plain-socket HTTP, since the Qiniu SDK matches the reply
     * header "X-Reqid" by exact case, and HttpServer writes header names with all but the first letter lower-cased.
     */
    static void uploads(ServerSocket ss) {
        new Thread(() -> {
            while (true) {
                try (Socket s = ss.accept()) {
                    InputStream in = new BufferedInputStream(s.getInputStream());
                    Req r = new Req();
                    r.path = line(in).split(" ")[1];
                    r.remote = s.getInetAddress().getHostAddress();
                    Map<String, String> head = new HashMap<String, String>();
                    for (String l; !(l = line(in)).isEmpty(); )
                        head.put(l.substring(0, l.indexOf(':')).trim().toLowerCase(), l.substring(l.indexOf(':') + 1).trim());
                    ByteArrayOutputStream bo = new ByteArrayOutputStream();
                    if ("chunked".equalsIgnoreCase(head.get("transfer-encoding"))) {
                        for (int n; (n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in))
                            bo.write(in.readNBytes(n));
                    } else {
                        bo.write(in.readNBytes(Integer.parseInt(head.getOrDefault("content-length", "0"))));
                    }
                    r.body = bo.toByteArray();
                    parseMultipart(r, head.getOrDefault("content-type", ""));
                    Object[] raw;
                    synchronized (Store.class) {
                        raw = (Object[]) ShopApi.qiniuUpload(r);
                    }
                    byte[] b = json(raw[1]).getBytes(StandardCharsets.UTF_8);
                    OutputStream os = s.getOutputStream();
                    os.write(("HTTP/1.1 " + raw[0] + " Done\r\nContent-Type: application/json\r\nX-Reqid: "
                            + Long.toHexString(System.nanoTime()) + "\r\nContent-Length: " + b.length
                            + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                    os.write(b);
                    os.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    static String line(InputStream in) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int c; (c = in.read()) >= 0 && c != '\n'; ) if (c != '\r') sb.append((char) c);
        return sb.toString();
    }

    static void send(HttpExchange ex, int status, byte[] b) throws Exception {
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        OutputStream os = ex.getResponseBody();
        os.write(b);
        os.close();
    }

    static Object dispatch(Req r) throws Exception {
        String host = r.host;
        if (host.equals("members.3322.org")) return r.remote + "\n";
        if (r.path.equals("/sdk/report")) {
            analytics.add(r.body);
            return o("code", 0);
        }
        if (r.path.equals("/sdk/received")) return o("code", 0, "count", analytics.size());
        Handler h = routes.get(r.path);
        if (h == null) {
            byte[] f = Store.file(r.path);
            return f != null ? f : null;
        }
        try {
            String[] signed = signs.get(r.path);
            if (signed != null) {
                List<String> vals = new ArrayList<String>();
                for (String n : signed) vals.add(r.p(n) == null ? "null" : r.p(n));
                if (!sign(vals).equals(r.p("sign"))) throw fail("sign error");
            }
            Object res = h.handle(r);
            if (res instanceof Map) {
                @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) res;
                m.put("status", 0);
                return o("code", 0, "result", m);
            }
            return res;
        } catch (ApiError e) {
            if (e.code != 0) return o("code", e.code, "msg", e.getMessage(), "result", o());
            return o("code", 0, "result", o("status", e.status, "reason", e.getMessage()));
        }
    }

    static String sign(List<String> vals) {
        Collections.sort(vals);
        StringBuilder sb = new StringBuilder();
        for (String v : vals) sb.append(v);
        return sha1Hex(sb.append(SECRET).toString());
    }

    /** As the client's AndroidUtils.sha1Hex: ISO-8859-1 bytes, lowercase hex. */
    static String sha1Hex(String text) {
        return hex(digest("SHA-1", text.getBytes(StandardCharsets.ISO_8859_1)));
    }

    static byte[] digest(String alg, byte[] data) {
        try {
            return MessageDigest.getInstance(alg).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    static Req read(HttpExchange ex) throws Exception {
        Req r = new Req();
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.toLowerCase();
        r.host = host.contains(":") ? host.substring(0, host.indexOf(':')) : host;
        r.path = ex.getRequestURI().getRawPath();
        r.remote = ex.getRemoteAddress().getAddress().getHostAddress();
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        r.body = bo.toByteArray();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/form-data")) parseMultipart(r, ct);
        else if (ct != null && ct.startsWith("application/x-www-form-urlencoded"))
            parseForm(new String(r.body, StandardCharsets.ISO_8859_1), r.params);
        return r;
    }

    static void parseForm(String raw, Map<String, String> into) throws Exception {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    static void parseMultipart(Req r, String ct) {
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return;
        String b = ct.substring(bi + 9).split(";")[0].trim();
        if (b.startsWith("\"")) b = b.substring(1, b.length() - 1);
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2;
            byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (name != null) {
                if (filename != null) {
                    Part p = new Part();
                    p.filename = filename;
                    p.data = data;
                    r.parts.put(name, p);
                } else {
                    r.params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    static String attr(String head, String name) {
        int i = head.indexOf("; " + name + "=\"");
        if (i < 0) i = head.indexOf(";" + name + "=\"");
        if (i < 0) return null;
        int s = head.indexOf('"', i) + 1;
        return head.substring(s, head.indexOf('"', s));
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String mime(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') return "image/png";
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        return "application/octet-stream";
    }

    /** Builds a JSON object from key/value pairs; null values are left out (the client must never see null). */
    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String json(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    static void write(StringBuilder sb, Object v) {
        if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            for (int i = 0; i < ((List<?>) v).size(); i++) {
                if (i > 0) sb.append(',');
                write(sb, ((List<?>) v).get(i));
            }
            sb.append(']');
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else {
            String s = String.valueOf(v);
            sb.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }
}
