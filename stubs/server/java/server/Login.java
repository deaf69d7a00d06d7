// Replacement server (stubs/): participant login, with or without a remembered token
// (ws_user_code_login), login by phone number through the sign-in gateway (ws_token,
// ws_msisdnlogin), the consent check and its storage (ws_check_permission, ws_save_permission),
// password-reset requests (ws_send_password_reset) and logout (ws_logout).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

class Login {

    private final Portal portal;

    Login(Portal portal) {
        this.portal = portal;
        portal.route("ws_user_code_login", this::userCodeLogin);
        portal.route("ws_check_permission", this::checkPermission);
        portal.route("ws_token", this::token);
        portal.route("ws_msisdnlogin", this::msisdnLogin);
        portal.route("ws_save_permission", this::savePermission);
        portal.route("ws_send_password_reset", this::sendPasswordReset);
        portal.route("ws_logout", this::logout);
    }

    /**
     * The organisation's account (domain) and the participant code name the user; the password, or
     * a remembered series with its current token, proves it. A remembered login gets a new token
     * for the same series (the old one no longer works); a login with remember-me on starts a new
     * series.
     */
    private Object userCodeLogin(Exchange exchange) {
        JsonObject body = exchange.body(JsonObject.class);
        String domain = string(body, "domain");
        String usercode = string(body, "usercode");
        Portal.User user = null;
        for (Portal.User candidate : portal.users) {
            Portal.Organisation organisation = portal.organisation(candidate.organisationId);
            if (organisation.domain.equalsIgnoreCase(String.valueOf(domain)) && candidate.usercode.equalsIgnoreCase(String.valueOf(usercode))) {
                user = candidate;
            }
        }
        if (user == null) {
            return PortalServer.ok(null);
        }
        Portal.RememberMe series = null;
        String password = string(body, "password");
        if (password != null) {
            if (!password.equals(user.password)) {
                return PortalServer.ok(null);
            }
            if (body.has("isRememberMe") && body.get("isRememberMe").getAsBoolean()) {
                series = new Portal.RememberMe();
                series.seriesIdentifier = UUID.randomUUID().toString();
                user.rememberMe.add(series);
            }
        } else {
            for (Portal.RememberMe remembered : user.rememberMe) {
                if (remembered.seriesIdentifier.equals(string(body, "seriesIdentifier"))) {
                    series = remembered;
                }
            }
            if (series == null || !series.rememberMeToken.equals(string(body, "rememberMeToken"))) {
                return PortalServer.ok(null);
            }
        }
        JsonObject userJson = portal.userJson(user);
        if (series != null) {
            series.rememberMeToken = UUID.randomUUID().toString();
            userJson.addProperty("seriesIdentifier", series.seriesIdentifier);
            userJson.addProperty("rememberMeToken", series.rememberMeToken);
        }
        portal.signIn(exchange, user);
        JsonObject data = new JsonObject();
        data.add("user", userJson);
        data.add("organisation", portal.organisationJson(portal.organisation(user.organisationId)));
        return PortalServer.ok(data);
    }

    /** The signed-in user's consents; the app passes the user's phone number or academy id. */
    private Object checkPermission(Exchange exchange) {
        Portal.User user = portal.user(exchange);
        if (user == null) {
            return PortalServer.fail(1, "Oturum bulunamadı.");
        }
        JsonObject data = new JsonObject();
        data.add("permissionData", user.permissionData.deepCopy());
        return PortalServer.ok(data);
    }

    /**
     * The gateway's login token names a phone number; the answer lists the organisations that have
     * a user with that number, and a new session remembers the number for ws_msisdnlogin.
     */
    private Object token(Exchange exchange) {
        String msisdn = portal.server.gateway.msisdnForToken(exchange.param("token"));
        if (msisdn == null) {
            return PortalServer.fail(1, "Giriş anahtarı geçersiz.");
        }
        exchange.newSession().put("msisdn", msisdn);
        JsonArray organisationList = new JsonArray();
        for (Portal.Organisation organisation : portal.organisations) {
            if (user(msisdn, organisation.id) != null) {
                organisationList.add(portal.organisationJson(organisation));
            }
        }
        JsonObject validationResponse = new JsonObject();
        validationResponse.addProperty("msisdn", msisdn);
        JsonObject data = new JsonObject();
        data.add("validationResponse", validationResponse);
        data.add("organisationList", organisationList);
        return PortalServer.ok(data);
    }

    /** Signs in, in a new session, the user of the chosen organisation with the session's phone number. */
    private Object msisdnLogin(Exchange exchange) {
        Map<String, Object> session = exchange.session();
        String organisationId = exchange.param("organisationId");
        Portal.User user = session == null || organisationId == null ? null
                : user((String) session.get("msisdn"), Long.parseLong(organisationId));
        if (user == null) {
            return PortalServer.fail(1, "Bu kurumda kaydınız bulunamadı.");
        }
        portal.signIn(exchange, user).put("msisdn", user.msisdn);
        JsonObject data = new JsonObject();
        data.add("user", portal.userJson(user));
        return PortalServer.ok(data);
    }

    private Portal.User user(String msisdn, long organisationId) {
        for (Portal.User user : portal.users) {
            if (user.organisationId == organisationId && user.msisdn.equals(msisdn)) {
                return user;
            }
        }
        return null;
    }

    /** Stores the consents the query gives (L201=true, ...) for the signed-in user. */
    private Object savePermission(Exchange exchange) {
        Portal.User user = portal.user(exchange);
        if (user == null) {
            return PortalServer.fail(1, "Oturum bulunamadı.");
        }
        for (Map.Entry<String, String> entry : exchange.query.entrySet()) {
            if (entry.getKey().matches("L[0-9]+")) {
                user.permissionData.addProperty(entry.getKey(), Boolean.parseBoolean(entry.getValue()));
            }
        }
        JsonObject data = new JsonObject();
        data.add("permissionData", user.permissionData.deepCopy());
        return PortalServer.ok(data);
    }

    /**
     * The account (domain) and/or participant code must name exactly one user; the request is then
     * recorded (the reset mail goes to the user's e-mail) and the answer is true, otherwise false.
     */
    private Object sendPasswordReset(Exchange exchange) {
        JsonObject body = exchange.body(JsonObject.class);
        String domain = string(body, "domain");
        String usercode = string(body, "usercode");
        Portal.User found = null;
        int matches = 0;
        for (Portal.User user : portal.users) {
            boolean domainMatches = domain == null || domain.isEmpty() || portal.organisation(user.organisationId).domain.equalsIgnoreCase(domain);
            boolean usercodeMatches = usercode == null || usercode.isEmpty() || user.usercode.equalsIgnoreCase(usercode);
            if (domainMatches && usercodeMatches) {
                found = user;
                matches++;
            }
        }
        if (matches != 1) {
            return PortalServer.ok(false);
        }
        JsonObject request = new JsonObject();
        request.addProperty("academyUserId", found.academyUserId);
        request.addProperty("email", found.email);
        request.addProperty("requestedAt", Portal.date(new Date()));
        portal.passwordResets.add(request);
        return PortalServer.ok(true);
    }

    /** Ends the request's session; without a signed-in one it answers error code 30. */
    private Object logout(Exchange exchange) {
        portal.signedInUser(exchange);
        Map<String, Object> session = exchange.session();
        synchronized (portal.server.sessions) {
            Iterator<Map<String, Object>> sessions = portal.server.sessions.values().iterator();
            while (sessions.hasNext()) {
                if (sessions.next() == session) {
                    sessions.remove();
                }
            }
        }
        return PortalServer.ok(null);
    }

    private static String string(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }
}
