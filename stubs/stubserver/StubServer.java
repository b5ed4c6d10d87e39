/*
 * Stand-in for the app's two servers, which can't be had here: the config server (a form POST of
 * "pname" to .../app_detail.php) and the rate history server (GET /xe/api?method=historical).
 * It answers from the data files kept beside it: apps.json (the settings per package) and
 * rates.csv (the shared update token, then the units of each currency per US dollar by date).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {
    private final HttpServer server;
    private final JSONObject apps;
    private final String updateToken;
    private final List<String> codes;
    private final List<String[]> rates;

    /** Serves on 127.0.0.1 at a free port, from the data files in dir. */
    public StubServer(Path dir) throws Exception {
        apps = new JSONObject(new String(Files.readAllBytes(dir.resolve("apps.json")), StandardCharsets.UTF_8));
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(dir.resolve("rates.csv"), StandardCharsets.UTF_8)) {
            rows.add(line.split(","));
        }
        updateToken = rows.get(0)[1];
        codes = Arrays.asList(rows.get(1));
        rates = rows.subList(2, rows.size());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The server's data files in this project. */
    public static StubServer startDefault() throws Exception {
        return new StubServer(Paths.get("stubs", "stubserver"));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/app_detail.php") && exchange.getRequestMethod().equals("POST")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                send(exchange, 200, appDetail(parse(body).get("pname")).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/xe/api")) {
                Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
                history(exchange, query);
            } else {
                send(exchange, 404, new byte[0]);
            }
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The stored settings of a known package with Success "True"; else Success "False". */
    JSONObject appDetail(String packageName) throws Exception {
        JSONObject answer = new JSONObject();
        JSONObject app = packageName == null ? null : apps.optJSONObject(packageName);
        if (app == null) {
            return answer.put("Success", "False");
        }
        for (Iterator<String> keys = app.keys(); keys.hasNext(); ) {
            String key = keys.next();
            answer.put(key, app.get(key));
        }
        return answer.put("Success", "True");
    }

    /** The from/to rate on each date and the latest one, as zlib-compressed JSON. */
    private void history(HttpExchange exchange, Map<String, String> query) throws Exception {
        String from = query.get("from"), to = query.get("to");
        if (!"historical".equals(query.get("method")) || !codes.contains(from) || !codes.contains(to)) {
            send(exchange, 400, new byte[0]);
            return;
        }
        if (!md5Hex(updateToken + from + to).equals(query.get("token"))) {
            send(exchange, 403, new byte[0]);
            return;
        }
        int f = codes.indexOf(from), t = codes.indexOf(to);
        JSONArray data = new JSONArray();
        for (String[] row : rates) {
            double value = Double.parseDouble(row[t]) / Double.parseDouble(row[f]);
            data.put(new JSONObject().put("t", row[0]).put("v", value));
        }
        JSONObject last = data.getJSONObject(data.length() - 1);
        JSONObject answer = new JSONObject().put("data", data)
                .put("latest", new JSONArray().put(last.getString("t")).put(last.getDouble("v")));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (DeflaterOutputStream zlib = new DeflaterOutputStream(out)) {
            zlib.write(answer.toString().getBytes(StandardCharsets.UTF_8));
        }
        send(exchange, 200, out.toByteArray());
    }

    private static Map<String, String> parse(String form) throws Exception {
        Map<String, String> values = new HashMap<>();
        if (form != null) {
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                values.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return values;
    }

    private static String md5Hex(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
