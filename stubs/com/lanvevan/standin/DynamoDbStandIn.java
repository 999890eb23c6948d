/* Stand-in for Amazon DynamoDB: a small local server on 127.0.0.1 that keeps the app's tables in memory and answers the JSON 1.0 PutItem and Query requests of aws-android-sdk-ddb's client; not the service. */
package com.lanvevan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

/** Items are kept in their wire form ({"name": {"S": "Amy"}, ...}); a table's key is its hash and range attribute. */
public class DynamoDbStandIn {
    /** The app's tables: name, hash key, range key. */
    private static final String[][] TABLES = {
            {"WhizToys_Player", "userId", "name"},
            {"WhizToys_Anonymous_Game_Result", "game", "epoch"},
            {"WhizToys_Game_Result", "player", "epoch"}};

    private final Map<String, String[]> keys = new HashMap<>();
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final HttpServer server;

    /** Listens on 127.0.0.1 at the port of endpoint (the dynamodb_endpoint setting). */
    public static DynamoDbStandIn start(String endpoint) throws IOException {
        return new DynamoDbStandIn(URI.create(endpoint).getPort());
    }

    private DynamoDbStandIn(int port) throws IOException {
        for (String[] table : TABLES) {
            keys.put(table[0], new String[]{table[1], table[2]});
            tables.put(table[0], new ArrayList<>());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The table's items, each attribute as the text of its value (S, N, or B in base64). */
    public synchronized List<Map<String, String>> items(String table) {
        List<Map<String, String>> items = new ArrayList<>();
        for (JsonObject item : tables.get(table)) {
            Map<String, String> plain = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : item.entrySet()) {
                plain.put(e.getKey(), e.getValue().getAsJsonObject().entrySet().iterator().next().getValue().getAsString());
            }
            items.add(plain);
        }
        return items;
    }

    /** Stores an item as PutItem does, strings as S and numbers as N. */
    public synchronized void put(String table, Map<String, ?> item) {
        JsonObject wire = new JsonObject();
        for (Map.Entry<String, ?> e : item.entrySet()) {
            JsonObject value = new JsonObject();
            value.addProperty(e.getValue() instanceof Number ? "N" : "S", e.getValue().toString());
            wire.add(e.getKey(), value);
        }
        putItem(table, wire);
    }

    /** Empties every table. */
    public synchronized void clear() {
        for (List<JsonObject> items : tables.values()) {
            items.clear();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String target = exchange.getRequestHeaders().getFirst("X-Amz-Target");
        JsonObject request = new JsonParser().parse(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        String operation = target == null ? "" : target.substring(target.indexOf('.') + 1);
        String table = request.has("TableName") ? request.get("TableName").getAsString() : null;
        JsonObject response;
        try {
            synchronized (this) {
                // Any operation but PutItem and Query, such as GetItem, Scan or CreateTable, gets
                // UnknownOperationException here, while DynamoDB serves them; only the tables
                // listed in TABLES exist, made when the server starts.
                if (!operation.equals("PutItem") && !operation.equals("Query")) {
                    throw new Failure("UnknownOperationException", "Unknown operation " + operation);
                } else if (!tables.containsKey(table)) {
                    throw new Failure("ResourceNotFoundException", "Requested resource not found");
                } else if (operation.equals("PutItem")) {
                    // ConditionExpression, Expected and ReturnValues are ignored, so the put
                    // always replaces the item, whereas DynamoDB could refuse it with
                    // ConditionalCheckFailedException.
                    putItem(table, request.getAsJsonObject("Item"));
                    response = new JsonObject();
                } else {
                    response = query(table, request);
                }
            }
            send(exchange, 200, response);
        } catch (Failure f) {
            JsonObject error = new JsonObject();
            error.addProperty("__type", "com.amazonaws.dynamodb.v20120810#" + f.type);
            error.addProperty("message", f.getMessage());
            send(exchange, 400, error);
        }
    }

    /** Replaces the item with the same key, if any. */
    private void putItem(String table, JsonObject item) {
        for (String key : keys.get(table)) {
            JsonElement value = item.get(key);
            if (value == null || value.getAsJsonObject().entrySet().iterator().next().getValue().getAsString().isEmpty()) {
                throw new Failure("ValidationException", "One or more parameter values were invalid: Missing or empty key " + key + " in the item");
            }
        }
        List<JsonObject> items = tables.get(table);
        items.removeIf(old -> sameKey(table, old, item));
        items.add(item);
    }

    /** KeyConditions with EQ on the hash key (and the range key if given); sorted by the range key. */
    private JsonObject query(String table, JsonObject request) {
        String[] key = keys.get(table);
        JsonObject conditions = request.getAsJsonObject("KeyConditions");
        if (conditions == null || !conditions.has(key[0])) {
            throw new Failure("ValidationException", "Query condition missed key schema element: " + key[0]);
        }
        JsonArray items = new JsonArray();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : tables.get(table)) {
            boolean match = true;
            for (Map.Entry<String, JsonElement> c : conditions.entrySet()) {
                JsonObject condition = c.getValue().getAsJsonObject();
                // Only EQ is accepted here; DynamoDB also allows LT, LE, GT, GE, BETWEEN and
                // BEGINS_WITH on the range key.
                if (!condition.get("ComparisonOperator").getAsString().equals("EQ")) {
                    throw new Failure("ValidationException", "Unsupported operator on key " + c.getKey());
                }
                // Values match by their JSON form, so the numbers 5 and 5.0 differ here although
                // DynamoDB treats them as equal.
                match &= condition.getAsJsonArray("AttributeValueList").get(0).equals(item.get(c.getKey()));
            }
            if (match) {
                found.add(item);
            }
        }
        Comparator<JsonObject> byRange = (a, b) -> compare(a.getAsJsonObject(key[1]), b.getAsJsonObject(key[1]));
        boolean forward = !request.has("ScanIndexForward") || request.get("ScanIndexForward").getAsBoolean();
        found.sort(forward ? byRange : byRange.reversed());
        found.forEach(items::add);
        // Limit, ExclusiveStartKey and DynamoDB's 1 MB page size are ignored, so every match comes
        // back in one response and LastEvaluatedKey is never set.
        JsonObject response = new JsonObject();
        response.add("Items", items);
        response.addProperty("Count", items.size());
        response.addProperty("ScannedCount", items.size());
        return response;
    }

    private boolean sameKey(String table, JsonObject a, JsonObject b) {
        for (String key : keys.get(table)) {
            if (!a.get(key).equals(b.get(key))) {
                return false;
            }
        }
        return true;
    }

    /** Numbers compare as numbers, strings as text. */
    private static int compare(JsonObject a, JsonObject b) {
        return a.has("N") ? new BigDecimal(a.get("N").getAsString()).compareTo(new BigDecimal(b.get("N").getAsString()))
                : a.get("S").getAsString().compareTo(b.get("S").getAsString());
    }

    private static void send(HttpExchange exchange, int status, JsonObject response) throws IOException {
        byte[] body = response.toString().getBytes(StandardCharsets.UTF_8);
        CRC32 crc = new CRC32();
        crc.update(body);
        exchange.getResponseHeaders().set("Content-Type", "application/x-amz-json-1.0");
        exchange.getResponseHeaders().set("x-amz-crc32", Long.toString(crc.getValue()));
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static class Failure extends RuntimeException {
        final String type;

        Failure(String type, String message) {
            super(message);
            this.type = type;
        }
    }
}
