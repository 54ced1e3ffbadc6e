/*
 * Stand-in for the app's panel server (https://panel.example/...) and its media host
 * (https://media.example/<photo>), neither of which can be had here. It serves HTTPS on
 * 127.0.0.1:443 with the self-signed certificate in stubs/panel.p12; the JVM reaches it through
 * stubs/hosts. Its state (admins, users, payment types, withdraw requests, photos) is loaded from a
 * data file such as stubs/panel.json, kept in memory, and every answer is computed from it.
 * Tests and the start run it in-process.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PanelServer {

    private static final String KEYSTORE = "stubs/panel.p12";
    private static final char[] KEYSTORE_PASSWORD = "stand-in".toCharArray();

    private static PanelServer running;

    private final HttpsServer httpsServer;
    private JSONObject data;
    private final Map<String, byte[]> photos = new HashMap<>();

    /**
     * Serves the given data file's state on 127.0.0.1:443; a server that already runs drops its
     * state and takes the new one.
     */
    public static synchronized PanelServer start(String dataJson) throws Exception {
        if (running == null) {
            running = new PanelServer();
        }
        running.load(dataJson);
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.httpsServer.stop(0);
            running = null;
        }
    }

    private PanelServer() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keyStore, KEYSTORE_PASSWORD);
        // Robolectric puts Conscrypt first; the JDK's own TLS does not run beside it.
        SSLContext sslContext = SSLContext.getInstance("TLS", "Conscrypt");
        sslContext.init(keyManagerFactory.getKeyManagers(), null, null);

        httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        httpsServer.createContext("/", this::handle);
        httpsServer.start();
    }

    private synchronized void load(String dataJson) throws JSONException {
        data = new JSONObject(dataJson);
        photos.clear();
        JSONObject storedPhotos = data.optJSONObject("photos");
        if (storedPhotos != null) {
            for (String name : names(storedPhotos)) {
                photos.put(name, Base64.getDecoder().decode(storedPhotos.getString(name)));
            }
        }
    }

    /** The photos stored under their names, for a check of what was uploaded. */
    public synchronized byte[] photo(String name) {
        return photos.get(name);
    }

    /** A withdraw request as the server now holds it, or null. */
    public synchronized JSONObject request(String id) throws JSONException {
        return find(data.getJSONArray("requests"), "id", id);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (exchange.getRequestMethod().equals("GET")) {
                byte[] photo = photo(exchange.getRequestURI().getPath().substring(1));
                if (photo == null) {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "image/jpeg", photo);
                }
                return;
            }
            Map<String, String> params = new HashMap<>();
            Map<String, Upload> files = new HashMap<>();
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), params, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String[] segments = exchange.getRequestURI().getPath().split("/");
            String answer = answer(segments[segments.length - 1], exchange.getRequestHeaders().getFirst("x-api-key"), params, files);
            send(exchange, 200, (answer.startsWith("{") ? "application/json" : "text/plain") + "; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", "Server error".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] content) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }

    synchronized String answer(String action, String apiKey, Map<String, String> params, Map<String, Upload> files) throws JSONException {
        if (!data.getString("api_key").equals(apiKey)) {
            return "100";
        }
        if (action.equals("login")) {
            JSONObject admin = find(data.getJSONArray("admins"), "mobile", params.get("mobile"));
            if (admin == null || !admin.getString("password").equals(params.get("password"))) {
                return new JSONObject().put("result", "0").put("message", "Invalid mobile number or password.").toString();
            }
            return new JSONObject().put("result", "1").put("id", admin.getString("id"))
                    .put("name", admin.getString("name")).put("mobile", admin.getString("mobile")).toString();
        }
        JSONObject admin = find(data.getJSONArray("admins"), "id", params.get("admin_id"));
        if (admin == null) {
            return "200";
        }
        if (action.equals("getWithdrawPayType")) {
            return new JSONObject().put("pay_type", data.getJSONArray("pay_types")).toString();
        }
        if (!action.equals("withdrawRequestAction")) {
            return "600";
        }
        String type = String.valueOf(params.get("type"));
        switch (type) {
            case "count":
                return count().toString();
            case "list_pending":
                return list("0", params, false).put("show_mobile", admin.getString("show_mobile")).toString();
            case "list_approve":
                return list("1", params, true).put("show_mobile", admin.getString("show_mobile")).toString();
            case "list_reject":
                return list("2", params, true).put("show_mobile", admin.getString("show_mobile")).toString();
            case "list_2":
                return usersWithTwoPending(params).put("show_mobile", admin.getString("show_mobile")).toString();
            case "update_request":
            case "update_request_multiple":
                String ids = type.equals("update_request") ? params.get("req_id") : params.get("req_ids");
                return new JSONObject().put("result", update(String.valueOf(ids).split(","), params, files) ? "1" : "0").toString();
            default:
                return new JSONObject().put("result", "0").put("message", "Unknown type.").toString();
        }
    }

    private JSONObject count() throws JSONException {
        String today = LocalDate.now().toString();
        JSONObject answer = new JSONObject()
                .put("start_time", data.opt("start_time"))
                .put("end_time", data.opt("end_time"));
        String[] statuses = {"pending", "approve", "reject"};
        for (int status = 0; status < statuses.length; status++) {
            int countToday = 0, countOverall = 0;
            BigDecimal amountToday = BigDecimal.ZERO, amountOverall = BigDecimal.ZERO;
            for (JSONObject request : requests()) {
                if (!request.getString("from").equals("win") || !request.getString("status").equals(String.valueOf(status))) {
                    continue;
                }
                BigDecimal amount = new BigDecimal(request.getString("amount"));
                countOverall++;
                amountOverall = amountOverall.add(amount);
                if (request.getString("date").equals(today)) {
                    countToday++;
                    amountToday = amountToday.add(amount);
                }
            }
            answer.put("win_" + statuses[status] + "_today", String.valueOf(countToday))
                    .put("win_" + statuses[status] + "_amount_today", amountToday.toPlainString())
                    .put("win_" + statuses[status] + "_overall", String.valueOf(countOverall))
                    .put("win_" + statuses[status] + "_amount_overall", amountOverall.toPlainString());
        }
        Map<String, String> filter = new HashMap<>();
        filter.put("withdrawl_from", "win");
        return answer.put("win_2", String.valueOf(usersWithTwoPending(filter).getJSONArray("withdraw_request").length()));
    }

    /** The requests of one status that pass every non-empty filter of the request. */
    private JSONObject list(String status, Map<String, String> params, boolean complete) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject request : requests()) {
            JSONObject user = find(data.getJSONArray("users"), "id", request.getString("userid"));
            if (!request.getString("status").equals(status)
                    || !matches(params.get("withdrawl_from"), request.getString("from"))
                    || !matches(params.get("userid"), request.getString("userid"))
                    || !matches(params.get("mobile_no"), user.getString("mobile"))
                    || !matches(params.get("date"), request.getString("date"))
                    || !matches(params.get("payment_type"), request.getString("payment_type"))) {
                continue;
            }
            JSONObject payType = find(data.getJSONArray("pay_types"), "id", request.getString("payment_type"));
            JSONObject row = new JSONObject()
                    .put("id", request.getString("id"))
                    .put("userid", user.getString("id"))
                    .put("username", user.getString("name"))
                    .put("usermobile", user.getString("mobile"))
                    .put("payment_type_name", payType == null ? "" : payType.getString("payment_type"));
            for (String key : new String[]{"amount", "paid_amount", "payment_type", "walletid", "acc_holder_name", "acc_number", "ifsc_code", "date"}) {
                row.put(key, request.optString(key));
            }
            if (complete) {
                row.put("reason", request.optString("user_reason"));
                for (String key : new String[]{"photo1", "photo2", "photo3"}) {
                    row.put(key, request.optString(key));
                }
            }
            rows.put(row);
        }
        return new JSONObject().put("withdraw_request", rows);
    }

    private static boolean matches(String filter, String value) {
        return filter == null || filter.isEmpty() || filter.equals(value);
    }

    private JSONObject usersWithTwoPending(Map<String, String> params) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            int pending = 0;
            for (JSONObject request : requests()) {
                if (request.getString("userid").equals(user.getString("id")) && request.getString("status").equals("0")
                        && matches(params.get("withdrawl_from"), request.getString("from"))) {
                    pending++;
                }
            }
            if (pending >= 2) {
                rows.put(new JSONObject().put("userid", user.getString("id")).put("username", user.getString("name")).put("usermobile", user.getString("mobile")));
            }
        }
        return new JSONObject().put("withdraw_request", rows);
    }

    /** Sets status, reasons and the uploaded photos on every request named; none changes if one is unknown. */
    private boolean update(String[] ids, Map<String, String> params, Map<String, Upload> files) throws JSONException {
        List<JSONObject> targets = new ArrayList<>();
        for (String id : ids) {
            JSONObject request = request(id);
            if (request == null) {
                return false;
            }
            targets.add(request);
        }
        for (Map.Entry<String, Upload> file : files.entrySet()) {
            photos.put(file.getValue().fileName, file.getValue().content);
        }
        for (JSONObject request : targets) {
            request.put("status", params.get("status_id"))
                    .put("user_reason", params.get("user_reason"))
                    .put("admin_reason", params.get("admin_reason"));
            for (Map.Entry<String, Upload> file : files.entrySet()) {
                request.put(file.getKey(), file.getValue().fileName);
            }
        }
        return true;
    }

    private List<JSONObject> requests() throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray requests = data.getJSONArray("requests");
        for (int i = 0; i < requests.length(); i++) {
            list.add(requests.getJSONObject(i));
        }
        return list;
    }

    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).getString(key).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private static List<String> names(JSONObject object) {
        List<String> names = new ArrayList<>();
        object.keys().forEachRemaining(names::add);
        return names;
    }

    private static void parseForm(String body, Map<String, String> params) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Splits a multipart/form-data body into its text fields and its files. */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, Upload> files) {
        // ISO-8859-1 keeps one char per byte, so file contents come back unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.endsWith("\r\n")) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            byte[] content = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (fileName != null) {
                files.put(name, new Upload(fileName, content));
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static String headerValue(String headers, String key) {
        int start = headers.indexOf("; " + key + "=\"");
        if (start < 0) {
            return null;
        }
        start += key.length() + 4;
        return headers.substring(start, headers.indexOf('"', start));
    }

    static class Upload {
        final String fileName;
        final byte[] content;

        Upload(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }
    }
}
