// Stand-in for DalriTo's training server (the setting dalrito_api_url): a small local HTTP server that keeps
// each member's day of training per app and the records sent to it; not the real service.
package com.lanvevan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TrainingStandIn {
    private final HttpServer server;
    /** member (the form's "email") -> app name -> the day's items (trainingType, game_type, trainingTime, difficulty, isFinished) */
    private final Map<String, Map<String, JsonArray>> days = new HashMap<>();
    private final Map<String, JsonArray> records = new HashMap<>();

    /** Serves apiUrl (http://host:port/path/), e.g. the setting dalrito_api_url. */
    public TrainingStandIn(String apiUrl) throws IOException {
        URI uri = URI.create(apiUrl);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Sets a member's day of training for an app, as DalriTo's planners do. */
    public synchronized void plan(String member, String app, JsonArray items) {
        days.computeIfAbsent(member, m -> new LinkedHashMap<>()).put(app, items.deepCopy());
    }

    public synchronized JsonArray day(String member, String app) {
        return days.getOrDefault(member, new HashMap<>()).getOrDefault(app, new JsonArray()).deepCopy();
    }

    public synchronized JsonArray records(String member) {
        return records.getOrDefault(member, new JsonArray()).deepCopy();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String call = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
        String member = form.get("email"), app = form.get("app_name");
        Map<String, JsonArray> apps = days.getOrDefault(member, new HashMap<>());
        JsonObject answer = new JsonObject();
        int status = 200;
        if (member == null || app == null) {
            status = 400;
        } else if (call.equals("get_ai_training_day")) {
            JsonArray data = new JsonArray();
            for (Map.Entry<String, JsonArray> day : apps.entrySet()) {
                if (!app.equals("all") && !app.equals(day.getKey())) continue;
                JsonObject entry = new JsonObject();
                entry.addProperty("app_name", day.getKey());
                entry.add("daily_training_data", day.getValue());
                data.add(entry);
            }
            answer.add("data", data);
        } else if (call.equals("set_ai_training_day")) {
            status = 404;
            for (JsonElement item : apps.getOrDefault(app, new JsonArray())) {
                JsonObject o = item.getAsJsonObject();
                if (o.get("game_type").getAsString().equals(form.get("training_type")) && o.get("isFinished").getAsString().equals("0")) {
                    o.addProperty("isFinished", "1");
                    answer.add("data", o);
                    status = 200;
                    break;
                }
            }
        } else if (call.equals("set_custom_made_training_records") && form.containsKey("post_data")) {
            JsonObject record = new JsonParser().parse(form.get("post_data")).getAsJsonObject();
            records.computeIfAbsent(member, m -> new JsonArray()).add(record);
            answer.add("data", record);
        } else {
            status = 404;
        }
        answer.addProperty("status", status == 200 ? "success" : "fail");
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
