// Stand-in for the upload host the signatures point at, and for the payment provider's notify call; HTTP on loopback.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * POST /upload (multipart: policy, signature, file) stores the file under the policy's path and
 * answers code, message, url, time, sign; GET serves stored files; POST /pay/notify?out_trade_no=
 * is the payment provider's call that settles a payment (nothing in the app makes it).
 */
public class FileServer {
    private final BackendServer s;
    private final HttpServer http;
    private final Path dir;
    final String base;

    FileServer(BackendServer s, int port) throws IOException {
        this.s = s;
        dir = Files.createTempDirectory("backend-files");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", x -> {
            try {
                handle(x);
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    void start() {
        http.start();
    }

    void stop() {
        http.stop(0);
    }

    static String sign(int code, String message, String url, int time) {
        return BackendServer.hash("MD5", code + "&" + message + "&" + url + "&" + time + "&" + Accounts.SECRET);
    }

    private void handle(HttpExchange x) throws Exception {
        String path = x.getRequestURI().getPath();
        byte[] body = x.getRequestBody().readAllBytes();
        try {
            if (path.equals("/pay/notify")) {
                String query = String.valueOf(x.getRequestURI().getQuery());
                synchronized (s) {
                    s.orders.settle(query.replaceFirst("^out_trade_no=", ""));
                }
                answer(x, 200, "success".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/upload")) {
                answer(x, 200, upload(x.getRequestHeaders().getFirst("Content-Type"), body).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                Path file = dir.resolve(path.substring(1)).normalize();
                boolean found = file.startsWith(dir) && Files.isRegularFile(file);
                answer(x, found ? 200 : 404, found ? Files.readAllBytes(file) : new byte[0]);
            }
        } catch (BackendServer.Fault f) {
            answer(x, 400, new JSONObject().put("code", f.code).put("message", f.getMessage()).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject upload(String type, byte[] body) throws Exception {
        Map<String, String> parts = multipart(type, body);
        String policy = parts.getOrDefault("policy", "");
        if (!BackendServer.hash("MD5", policy + "&" + Accounts.SECRET).equals(parts.get("signature")) || !parts.containsKey("file")) {
            return new JSONObject().put("code", 401).put("message", "signature error");
        }
        JSONArray p = new JSONArray(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8));
        if (System.currentTimeMillis() > p.optLong(1)) {
            return new JSONObject().put("code", 403).put("message", "policy expired");
        }
        String url = p.optString(0);
        store(url.substring(1), parts.get("file").getBytes(StandardCharsets.ISO_8859_1));
        int time = (int) (System.currentTimeMillis() / 1000);
        return new JSONObject().put("code", 200).put("message", "ok").put("url", url).put("time", time)
                .put("sign", sign(200, "ok", url, time)).put("extParam", "");
    }

    /** Keeps the bytes as the file at path (relative to this server's folder), served at base + "/" + path. */
    void store(String path, byte[] data) throws IOException {
        Path file = dir.resolve(path);
        Files.createDirectories(file.getParent());
        Files.write(file, data);
    }

    /** Form fields by name; bytes are kept one char each (ISO-8859-1). */
    private static Map<String, String> multipart(String type, byte[] body) {
        Map<String, String> parts = new HashMap<>();
        if (type == null || !type.contains("boundary=")) {
            return parts;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(boundary)) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split > 0 && name > 0 && name < split) {
                String value = part.substring(split + 4);
                parts.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                        value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        }
        return parts;
    }

    private static void answer(HttpExchange x, int status, byte[] body) throws IOException {
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }
}
