// Replacement server (stubs/): participant login, with or without a remembered token
// (ws_user_code_login), and the consent check (ws_check_permission).
package server;

import com.google.gson.JsonObject;

import java.util.UUID;

class Login {

    private final Portal portal;

    Login(Portal portal) {
        this.portal = portal;
        portal.route("ws_user_code_login", this::userCodeLogin);
        portal.route("ws_check_permission", this::checkPermission);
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

    private static String string(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }
}
