// Portal side of the replacement server (stubs/): the state seeded from data.json, the route table
// read from the app's values/*.xml, and the helpers that the portal's handlers share (session user,
// paging, URLs, page items, dates).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

public class Portal {

    /** The prefix that NetworkManager puts between the base URL and every service path. */
    public static final String MIDDLE_URL = "/akademi_android";
    /** The date form the app parses (PageStatus.trainingEndDate, PagePrice dates). */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    /** Page keys in data.json that only the server reads; page items leave them out. */
    private static final String[] SERVER_KEYS = {"image", "categoryIds", "courses", "durationSeconds"};

    public static class Organisation {
        public long id;
        public String name;
        /** The corporate account that participant login sends as "domain". */
        public String domain;
        public JsonArray features;
        /** {"logo": path, "mainPage": {colours}}; the logo path becomes an absolute URL in answers. */
        public JsonObject ui;
    }

    public static class User {
        public long academyUserId;
        public long organisationId;
        /** The participant code. */
        public String usercode;
        public String password;
        public String name;
        public String surname;
        public String msisdn;
        public String email;
        public String userSourceType;
        /** Consent flags ({"L201": true, ...}) as ws_check_permission answers them. */
        public JsonObject permissionData;
        public List<RememberMe> rememberMe = new ArrayList<>();

        public String fullName() {
            return name + " " + surname;
        }
    }

    public static class RememberMe {
        public String seriesIdentifier;
        public String rememberMeToken;
    }

    /** One user's attendance of a page; a program's courses point at the program's attendance. */
    public static class Enrolment {
        public long attendeeId;
        public long academyUserId;
        public long pageId;
        public Long parentAttendeeId;
        public Long plannedTrainingId;
        /** ASSIGNED or SELF. */
        public String assignType;
        /** NOT_STARTED, NOT_COMPLETED or COMPLETED; OUT_OF_DATE is computed (see status). */
        public String completeStatus;
        public float completePercentage;
        public String createdAt;
        public String trainingEndDate;
        public String completionDate;
        public long watchedSeconds;
        public int lastPosition;
        public boolean optional;
    }

    public static class Update {
        public String appVersion;
        public boolean forceUpdate;
        public String message;
        /** A path on this server, an absolute URL, or null. */
        public String url;
        public String authEnvironment;
        public String VIDEO_PERFORMANCE_MONITORING_SWITCH;
    }

    final PortalServer server;
    /** The app's strings in values/*.xml (name to value); service paths and page-manager key names. */
    final Map<String, String> strings = new HashMap<>();
    final Update update;
    final List<Organisation> organisations;
    final List<User> users;
    /** The category tree, in the app's Category form. */
    final List<JsonObject> categories = new ArrayList<>();
    /** Courses and programs by id, in the order of data.json. */
    final Map<Long, JsonObject> pages = new LinkedHashMap<>();
    final List<Enrolment> enrolments;
    /** Page-manager texts, with "@string/name" keys resolved through the app's strings. */
    final JsonObject pageManager = new JsonObject();
    final List<JsonObject> errorLogs = new ArrayList<>();
    /** Course details and what they play (tests reach its hooks, e.g. addPurchase). */
    public final Course course;
    /** Password-reset requests (the account they were made for, when). */
    final List<JsonObject> passwordResets = new ArrayList<>();
    /** Programs, their quizzes and certificates (tests reach its hooks, e.g. outbox). */
    public final Program program;

    Portal(PortalServer server) {
        this.server = server;
        JsonObject data = server.data;
        for (File file : new File("src/main/res/values").listFiles((dir, name) -> name.endsWith(".xml"))) {
            strings.putAll(readStrings(file));
        }
        update = PortalServer.GSON.fromJson(data.get("update"), Update.class);
        organisations = PortalServer.GSON.fromJson(data.get("organisations"), new TypeToken<List<Organisation>>() {}.getType());
        users = PortalServer.GSON.fromJson(data.get("users"), new TypeToken<List<User>>() {}.getType());
        enrolments = PortalServer.GSON.fromJson(data.get("enrolments"), new TypeToken<List<Enrolment>>() {}.getType());
        for (JsonElement category : data.getAsJsonArray("categories")) {
            categories.add(category.getAsJsonObject());
        }
        for (JsonElement page : data.getAsJsonArray("pages")) {
            pages.put(page.getAsJsonObject().get("id").getAsLong(), page.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("pageManager").entrySet()) {
            String key = entry.getKey();
            if (key.startsWith("@string/")) {
                key = strings.get(key.substring("@string/".length()));
            }
            pageManager.add(key, entry.getValue());
        }

        new Home(this);
        new Logs(this);
        course = new Course(this);
        new Login(this);
        new Lists(this);
        program = new Program(this);
    }

    // ---- routes -------------------------------------------------------------------------------

    /**
     * Registers a handler for the service whose path is the app's string resource `name` (for
     * example "ws_main"), or for a literal path when `name` starts with "/" (as the code's own
     * "/native/user/purchasedList.json"). Portal handlers run one at a time.
     */
    public void route(String name, PortalServer.Handler handler) {
        String path = name.startsWith("/") ? name : strings.get(name);
        server.route(MIDDLE_URL + path, exchange -> {
            synchronized (this) {
                try {
                    return handler.handle(exchange);
                } catch (LoginRequired e) {
                    return PortalServer.fail(30, e.getMessage());
                }
            }
        });
    }

    private static Map<String, String> readStrings(File file) {
        Map<String, String> values = new HashMap<>();
        try {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("string");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element element = (Element) nodes.item(i);
                values.put(element.getAttribute("name"), element.getTextContent().replace("\\'", "'").replace("\\\"", "\""));
            }
        } catch (Exception e) {
            throw new IllegalStateException(file + " okunamadı", e);
        }
        return values;
    }

    // ---- sessions -----------------------------------------------------------------------------

    /** Thrown for a request that needs a signed-in user and has none; the route answers error code 30. */
    static class LoginRequired extends RuntimeException {
        LoginRequired(String message) {
            super(message);
        }
    }

    /** The user that the request's session has signed in, or null; a session that has ended answers 30 once, then has none. */
    public User user(Exchange exchange) {
        Map<String, Object> session = exchange.session();
        if (session != null && session.remove("ended") != null) {
            throw new LoginRequired("Oturumunuz sona erdi.");
        }
        Object id = session == null ? null : session.get("userId");
        return id == null ? null : user(((Number) id).longValue());
    }

    /** The user that the request's session has signed in; without one the route answers error code 30. */
    public User signedInUser(Exchange exchange) {
        User user = user(exchange);
        if (user == null) {
            throw new LoginRequired("Oturum açmanız gerekiyor.");
        }
        return user;
    }

    /** Starts a new session (a new SID cookie) signed in as the user. */
    public Map<String, Object> signIn(Exchange exchange, User user) {
        Map<String, Object> session = exchange.newSession();
        session.put("userId", user.academyUserId);
        session.put("organisationId", user.organisationId);
        return session;
    }

    public User user(long academyUserId) {
        for (User user : users) {
            if (user.academyUserId == academyUserId) {
                return user;
            }
        }
        return null;
    }

    public Organisation organisation(long id) {
        for (Organisation organisation : organisations) {
            if (organisation.id == id) {
                return organisation;
            }
        }
        return null;
    }

    // ---- paging -------------------------------------------------------------------------------

    /** The rows from `start` on, at most `offset` of them (offset is the page size, as the app sends it). */
    public static <T> List<T> paged(List<T> items, int start, int offset) {
        int from = Math.min(Math.max(start, 0), items.size());
        return new ArrayList<>(items.subList(from, Math.min(from + Math.max(offset, 0), items.size())));
    }

    /** Pages by the query's start and offset (0 and 15 when absent). */
    public static <T> List<T> paged(List<T> items, Exchange exchange) {
        String start = exchange.param("start");
        String offset = exchange.param("offset");
        return paged(items, start == null ? 0 : Integer.parseInt(start), offset == null ? 15 : Integer.parseInt(offset));
    }

    // ---- URLs ---------------------------------------------------------------------------------

    /** A path on this server as the app wants image URLs: scheme-relative ("//host:port/path"). */
    public String imageUrl(String path) {
        return path == null || path.startsWith("http") || path.startsWith("//") ? path : server.hostAndPort() + path;
    }

    /** A path on this server as an absolute URL (pages, downloads, logos that the app loads as given). */
    public String pageUrl(String path) {
        return path == null || path.startsWith("http") || path.startsWith("//") ? path : server.baseUrl() + path;
    }

    /** The app's Image object ({"url", "fileName"}) for a path on this server. */
    public JsonObject image(String path) {
        JsonObject image = new JsonObject();
        image.addProperty("url", imageUrl(path));
        image.addProperty("fileName", path.substring(path.lastIndexOf('/') + 1));
        return image;
    }

    // ---- answers ------------------------------------------------------------------------------

    /** The app's User object; login answers add rememberMeToken and seriesIdentifier. */
    public JsonObject userJson(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("academyUserId", user.academyUserId);
        json.addProperty("fullName", user.fullName());
        json.addProperty("email", user.email);
        json.addProperty("msisdn", user.msisdn);
        json.addProperty("userSourceType", user.userSourceType);
        return json;
    }

    /** The app's Corporation object (id, name, features, ui with an absolute logo URL). */
    public JsonObject organisationJson(Organisation organisation) {
        JsonObject json = new JsonObject();
        json.addProperty("id", organisation.id);
        json.addProperty("name", organisation.name);
        json.add("features", organisation.features.deepCopy());
        JsonObject ui = organisation.ui.deepCopy();
        if (ui.has("logo")) {
            ui.addProperty("logo", pageUrl(ui.get("logo").getAsString()));
        }
        json.add("ui", ui);
        return json;
    }

    public JsonObject page(long id) {
        return pages.get(id);
    }

    /** The category with this id anywhere in the tree, or null. */
    public JsonObject category(long id) {
        return find(categories, "id", String.valueOf(id));
    }

    public JsonObject categoryBySlug(String slug) {
        return find(categories, "slug", slug);
    }

    private static JsonObject find(List<JsonObject> tree, String key, String value) {
        for (JsonObject category : tree) {
            if (category.get(key).getAsString().equals(value)) {
                return category;
            }
            List<JsonObject> children = new ArrayList<>();
            for (JsonElement child : category.getAsJsonArray("children")) {
                children.add(child.getAsJsonObject());
            }
            JsonObject found = find(children, key, value);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The top-level category whose tree holds the category with this id, or null. */
    public JsonObject rootCategory(long id) {
        for (JsonObject root : categories) {
            if (find(List.of(root), "id", String.valueOf(id)) != null) {
                return root;
            }
        }
        return null;
    }

    /**
     * A course or program as the app's list item (Page): the page's data with image URLs, duration,
     * categories and, for programs, courseIdList; with an enrolment, its attendance and status.
     */
    public JsonObject pageItem(JsonObject page, Enrolment enrolment) {
        JsonObject item = page.deepCopy();
        for (String key : SERVER_KEYS) {
            item.remove(key);
        }
        if (!item.has("channelTypes")) {
            item.add("channelTypes", new JsonArray());
        }
        if (page.has("image")) {
            item.add("pageThumbnailImage", image(page.get("image").getAsString()));
            item.add("pageDetailImage", image(page.get("image").getAsString()));
        }
        if (page.has("durationSeconds")) {
            long seconds = page.get("durationSeconds").getAsLong();
            item.addProperty("duration", seconds);
            item.addProperty("durationFormatted", duration(seconds));
        }
        JsonArray categoryList = new JsonArray();
        if (page.has("categoryIds")) {
            for (JsonElement id : page.getAsJsonArray("categoryIds")) {
                JsonObject category = category(id.getAsLong());
                JsonObject summary = new JsonObject();
                summary.addProperty("id", id.getAsLong());
                summary.add("title", category.get("title"));
                summary.add("slug", category.get("slug"));
                categoryList.add(summary);
            }
        }
        item.add("categories", categoryList);
        if (categoryList.size() > 0) {
            JsonObject root = rootCategory(categoryList.get(0).getAsJsonObject().get("id").getAsLong());
            item.add("categoryName", categoryList.get(0).getAsJsonObject().get("title"));
            item.add("rootCategoryTitle", root.get("title"));
            item.add("rootCategorySlug", root.get("slug"));
        }
        if (page.has("courses")) {
            JsonArray courseIdList = new JsonArray();
            for (JsonElement course : page.getAsJsonArray("courses")) {
                JsonObject courseId = new JsonObject();
                courseId.add("id", course.getAsJsonObject().get("courseId"));
                courseId.add("publicInProgram", course.getAsJsonObject().get("publicInProgram"));
                courseIdList.add(courseId);
            }
            item.add("courseIdList", courseIdList);
        }
        JsonObject planned = null;
        if (page.has("plannedTrainingList")) {
            JsonArray trainings = new JsonArray();
            for (JsonElement training : page.getAsJsonArray("plannedTrainingList")) {
                JsonObject json = plannedTraining(training.getAsJsonObject());
                if (enrolment != null && enrolment.plannedTrainingId != null && enrolment.plannedTrainingId == json.get("id").getAsLong()) {
                    planned = training.getAsJsonObject();
                }
                trainings.add(json);
            }
            item.add("plannedTrainingList", trainings);
        }
        if (enrolment != null) {
            item.addProperty("attendeeId", enrolment.attendeeId);
            item.addProperty("completeStatus", status(enrolment));
            item.addProperty("isUserAppointed", "ASSIGNED".equals(enrolment.assignType));
            item.addProperty("trainingEndDate", enrolment.trainingEndDate);
            if (enrolment.trainingEndDate != null) {
                item.addProperty("pageEndDateFormatted", day(enrolment.trainingEndDate));
            }
            if (planned != null && parse(planned.get("startDate").getAsString()).after(new Date())) {
                item.addProperty("postDated", true);
                item.addProperty("plannedTrainingStartDateAndTimeFormatted", day(planned.get("startDate").getAsString()) + " " + time(planned.get("startDate").getAsString()));
            }
        }
        return item;
    }

    /** A planned training with the display texts the app reads in place of its start and end dates. */
    JsonObject plannedTraining(JsonObject training) {
        JsonObject json = training.deepCopy();
        JsonElement startDate = json.remove("startDate");
        JsonElement endDate = json.remove("endDate");
        String start = startDate == null ? null : startDate.getAsString();
        String end = endDate == null ? null : endDate.getAsString();
        if (start != null) {
            json.addProperty("startDateFormatted", day(start));
            json.addProperty("startTimeFormatted", time(start));
        }
        if (end != null) {
            json.addProperty("endDateFormatted", day(end));
            json.addProperty("endTimeFormatted", time(end));
        }
        if (training.has("seanceList")) {
            for (JsonElement seance : json.getAsJsonArray("seanceList")) {
                JsonElement seanceStart = seance.getAsJsonObject().remove("startDate");
                if (seanceStart != null) {
                    seance.getAsJsonObject().addProperty("startDateAndTimeFormatted", day(seanceStart.getAsString()) + " " + time(seanceStart.getAsString()));
                }
            }
        }
        return json;
    }

    /** The id of the page's first planned training, which a new attendance of a course with sessions names; else null. */
    Long session(long pageId) {
        JsonObject page = page(pageId);
        return page.has("plannedTrainingList") ? page.getAsJsonArray("plannedTrainingList").get(0).getAsJsonObject().get("id").getAsLong() : null;
    }

    // ---- enrolments ---------------------------------------------------------------------------

    /** The user's enrolments that stand on their own (not a course inside a program), newest first. */
    public List<Enrolment> enrolments(User user) {
        List<Enrolment> list = new ArrayList<>();
        for (Enrolment enrolment : enrolments) {
            if (enrolment.academyUserId == user.academyUserId && enrolment.parentAttendeeId == null) {
                list.add(enrolment);
            }
        }
        list.sort((a, b) -> parse(b.createdAt).compareTo(parse(a.createdAt)));
        return list;
    }

    public Enrolment enrolment(long attendeeId) {
        for (Enrolment enrolment : enrolments) {
            if (enrolment.attendeeId == attendeeId) {
                return enrolment;
            }
        }
        return null;
    }

    /** The stored status, or OUT_OF_DATE when the end date has passed before completion. */
    public static String status(Enrolment enrolment) {
        if (!"COMPLETED".equals(enrolment.completeStatus) && enrolment.trainingEndDate != null
                && parse(enrolment.trainingEndDate).before(new Date())) {
            return "OUT_OF_DATE";
        }
        return enrolment.completeStatus;
    }

    // ---- dates --------------------------------------------------------------------------------

    /** Dates are written and shown in Turkey's time (+0300). */
    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+03:00"));
        return format;
    }

    public static String date(Date date) {
        return format(DATE_FORMAT).format(date);
    }

    public static Date parse(String date) {
        try {
            return format(DATE_FORMAT).parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
    }

    /** "dd.MM.yyyy", the app's display form of a day. */
    public static String day(String date) {
        return format("dd.MM.yyyy").format(parse(date));
    }

    /** "HH:mm". */
    public static String time(String date) {
        return format("HH:mm").format(parse(date));
    }

    /** "15 dk", "1 sa 20 dk". */
    public static String duration(long seconds) {
        long minutes = (seconds + 59) / 60;
        return minutes < 60 ? minutes + " dk" : minutes / 60 + " sa" + (minutes % 60 == 0 ? "" : " " + minutes % 60 + " dk");
    }

    // ---- test hooks ---------------------------------------------------------------------------

    /** Sets what ws_force_update answers: the latest version, whether it is forced, and its URL (a path, a URL or null). */
    public synchronized void setUpdate(String appVersion, boolean forceUpdate, String url) {
        update.appVersion = appVersion;
        update.forceUpdate = forceUpdate;
        update.url = url;
    }

    /** Sets the VIDEO_PERFORMANCE_MONITORING_SWITCH that ws_force_update hands out ("ON" or "OFF"; the app's error-log switch). */
    public synchronized void setMonitoringSwitch(String value) {
        update.VIDEO_PERFORMANCE_MONITORING_SWITCH = value;
    }

    /** Ends the user's portal sessions, as their expiry would: the next call that asks for the session's user answers 30. */
    public synchronized void endSessions(long academyUserId) {
        for (Map<String, Object> session : sessions(academyUserId)) {
            session.clear();
            session.put("ended", true);
        }
    }

    /** Whether a live portal session is signed in as the user. */
    public synchronized boolean signedIn(long academyUserId) {
        return !sessions(academyUserId).isEmpty();
    }

    private List<Map<String, Object>> sessions(long academyUserId) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (server.sessions) {
            for (Map<String, Object> session : server.sessions.values()) {
                if (Long.valueOf(academyUserId).equals(session.get("userId"))) {
                    list.add(session);
                }
            }
        }
        return list;
    }

    /** The password-reset requests made so far ({"academyUserId", "email", "requestedAt"}). */
    public synchronized List<JsonObject> passwordResets() {
        return new ArrayList<>(passwordResets);
    }

    /** The error logs posted so far (DavLogItem bodies, each with the id it was answered with). */
    public synchronized List<JsonObject> errorLogs() {
        return new ArrayList<>(errorLogs);
    }
}
