// Stand-in for the sign-in gateway (stubs/): the operations the login module (com.sysabex.dssgate)
// calls, one JSON POST each under /gateway/, and the gateway's web login page. State in memory,
// seeded from data.json "gateway": the apps it serves and the devices it knows (device id bound
// to a phone number, with a client secret). Every answer carries
// resultStatus {resultCode SUCCESS | SESSION_LOST | ERROR, resultMessage, flowType}.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Gateway {

    /** Name of the gateway session cookie that contextUrl sets. */
    static final String COOKIE = "DGSID";

    private final PortalServer server;
    private final List<Map<String, Object>> apps = new ArrayList<>();
    /** Device id to the phone number it is bound to. */
    private final Map<String, String> bindings = new HashMap<>();
    /** Client secret to the device id it was given to. */
    private final Map<String, String> secrets = new HashMap<>();
    /** Login token to the phone number it logs in. */
    private final Map<String, String> tokens = new HashMap<>();
    /** Gateway sessions by cookie value. */
    private final Map<String, Session> sessions = new HashMap<>();
    /** Open web logins by the ticket in their page's url. */
    private final Map<String, WebLogin> webLogins = new HashMap<>();

    /** What one gateway session remembers: the device of its last authorize, a cancelled page. */
    private static class Session {
        String deviceId;
        boolean cancelled;
    }

    private static class WebLogin {
        final Session session;
        final String deviceId;

        WebLogin(Session session, String deviceId) {
            this.session = session;
            this.deviceId = deviceId;
        }
    }

    Gateway(PortalServer server) {
        this.server = server;
        JsonObject seed = server.data.has("gateway") ? server.data.getAsJsonObject("gateway") : new JsonObject();
        if (seed.has("apps")) {
            for (JsonElement app : seed.getAsJsonArray("apps")) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("appId", app.getAsJsonObject().get("appId").getAsInt());
                entry.put("appName", app.getAsJsonObject().get("appName").getAsString());
                apps.add(entry);
            }
        }
        if (seed.has("devices")) {
            for (JsonElement element : seed.getAsJsonArray("devices")) {
                JsonObject device = element.getAsJsonObject();
                String deviceId = device.get("deviceId").getAsString();
                bindings.put(deviceId, device.get("msisdn").getAsString());
                if (device.has("clientSecret")) {
                    secrets.put(device.get("clientSecret").getAsString(), deviceId);
                }
            }
        }
        server.route("/gateway/contextUrl", this::contextUrl);
        server.route("/gateway/authorize", this::authorize);
        server.route("/gateway/appConfig", this::appConfig);
        server.route("/gateway/startLogin", this::startLogin);
        server.route("/gateway/mcLoginResult", this::mcLoginResult);
        server.route("/gateway/logout", this::logout);
        server.route("/gateway/weblogin", this::webLogin);
    }

    /** The phone number that a login token logs in, or null for a token the gateway did not give. */
    public synchronized String msisdnForToken(String loginToken) {
        return loginToken == null ? null : tokens.get(loginToken);
    }

    private String completeUrl() {
        return server.baseUrl() + "/gateway/weblogin/complete";
    }

    private static Map<String, Object> answer(String resultCode, String message, String flowType) {
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("resultCode", resultCode);
        status.put("resultMessage", message);
        status.put("flowType", flowType);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("resultStatus", status);
        return body;
    }

    private static Map<String, Object> success(String flowType) {
        return answer("SUCCESS", null, flowType);
    }

    private static Map<String, Object> sessionLost() {
        return answer("SESSION_LOST", "Oturum bulunamadı.", null);
    }

    private static JsonObject request(Exchange exchange) {
        JsonObject body = exchange.body.isEmpty() ? null : exchange.body(JsonObject.class);
        return body == null ? new JsonObject() : body;
    }

    private static String string(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString() : null;
    }

    private String cookie(Exchange exchange) {
        List<String> headers = exchange.http.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String cookie : header.split(";")) {
                    String c = cookie.trim();
                    if (c.startsWith(COOKIE + "=")) {
                        return c.substring(COOKIE.length() + 1);
                    }
                }
            }
        }
        return null;
    }

    /** The gateway session named by the request's cookie, or null. */
    private Session session(Exchange exchange) {
        String id = cookie(exchange);
        return id == null ? null : sessions.get(id);
    }

    /** The device id that a client secret or a bound device id makes known, or null. */
    private String knownDevice(String clientSecret, String deviceId) {
        if (clientSecret != null && secrets.containsKey(clientSecret)) {
            return secrets.get(clientSecret);
        }
        return deviceId != null && bindings.containsKey(deviceId) ? deviceId : null;
    }

    /** CONTINUE_LOGIN for a known device: a fresh login token for its phone number, its client secret. */
    private Map<String, Object> continueLogin(String deviceId) {
        String clientSecret = null;
        for (Map.Entry<String, String> entry : secrets.entrySet()) {
            if (entry.getValue().equals(deviceId)) {
                clientSecret = entry.getKey();
            }
        }
        if (clientSecret == null) {
            clientSecret = UUID.randomUUID().toString();
            secrets.put(clientSecret, deviceId);
        }
        String loginToken = UUID.randomUUID().toString();
        tokens.put(loginToken, bindings.get(deviceId));
        Map<String, Object> body = success("CONTINUE_LOGIN");
        body.put("clientSecret", clientSecret);
        body.put("loginToken", loginToken);
        return body;
    }

    /** The answer for the session's device: CONTINUE_LOGIN when known, else the web login page. */
    private Map<String, Object> flowFor(Session session, String clientSecret, String deviceId) {
        if (session.cancelled) {
            session.cancelled = false;
            return success("EXIT");
        }
        String known = knownDevice(clientSecret, deviceId);
        if (known != null) {
            return continueLogin(known);
        }
        if (deviceId == null) {
            return success("EXIT");
        }
        String ticket = UUID.randomUUID().toString();
        webLogins.put(ticket, new WebLogin(session, deviceId));
        Map<String, Object> body = success("WEB_LOGIN");
        body.put("url", server.baseUrl() + "/gateway/weblogin?ticket=" + ticket);
        return body;
    }

    /** Opens a gateway session (or keeps the one the cookie names) and lists the apps. */
    private synchronized Object contextUrl(Exchange exchange) {
        if (session(exchange) == null) {
            String id = UUID.randomUUID().toString();
            sessions.put(id, new Session());
            exchange.http.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + id + "; Path=/gateway");
        }
        Map<String, Object> body = success(null);
        body.put("contextUrlAppIdContextList", apps);
        return body;
    }

    private synchronized Object authorize(Exchange exchange) {
        Session session = session(exchange);
        if (session == null) {
            return sessionLost();
        }
        JsonObject request = request(exchange);
        session.deviceId = string(request, "deviceId");
        return flowFor(session, string(request, "clientSecret"), session.deviceId);
    }

    private synchronized Object appConfig(Exchange exchange) {
        if (session(exchange) == null) {
            return sessionLost();
        }
        JsonObject request = request(exchange);
        Integer appId = request.has("appId") ? request.get("appId").getAsInt() : null;
        for (Map<String, Object> app : apps) {
            if (app.get("appId").equals(appId)) {
                Map<String, Object> body = success(null);
                body.put("appName", app.get("appName"));
                body.put("actionType", string(request, "actionType"));
                return body;
            }
        }
        return answer("ERROR", "Uygulama bulunamadı.", null);
    }

    /** Login without a screen: only a valid client secret logs in, anything else ends the flow. */
    private synchronized Object startLogin(Exchange exchange) {
        if (session(exchange) == null) {
            return sessionLost();
        }
        String clientSecret = string(request(exchange), "clientSecret");
        String deviceId = clientSecret == null ? null : secrets.get(clientSecret);
        return deviceId != null && bindings.containsKey(deviceId) ? continueLogin(deviceId) : success("EXIT");
    }

    /** Quick login of the session's device, as authorize decides it; EXIT before any authorize. */
    private synchronized Object mcLoginResult(Exchange exchange) {
        Session session = session(exchange);
        if (session == null) {
            return sessionLost();
        }
        return flowFor(session, null, session.deviceId);
    }

    /** Forgets the device's client secrets and its phone number, and ends the gateway session. */
    private synchronized Object logout(Exchange exchange) {
        JsonObject request = request(exchange);
        String deviceId = knownDevice(string(request, "clientSecret"), string(request, "deviceId"));
        if (deviceId == null) {
            deviceId = string(request, "deviceId");
        }
        Iterator<Map.Entry<String, String>> it = secrets.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue().equals(deviceId)) {
                it.remove();
            }
        }
        bindings.remove(deviceId);
        String id = cookie(exchange);
        if (id != null) {
            sessions.remove(id);
        }
        return success(null);
    }

    /**
     * GET: the page where the user gives a phone number. POST: "Giriş" binds the device to the
     * number, "Vazgeç" makes the session's next authorize answer EXIT; both then send the page to
     * the complete url.
     */
    private synchronized Object webLogin(Exchange exchange) throws Exception {
        if (exchange.method.equals("GET")) {
            return page(exchange.param("ticket"), null);
        }
        Map<String, String> form = exchange.form();
        String ticket = form.get("ticket");
        WebLogin webLogin = ticket == null ? null : webLogins.get(ticket);
        if (webLogin == null) {
            return page(null, null);
        }
        if ("cancel".equals(form.get("action"))) {
            webLogin.session.cancelled = true;
        } else {
            String msisdn = form.get("msisdn") == null ? "" : form.get("msisdn").replaceAll("[^0-9]", "");
            if (msisdn.length() != 10) {
                return page(ticket, "Lütfen 10 haneli telefon numaranızı girin.");
            }
            bindings.put(webLogin.deviceId, msisdn);
        }
        webLogins.remove(ticket);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta http-equiv=\"refresh\" content=\"0;url=" + completeUrl() + "\"></head>"
                + "<body><a href=\"" + completeUrl() + "\">Devam</a></body></html>";
    }

    private String page(String ticket, String error) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>Giriş</title></head><body>");
        if (ticket == null || !webLogins.containsKey(ticket)) {
            return html.append("<p>Bu giriş bağlantısının süresi dolmuş.</p></body></html>").toString();
        }
        html.append("<h1>Giriş</h1>");
        if (error != null) {
            html.append("<p>").append(error).append("</p>");
        }
        return html.append("<form method=\"post\" action=\"").append(server.baseUrl()).append("/gateway/weblogin\">")
                .append("<input type=\"hidden\" name=\"ticket\" value=\"").append(ticket).append("\">")
                .append("<label>Telefon numarası <input type=\"tel\" name=\"msisdn\" placeholder=\"5XX XXX XX XX\"></label>")
                .append("<button type=\"submit\" name=\"action\" value=\"login\">Giriş</button>")
                .append("<button type=\"submit\" name=\"action\" value=\"cancel\">Vazgeç</button>")
                .append("</form></body></html>").toString();
    }
}
