/* Stand-in for AWS IoT: a small local server on 127.0.0.1 that answers the data plane's publish (POST /topics/{topic}) and the control plane's attach-policy (PUT /target-policies/{policy}) and keeps what arrived; not the service. */
package com.lanvevan.standin;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IotStandIn {
    private final Map<String, List<String>> messages = new HashMap<>();
    private final Map<String, List<String>> policies = new HashMap<>();
    private final HttpServer server;

    /** Listens on 127.0.0.1 at the port of endpoint (the iot_endpoint setting). */
    public static IotStandIn start(String endpoint) throws IOException {
        return new IotStandIn(URI.create(endpoint).getPort());
    }

    private IotStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The payloads published to topic, oldest first, as UTF-8 text. */
    public synchronized List<String> messages(String topic) {
        return new ArrayList<>(messages.getOrDefault(topic, new ArrayList<>()));
    }

    /** The names of the policies attached to target (a Cognito identity id). */
    public synchronized List<String> policies(String target) {
        return new ArrayList<>(policies.getOrDefault(target, new ArrayList<>()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        String body = read(exchange.getRequestBody());
        int status = 200;
        synchronized (this) {
            if (method.equals("POST") && path.startsWith("/topics/")) {
                messages.computeIfAbsent(path.substring("/topics/".length()), t -> new ArrayList<>()).add(body);
            } else if (method.equals("PUT") && path.startsWith("/target-policies/")) {
                String target = new JsonParser().parse(body).getAsJsonObject().get("target").getAsString();
                policies.computeIfAbsent(target, t -> new ArrayList<>()).add(path.substring("/target-policies/".length()));
            } else {
                status = 404;
            }
        }
        byte[] response = (status == 200 ? "{}" : "{\"message\":\"Not Found\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, response.length);
        exchange.getResponseBody().write(response);
        exchange.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
