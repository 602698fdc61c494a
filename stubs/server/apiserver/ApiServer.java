/*
 * Stand-in for the app's own server (api.php), which can't be had here. It answers the five
 * actions the app sends from the data file beside it (stubs/server/data.json), computing each
 * answer: the sentences of one folder, the questions of one category, the bookmarked sentences,
 * and each category's "includes" as its number of questions. It listens on 127.0.0.1.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    private final JSONObject data;
    private final HttpServer server;

    public ApiServer() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base the app's requests build on: the action name follows. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api.php?do=";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            body = answer(query(exchange.getRequestURI().getRawQuery())).toString();
        } catch (JSONException | IllegalArgumentException e) {
            status = 400;
            body = "{\"error\":\"" + e.getMessage() + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(key, URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    JSONObject answer(Map<String, String> params) throws JSONException {
        String action = String.valueOf(params.get("do"));
        switch (action) {
            case "getFolders":
                return new JSONObject().put("folders", data.getJSONArray("folders"));
            case "getFolderSentences":
                return new JSONObject().put("sentences", sentences(Arrays.asList(param(params, "fid")), "folder"));
            case "getCats":
                JSONArray cats = new JSONArray();
                JSONArray all = data.getJSONArray("cats");
                for (int i = 0; i < all.length(); i++) {
                    JSONObject cat = new JSONObject(all.getJSONObject(i).toString());
                    cat.put("includes", where("questions", "cat_id", Arrays.asList(cat.getString("id"))).length());
                    cats.put(cat);
                }
                return new JSONObject().put("cats", cats);
            case "getQuestions":
                return new JSONObject().put("questions", where("questions", "cat_id", Arrays.asList(param(params, "cat_id"))));
            case "getBookmarks":
                // The app sends the ids as "a, b".
                return new JSONObject().put("sentences", sentences(Arrays.asList(param(params, "set").split(",\\s*")), "id"));
            default:
                throw new IllegalArgumentException("unknown action " + action);
        }
    }

    private static String param(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null) {
            throw new IllegalArgumentException("missing " + name);
        }
        return value;
    }

    /** The sentences whose key is one of the values, each with its folder's name. */
    private JSONArray sentences(List<String> values, String key) throws JSONException {
        JSONArray found = where("sentences", key, values);
        JSONArray folders = data.getJSONArray("folders");
        for (int i = 0; i < found.length(); i++) {
            JSONObject sentence = found.getJSONObject(i);
            for (int f = 0; f < folders.length(); f++) {
                if (folders.getJSONObject(f).getString("id").equals(sentence.getString("folder"))) {
                    sentence.put("folderName", folders.getJSONObject(f).getString("name"));
                }
            }
        }
        return found;
    }

    private JSONArray where(String table, String key, List<String> values) throws JSONException {
        JSONArray rows = data.getJSONArray(table);
        JSONArray found = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (values.contains(row.getString(key))) {
                found.put(new JSONObject(row.toString()));
            }
        }
        return found;
    }
}
