// Replacement server (stubs/): web contents that the app opens in its WebView: the e-learning
// address (ws_elearning_url), the assessment platform's address (ws_osp_url), tokens for the
// selection guide (ws_user_token) and for external sites (ws_papagei_login), the visit notice
// (ws_external_site_visit_notify), and simple pages for those addresses that know the user by the
// token in their query.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class WebContent {

    private final Portal portal;
    private final Course course;
    /** Tokens handed out for web pages: token to the user's id. */
    private final Map<String, Long> tokens = new HashMap<>();
    private final List<JsonObject> visits = new ArrayList<>();

    WebContent(Portal portal, Course course) {
        this.portal = portal;
        this.course = course;
        portal.route("ws_elearning_url", this::elearningUrl);
        portal.route("ws_osp_url", this::ospUrl);
        portal.route("ws_user_token", exchange -> token(exchange, "value"));
        portal.route("ws_papagei_login", this::papageiLogin);
        portal.route("ws_external_site_visit_notify", this::visit);
        for (String path : new String[]{"/elearning", "/osp", "/dis-site", "/secim-rehberi"}) {
            portal.server.route(path, exchange -> {
                synchronized (portal) {
                    return page(exchange);
                }
            });
        }
    }

    private String newToken(Portal.User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.academyUserId);
        return token;
    }

    /** A scheme-relative address of the course's e-learning page for the user. */
    private Object elearningUrl(Exchange exchange) {
        Portal.User user = portal.signedInUser(exchange);
        return PortalServer.ok(portal.imageUrl("/elearning?icerik=" + exchange.param("courseId") + "&token=" + newToken(user)));
    }

    /** The assessment platform's page (or its result page) for the user. */
    private Object ospUrl(Exchange exchange) {
        Portal.User user = portal.signedInUser(exchange);
        JsonObject data = new JsonObject();
        data.addProperty("ospUrl", portal.pageUrl("/osp?icerik=" + exchange.param("courseId") + "&sonuc="
                + Boolean.parseBoolean(exchange.param("isResultScreen")) + "&token=" + newToken(user)));
        return PortalServer.ok(data);
    }

    /** A token that identifies the user to a web page ({"value": token, "success": true}). */
    private Object token(Exchange exchange, String name) {
        Portal.User user = portal.signedInUser(exchange);
        JsonObject data = new JsonObject();
        data.addProperty(name, newToken(user));
        data.addProperty("success", true);
        return PortalServer.ok(data);
    }

    private Object papageiLogin(Exchange exchange) {
        Portal.User user = portal.signedInUser(exchange);
        JsonObject token = new JsonObject();
        token.addProperty("token", newToken(user));
        JsonObject data = new JsonObject();
        data.add("papageResponse", token);
        return PortalServer.ok(data);
    }

    /**
     * Records that the web content was opened. The attendance (named, or the user's own) is
     * started; an external site counts as completed once visited.
     */
    private Object visit(Exchange exchange) {
        Portal.User user = portal.user(exchange);
        long courseId = Long.parseLong(exchange.param("courseId"));
        JsonObject visit = new JsonObject();
        visit.addProperty("courseId", courseId);
        visit.addProperty("programId", exchange.param("programId"));
        visit.addProperty("isProgram", Boolean.parseBoolean(exchange.param("isProgram")));
        visit.addProperty("attendeeId", exchange.param("attendeeId"));
        Portal.Enrolment enrolment = null;
        if (user != null) {
            visit.addProperty("academyUserId", user.academyUserId);
            enrolment = exchange.param("attendeeId") != null ? portal.enrolment(Long.parseLong(exchange.param("attendeeId")))
                    : course.progress.standalone(user.academyUserId, courseId);
        }
        visits.add(visit);
        if (enrolment != null && enrolment.academyUserId == user.academyUserId && !"COMPLETED".equals(enrolment.completeStatus)) {
            enrolment.completeStatus = "NOT_COMPLETED";
            if ("EXTERNAL_SITE".equals(portal.page(courseId).get("courseType").getAsString())) {
                portal.program.complete(enrolment);
            }
        }
        return PortalServer.ok(true);
    }

    /** The web page of a content, greeting the user that its token names. */
    private Object page(Exchange exchange) {
        Long userId = tokens.get(String.valueOf(exchange.param("token")));
        String icerik = exchange.param("icerik");
        JsonObject page = icerik == null ? null : portal.page(Long.parseLong(icerik));
        if (userId == null || page == null) {
            return "<html><head><meta charset=\"utf-8\"></head><body><p>Bu bağlantı geçersiz.</p></body></html>";
        }
        String title = page.get("title").getAsString();
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>Hoş geldiniz, " + portal.user(userId).fullName() + ".</p></body></html>";
    }

    List<JsonObject> visits() {
        return new ArrayList<>(visits);
    }
}
