// One request to the replacement server (stubs/): method, path, query, body and session cookie.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Exchange {

    final HttpExchange http;
    final PortalServer server;
    public final String method;
    public final String path;
    public final Map<String, String> query = new HashMap<>();
    public final String body;

    Exchange(PortalServer server, HttpExchange http) throws IOException {
        this.server = server;
        this.http = http;
        method = http.getRequestMethod();
        path = http.getRequestURI().getRawPath();
        String raw = http.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        try (InputStream in = http.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public String param(String name) {
        String value = query.get(name);
        return value == null || value.isEmpty() || value.equals("null") ? null : value;
    }

    public <T> T body(Class<T> type) {
        return PortalServer.GSON.fromJson(body, type);
    }

    /** Form fields of an application/x-www-form-urlencoded body. */
    public Map<String, String> form() throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    /** The portal session named by the SID cookie, or null. */
    public Map<String, Object> session() {
        List<String> cookies = http.getRequestHeaders().get("Cookie");
        if (cookies == null) {
            return null;
        }
        for (String header : cookies) {
            for (String cookie : header.split(";")) {
                String c = cookie.trim();
                if (c.startsWith("SID=")) {
                    synchronized (server.sessions) {
                        return server.sessions.get(c.substring(4));
                    }
                }
            }
        }
        return null;
    }

    public Map<String, Object> newSession() {
        return server.newSession(this);
    }
}
