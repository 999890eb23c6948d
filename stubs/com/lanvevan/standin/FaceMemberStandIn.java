/* Stand-in for the face-member ("Papago") service: a small local HTTP server that names the member of a face image PapagoApi posts; not the service. */
package com.lanvevan.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Keeps enrolled members by their face image's bytes. A multipart POST with the field "image"
 * gets {"member_id", "name"} for an enrolled image, 404 for an unknown one, 400 with no image.
 */
public final class FaceMemberStandIn {
    private static final Map<ByteBuffer, String[]> MEMBERS = new ConcurrentHashMap<>();
    private static HttpServer server;

    private FaceMemberStandIn() {
    }

    /** Serves at url (the setting papago_api_url), once per process. */
    public static synchronized void start(String url) throws IOException {
        if (server != null) return;
        URI uri = URI.create(url);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), FaceMemberStandIn::handle);
        server.start();
    }

    public static void enrol(byte[] image, String memberId, String name) {
        MEMBERS.put(ByteBuffer.wrap(image.clone()), new String[]{memberId, name});
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] image = "POST".equals(exchange.getRequestMethod()) ? part(exchange, "image") : null;
        String[] member = image == null ? null : MEMBERS.get(ByteBuffer.wrap(image));
        int status = image == null ? 400 : member == null ? 404 : 200;
        String json = status == 200
                ? "{\"member_id\":" + JSONObject.quote(member[0]) + ",\"name\":" + JSONObject.quote(member[1]) + "}"
                : "{\"error\":\"" + (status == 400 ? "no image" : "unknown face") + "\"}";
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The content of the multipart/form-data field name, or null. */
    private static byte[] part(HttpExchange exchange, String name) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return null;
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + type.substring(b + 9)))) {
            int end = part.indexOf("\r\n\r\n");
            if (end >= 0 && part.length() >= end + 6 && part.substring(0, end).contains("name=\"" + name + "\"")) {
                return part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }
}
