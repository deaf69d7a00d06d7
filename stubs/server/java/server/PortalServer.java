// Replacement for the learning portal's server and stand-in for the sign-in gateway (stubs/):
// one small HTTP server that keeps its state in memory, seeded from stubs/server/data.json, and
// computes every answer from that state and the request.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class PortalServer {

    /** Answers one request: a JSON-able object, a String (an HTML page) or a Raw body. */
    public interface Handler {
        Object handle(Exchange exchange) throws Exception;
    }

    /** A body sent as it is. */
    public static class Raw {
        final byte[] bytes;
        final String contentType;

        public Raw(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    public static final Gson GSON = new GsonBuilder().create();

    final JsonObject data;
    final Map<String, Handler> routes = new HashMap<>();
    /** Portal sessions: the SID cookie's value to the session's attributes. */
    final Map<String, Map<String, Object>> sessions = new HashMap<>();
    public final Gateway gateway;
    /** The portal's state and services (tests reach its hooks, e.g. setUpdate, errorLogs). */
    public final Portal portal;
    private final HttpServer http;

    public PortalServer(JsonObject data, int port) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::dispatch);
        gateway = new Gateway(this);
        portal = new Portal(this);
    }

    /** Starts a server on the given port (0: a free one) with the seed data beside this program. */
    public static PortalServer start(int port) throws IOException {
        PortalServer server = new PortalServer(loadData(), port);
        server.http.start();
        return server;
    }

    public static JsonObject loadData() throws IOException {
        File file = new File("stubs/server/data.json");
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static void main(String[] args) throws IOException {
        PortalServer server = start(Integer.parseInt(System.getProperty("server.port", "8080")));
        System.out.println("Server on " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The address without its scheme, as the app wants image and page URLs ("//host:port"). */
    public String hostAndPort() {
        return "//127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** {"result":{"errorCode":0,"success":true},"data":data} */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("errorCode", 0);
        result.put("success", true);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("result", result);
        body.put("data", data);
        return body;
    }

    /** {"result":{"errorCode":code,"errorDescription":description,"success":false}} */
    public static Map<String, Object> fail(int code, String description) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("errorCode", code);
        result.put("errorDescription", description);
        result.put("success", false);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("result", result);
        return body;
    }

    private void dispatch(HttpExchange http) throws IOException {
        byte[] out;
        String type;
        int status = 200;
        try {
            Exchange exchange = new Exchange(this, http);
            Handler handler = routes.get(exchange.path);
            Object answer;
            if (handler == null) {
                status = 404;
                answer = fail(404, "Bulunamadı: " + exchange.path);
            } else {
                answer = handler.handle(exchange);
            }
            if (answer instanceof Raw) {
                out = ((Raw) answer).bytes;
                type = ((Raw) answer).contentType;
            } else if (answer instanceof String) {
                out = ((String) answer).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = GSON.toJson(fail(99, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        http.getResponseHeaders().set("Content-Type", type);
        http.sendResponseHeaders(status, out.length);
        try (OutputStream os = http.getResponseBody()) {
            os.write(out);
        }
    }

    /** Makes a new portal session and sends its cookie. */
    Map<String, Object> newSession(Exchange exchange) {
        String id = UUID.randomUUID().toString();
        Map<String, Object> session = new HashMap<>();
        synchronized (sessions) {
            sessions.put(id, session);
        }
        exchange.http.getResponseHeaders().add("Set-Cookie", "SID=" + id + "; Path=/");
        return session;
    }
}
