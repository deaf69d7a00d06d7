// Replacement server (stubs/): one course as its detail, survey and quiz screens read it
// (ws_egitim_only), with the user's attendance and purchase status; "was this useful" votes,
// registration for a content with its agreement, clubs, and the billing side: the purchased list
// answers unpaid unless test code adds a purchase (addPurchase).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class Course {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final Portal portal;
    /** Detail data by page id ("courseContent"), with paths on this server where URLs go. */
    final JsonObject content;
    /** Price lists by page id ("prices"). */
    private final JsonObject prices;
    /** Survey forms by page id ("surveys"). */
    final JsonObject surveys;
    /** Clubs in the app's ClubSummary form ("clubs"). */
    private final JsonArray clubs;
    private final JsonObject agreement;
    /** "userId:courseId" to the vote (true: useful). */
    private final Map<String, Boolean> votes = new HashMap<>();
    private final Map<Long, Set<Long>> purchases = new HashMap<>();
    private final Map<Long, Set<Long>> clubMembers = new HashMap<>();
    private final List<JsonObject> registrations = new ArrayList<>();
    final Media media;
    final Progress progress;
    final WebContent web;
    final Survey survey;

    Course(Portal portal) {
        this.portal = portal;
        JsonObject data = portal.server.data;
        content = data.getAsJsonObject("courseContent");
        prices = data.getAsJsonObject("prices");
        surveys = data.getAsJsonObject("surveys");
        clubs = data.getAsJsonArray("clubs");
        agreement = data.getAsJsonObject("contentAgreement");
        for (JsonElement vote : data.getAsJsonArray("likeVotes")) {
            JsonObject v = vote.getAsJsonObject();
            votes.put(v.get("academyUserId").getAsLong() + ":" + v.get("courseId").getAsLong(), v.get("like").getAsBoolean());
        }
        portal.route("ws_egitim_only", this::egitimOnly);
        portal.route("ws_like_course", this::like);
        portal.route("ws_getlike_percentage", exchange -> PortalServer.ok(likePercentage(Long.parseLong(exchange.param("courseId")))));
        portal.route("ws_agreement_detail", exchange -> PortalServer.ok(agreement.deepCopy()));
        portal.route("ws_register_for_content", this::register);
        portal.route("ws_club_subscribe", this::subscribe);
        portal.route("/native/user/purchasedList.json", this::purchasedList);
        media = new Media(portal, this);
        progress = new Progress(portal);
        web = new WebContent(portal, this);
        survey = new Survey(portal, this);
    }

    /** The user's attendance of a course: the one named, else the user's own for that course. */
    Portal.Enrolment enrolment(Portal.User user, long courseId, String attendeeId) {
        if (user == null) {
            return null;
        }
        if (attendeeId != null) {
            Portal.Enrolment named = portal.enrolment(Long.parseLong(attendeeId));
            if (named != null && named.academyUserId == user.academyUserId && named.pageId == courseId) {
                return named;
            }
        }
        for (Portal.Enrolment enrolment : portal.enrolments) {
            if (enrolment.academyUserId == user.academyUserId && enrolment.pageId == courseId) {
                return enrolment;
            }
        }
        return null;
    }

    /** A page's status for the user, in the app's PageStatus/CourseStatus form. */
    static JsonObject status(Portal.Enrolment enrolment, long courseId) {
        JsonObject status = new JsonObject();
        status.addProperty("courseId", courseId);
        if (enrolment != null) {
            status.addProperty("attendeeId", enrolment.attendeeId);
            status.addProperty("optional", enrolment.optional);
            if (enrolment.plannedTrainingId != null) {
                status.addProperty("plannedTrainingId", enrolment.plannedTrainingId);
            }
            status.addProperty("assignType", enrolment.assignType);
            status.addProperty("completeStatus", Portal.status(enrolment));
            status.addProperty("completePercentage", enrolment.completePercentage);
            status.addProperty("completionDate", enrolment.completionDate);
            status.addProperty("createdAt", enrolment.createdAt);
            status.addProperty("createdAtDateAsString", Portal.day(enrolment.createdAt));
            status.addProperty("trainingEndDate", enrolment.trainingEndDate);
            status.addProperty("lastPosition", enrolment.lastPosition);
        }
        return status;
    }

    private Object egitimOnly(Exchange exchange) {
        String courseId = exchange.param("courseId");
        JsonObject page = courseId == null ? null : portal.page(Long.parseLong(courseId));
        if (page == null) {
            return PortalServer.fail(1, "İçerik bulunamadı.");
        }
        long id = page.get("id").getAsLong();
        Portal.User user = portal.user(exchange);
        Portal.Enrolment enrolment = enrolment(user, id, exchange.param("courseAttendeeId"));
        JsonObject course = portal.pageItem(page, enrolment);
        detail(course, page, user);
        JsonObject data = new JsonObject();
        data.add("currentCourse", course);
        Quizzes.addForm(portal, data, id);
        if (enrolment != null) {
            data.add("contentStatus", status(enrolment, id));
        }
        JsonObject price = activePrice(course.getAsJsonArray("pagePriceList"));
        if (price != null) {
            data.add("activePagePrice", price);
        }
        data.addProperty("contentPurchaseStatus", price != null && !purchased(user, id) ? "CONTENT_MUST_BE_PURCHASED" : "CONTENT_IS_ACCESSABLE");
        data.addProperty("KALTURA_SESSION_KEY", media.sessionKey(id));
        data.addProperty("interval", page.has("interval") ? page.get("interval").getAsInt() : 10);
        data.addProperty("urlForSocialSharing", portal.pageUrl("/egitim/" + page.get("slug").getAsString()));
        JsonObject form = surveys.getAsJsonObject(String.valueOf(id));
        if (form != null && form.has("relatedPageId")) {
            data.add("surveyRelatedPage", portal.pageItem(portal.page(form.get("relatedPageId").getAsLong()), null));
        }
        return PortalServer.ok(data);
    }

    /** Adds the course's detail data, prices, votes and survey form to its page item. */
    void detail(JsonObject course, JsonObject page, Portal.User user) {
        long id = page.get("id").getAsLong();
        JsonObject extra = content.has(String.valueOf(id)) ? content.getAsJsonObject(String.valueOf(id)) : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : extra.entrySet()) {
            course.add(entry.getKey(), entry.getValue().deepCopy());
        }
        if (extra.has("trainerCompanyImage")) {
            course.add("trainerCompanyImage", portal.image(extra.get("trainerCompanyImage").getAsString()));
        }
        if (extra.has("documentList")) {
            for (JsonElement document : course.getAsJsonArray("documentList")) {
                document.getAsJsonObject().remove("content");
            }
        }
        if (extra.has("pageImages")) {
            JsonArray images = new JsonArray();
            for (int number = 1; number <= extra.get("pageImages").getAsInt(); number++) {
                JsonObject image = new JsonObject();
                image.addProperty("url", portal.pageUrl(Media.pagePath(id, number)));
                images.add(image);
            }
            course.remove("pageImages");
            course.add("fileContentImageList", images);
        }
        if (extra.has("liveStream")) {
            JsonObject liveStream = course.getAsJsonObject("liveStream");
            liveStream.addProperty("streamUrl", portal.pageUrl(liveStream.get("streamUrl").getAsString()));
        }
        if (extra.has("externalSiteUrl")) {
            course.addProperty("externalSiteUrl", portal.pageUrl(extra.get("externalSiteUrl").getAsString()));
        }
        if (!course.has("text")) {
            course.add("text", page.get("description"));
        }
        if (!course.has("plannedTrainingList")) {
            course.add("plannedTrainingList", new JsonArray());
        }
        course.add("pagePriceList", prices.has(String.valueOf(id)) ? prices.get(String.valueOf(id)).deepCopy() : new JsonArray());
        course.addProperty("likePercentage", Math.round(likePercentage(id)));
        course.addProperty("likedByLoggedInUser", user != null && votes.containsKey(user.academyUserId + ":" + id));
        if (surveys.has(String.valueOf(id))) {
            JsonObject form = surveys.getAsJsonObject(String.valueOf(id)).deepCopy();
            form.remove("relatedPageId");
            course.add("surveyform", form);
        }
    }

    /** The first active price that is not a certificate's, or null: the course must be bought. */
    private static JsonObject activePrice(JsonArray priceList) {
        for (JsonElement price : priceList) {
            JsonObject p = price.getAsJsonObject();
            if ("ACTIVE".equals(p.get("status").getAsString()) && !"CERTIFICATE".equals(p.get("priceType").getAsString())
                    && Portal.parse(p.get("startDate").getAsString()).getTime() <= System.currentTimeMillis()
                    && Portal.parse(p.get("endDate").getAsString()).getTime() >= System.currentTimeMillis()) {
                return p.deepCopy();
            }
        }
        return null;
    }

    boolean purchased(Portal.User user, long pageId) {
        return user != null && purchases.getOrDefault(user.academyUserId, Set.of()).contains(pageId);
    }

    /** Stores (or changes) the user's vote on the course. */
    private Object like(Exchange exchange) {
        Portal.User user = portal.signedInUser(exchange);
        votes.put(user.academyUserId + ":" + Long.parseLong(exchange.param("courseId")), Boolean.parseBoolean(exchange.param("likeUnlike")));
        return PortalServer.ok(true);
    }

    /** The share of votes that found the course useful, in whole percent; -1 without votes. */
    float likePercentage(long courseId) {
        int all = 0;
        int useful = 0;
        for (Map.Entry<String, Boolean> vote : votes.entrySet()) {
            if (vote.getKey().endsWith(":" + courseId)) {
                all++;
                useful += vote.getValue() ? 1 : 0;
            }
        }
        return all == 0 ? -1 : Math.round(100f * useful / all);
    }

    /** Registers a name, e-mail and 10-digit phone number for a content; false when one is invalid. */
    private Object register(Exchange exchange) {
        String name = exchange.param("name");
        String email = exchange.param("email");
        String msisdn = exchange.param("msisdn");
        String courseId = exchange.param("courseId");
        if (name == null || email == null || !EMAIL.matcher(email).matches() || msisdn == null
                || !msisdn.matches("[0-9]{10}") || courseId == null || portal.page(Long.parseLong(courseId)) == null) {
            return PortalServer.ok(false);
        }
        for (JsonObject registration : registrations) {
            if (registration.get("courseId").getAsLong() == Long.parseLong(courseId) && registration.get("email").getAsString().equals(email)) {
                return PortalServer.ok(true);
            }
        }
        JsonObject registration = new JsonObject();
        registration.addProperty("name", name);
        registration.addProperty("email", email);
        registration.addProperty("msisdn", msisdn);
        registration.addProperty("courseId", Long.parseLong(courseId));
        Portal.User user = portal.user(exchange);
        if (user != null) {
            registration.addProperty("academyUserId", user.academyUserId);
        }
        registrations.add(registration);
        return PortalServer.ok(true);
    }

    /** Makes the user a member of the club (at the given rank). */
    private Object subscribe(Exchange exchange) {
        Portal.User user = portal.signedInUser(exchange);
        String clubId = exchange.param("clubId");
        for (JsonElement club : clubs) {
            if (clubId != null && club.getAsJsonObject().get("clubId").getAsLong() == Long.parseLong(clubId)) {
                clubMembers.computeIfAbsent(user.academyUserId, k -> new LinkedHashSet<>()).add(Long.parseLong(clubId));
                JsonObject logItem = new JsonObject();
                logItem.addProperty("success", true);
                logItem.addProperty("value", Long.parseLong(clubId));
                return PortalServer.ok(logItem);
            }
        }
        JsonObject logItem = new JsonObject();
        logItem.addProperty("success", false);
        return PortalServer.ok(logItem);
    }

    /** Adds to ws_main's data the clubs that have contents and the user's clubs. */
    void addClubs(Portal.User user, JsonObject data) {
        data.add("clubsWithContent", clubs.deepCopy());
        JsonArray ids = new JsonArray();
        if (user != null) {
            for (Long id : clubMembers.getOrDefault(user.academyUserId, Set.of())) {
                ids.add(id);
            }
        }
        data.add("userClubIdList", ids);
    }

    /** The billing side: the pages the user has bought. */
    JsonArray purchasedPages(Portal.User user) {
        JsonArray pages = new JsonArray();
        for (Long id : purchases.getOrDefault(user.academyUserId, Set.of())) {
            pages.add(portal.pageItem(portal.page(id), null));
        }
        return pages;
    }

    private Object purchasedList(Exchange exchange) {
        JsonObject purchasedList = new JsonObject();
        purchasedList.add("value", purchasedPages(portal.signedInUser(exchange)));
        JsonObject data = new JsonObject();
        data.add("purchasedList", purchasedList);
        return PortalServer.ok(data);
    }

    // ---- test hooks ---------------------------------------------------------------------------

    /** A purchase of the page by the user, as the store would record it; only tests add one. */
    public void addPurchase(long academyUserId, long pageId) {
        synchronized (portal) {
            purchases.computeIfAbsent(academyUserId, k -> new LinkedHashSet<>()).add(pageId);
        }
    }

    /** The registrations for contents so far ({name, email, msisdn, courseId[, academyUserId]}). */
    public List<JsonObject> registrations() {
        synchronized (portal) {
            return new ArrayList<>(registrations);
        }
    }

    /** The clubs the user is a member of. */
    public Set<Long> clubs(long academyUserId) {
        synchronized (portal) {
            return new LinkedHashSet<>(clubMembers.getOrDefault(academyUserId, Set.of()));
        }
    }

    /** The web contents' visits so far ({courseId, programId, isProgram, attendeeId[, academyUserId]}). */
    public List<JsonObject> visits() {
        synchronized (portal) {
            return web.visits();
        }
    }

    /** The survey answers accepted so far (the app's SurveyAnswers bodies). */
    public List<JsonObject> surveyAnswers() {
        synchronized (portal) {
            return survey.submissions();
        }
    }

    /** The user's attendance of a course on its own (not inside a program), or null. */
    public Portal.Enrolment attendance(long academyUserId, long courseId) {
        synchronized (portal) {
            return progress.standalone(academyUserId, courseId);
        }
    }
}
