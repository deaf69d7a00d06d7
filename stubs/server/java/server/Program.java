// Replacement server (stubs/): a program as its detail screen reads it (ws_program_only, ProgramOnly
// with its sets, intros, contents, preconditions and the user's statuses), the statuses alone
// (ws_statuslistforpage), watch progress inside a program
// (ws_program_video_watch_with_duration_extended) and the user agent report (ws_user_agent).
// Quizzes and certificates of programs are in Quizzes and Certificates.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Program {

    /** Part of a content's length that must be watched for it to count as completed. */
    static final double COMPLETION_RATIO = 0.9;

    final Portal portal;
    final Quizzes quizzes;
    final Certificates certificates;
    /** ws_user_agent reports: courseId, attendeeId, academyUserId (null for a guest), userAgentString. */
    private final List<JsonObject> userAgents = new ArrayList<>();

    Program(Portal portal) {
        this.portal = portal;
        quizzes = new Quizzes(portal, this);
        certificates = new Certificates(portal, this);
        portal.route("ws_program_only", this::programOnly);
        portal.route("ws_statuslistforpage", this::statusListForPage);
        portal.route("ws_program_video_watch_with_duration_extended", this::videoWatch);
        portal.route("ws_user_agent", this::userAgent);
    }

    // ---- data ---------------------------------------------------------------------------------

    /** The program with this id, or null. */
    JsonObject program(String id) {
        JsonObject page = id == null ? null : portal.page(Long.parseLong(id));
        return page != null && page.has("courses") ? page : null;
    }

    /** The program's contents in order: {courseId, publicInProgram, optional, preconditionIds}. */
    static List<JsonObject> contents(JsonObject program) {
        List<JsonObject> contents = new ArrayList<>();
        for (JsonElement content : program.getAsJsonArray("courses")) {
            contents.add(content.getAsJsonObject());
        }
        return contents;
    }

    static long id(JsonObject page) {
        return page.get("id").getAsLong();
    }

    /** Whether the user has completed the course, inside this program or on its own. */
    boolean completed(Portal.User user, long courseId) {
        return user != null && completedEnrolment(user, courseId) != null;
    }

    private Portal.Enrolment completedEnrolment(Portal.User user, long courseId) {
        for (Portal.Enrolment enrolment : portal.enrolments) {
            if (enrolment.academyUserId == user.academyUserId && enrolment.pageId == courseId && "COMPLETED".equals(enrolment.completeStatus)) {
                return enrolment;
            }
        }
        return null;
    }

    /** The user's attendance of the program; with `create`, a new one (SELF) when there is none. */
    Portal.Enrolment programEnrolment(Portal.User user, long programId, boolean create) {
        for (Portal.Enrolment enrolment : portal.enrolments) {
            if (enrolment.academyUserId == user.academyUserId && enrolment.pageId == programId && enrolment.parentAttendeeId == null) {
                return enrolment;
            }
        }
        return create ? newEnrolment(user, programId, null) : null;
    }

    /** The user's attendance of a content inside the program; with `create`, made with the program's. */
    Portal.Enrolment courseEnrolment(Portal.User user, long programId, long courseId, boolean create) {
        Portal.Enrolment program = programEnrolment(user, programId, create);
        if (program == null) {
            return null;
        }
        for (Portal.Enrolment enrolment : portal.enrolments) {
            if (enrolment.pageId == courseId && Long.valueOf(program.attendeeId).equals(enrolment.parentAttendeeId)) {
                return enrolment;
            }
        }
        return create ? newEnrolment(user, courseId, program) : null;
    }

    private Portal.Enrolment newEnrolment(Portal.User user, long pageId, Portal.Enrolment parent) {
        Portal.Enrolment enrolment = new Portal.Enrolment();
        long attendeeId = 5000;
        for (Portal.Enrolment existing : portal.enrolments) {
            attendeeId = Math.max(attendeeId, existing.attendeeId);
        }
        enrolment.attendeeId = attendeeId + 1;
        enrolment.academyUserId = user.academyUserId;
        enrolment.pageId = pageId;
        enrolment.plannedTrainingId = portal.session(pageId);
        enrolment.assignType = parent == null ? "SELF" : parent.assignType;
        enrolment.completeStatus = "NOT_STARTED";
        enrolment.createdAt = Portal.date(new Date());
        if (parent != null) {
            enrolment.parentAttendeeId = parent.attendeeId;
            enrolment.trainingEndDate = parent.trainingEndDate;
        }
        portal.enrolments.add(enrolment);
        return enrolment;
    }

    /** The content's attendance that the program screen shows: inside the program, else a completion on its own. */
    private Portal.Enrolment statusEnrolment(Portal.User user, long programId, long courseId) {
        Portal.Enrolment enrolment = courseEnrolment(user, programId, courseId, false);
        return enrolment != null ? enrolment : completedEnrolment(user, courseId);
    }

    /** A content taken up: it and its program are no longer NOT_STARTED. */
    void start(Portal.Enrolment enrolment) {
        for (Portal.Enrolment attendance = enrolment; attendance != null;
             attendance = attendance.parentAttendeeId == null ? null : portal.enrolment(attendance.parentAttendeeId)) {
            if ("NOT_STARTED".equals(attendance.completeStatus)) {
                attendance.completeStatus = "NOT_COMPLETED";
            }
        }
    }

    /** Marks a content completed and brings the program's attendance up to date. */
    void complete(Portal.Enrolment enrolment) {
        if (!"COMPLETED".equals(enrolment.completeStatus)) {
            enrolment.completeStatus = "COMPLETED";
            enrolment.completePercentage = 100;
            enrolment.completionDate = Portal.date(new Date());
        }
        Portal.Enrolment program = enrolment.parentAttendeeId == null ? null : portal.enrolment(enrolment.parentAttendeeId);
        if (program == null) {
            return;
        }
        Portal.User user = portal.user(program.academyUserId);
        List<JsonObject> contents = contents(portal.page(program.pageId));
        int done = 0;
        for (JsonObject content : contents) {
            done += completed(user, content.get("courseId").getAsLong()) ? 1 : 0;
        }
        program.completePercentage = 100f * done / contents.size();
        if (programCompleted(user, portal.page(program.pageId))) {
            complete(program);
        } else if ("NOT_STARTED".equals(program.completeStatus)) {
            program.completeStatus = "NOT_COMPLETED";
        }
    }

    /** Every content that is not optional is completed. */
    boolean programCompleted(Portal.User user, JsonObject program) {
        for (JsonObject content : contents(program)) {
            if (!content.get("optional").getAsBoolean() && !completed(user, content.get("courseId").getAsLong())) {
                return false;
            }
        }
        return true;
    }

    /** Per content, the titles of its preconditions that the user has not completed, comma-separated ("" when none). */
    JsonObject preconditions(Portal.User user, JsonObject program) {
        JsonObject map = new JsonObject();
        for (JsonObject content : contents(program)) {
            map.addProperty(content.get("courseId").getAsString(), String.join(",", remaining(user, content, null)));
        }
        return map;
    }

    /** The titles (and, given a list, the ids) of the content's preconditions that are not completed. */
    private List<String> remaining(Portal.User user, JsonObject content, JsonArray ids) {
        List<String> titles = new ArrayList<>();
        for (JsonElement precondition : content.getAsJsonArray("preconditionIds")) {
            if (!completed(user, precondition.getAsLong())) {
                titles.add(portal.page(precondition.getAsLong()).get("title").getAsString());
                if (ids != null) {
                    ids.add(precondition);
                }
            }
        }
        return titles;
    }

    // ---- answers ------------------------------------------------------------------------------

    /** A content's status (CourseStatus): the attendance, and whether a quiz may be taken again. */
    JsonObject courseStatus(Portal.Enrolment enrolment) {
        JsonObject status = Course.status(enrolment, enrolment.pageId);
        status.addProperty("courseWatchable", quizzes.watchable(enrolment));
        return status;
    }

    /**
     * The program's status for the user (ProgramStatus / StatusListForPage) with the statuses of the
     * contents the user has attended; without an attendance (or for a guest) only the program id and
     * an empty list.
     */
    JsonObject programStatus(Portal.User user, JsonObject program) {
        JsonObject status = new JsonObject();
        JsonArray courseStatusList = new JsonArray();
        status.addProperty("programId", id(program));
        Portal.Enrolment enrolment = user == null ? null : programEnrolment(user, id(program), false);
        if (enrolment != null) {
            JsonObject pageStatus = Course.status(enrolment, enrolment.pageId);
            pageStatus.remove("courseId");
            for (String key : pageStatus.keySet()) {
                status.add(key, pageStatus.get(key));
            }
            status.addProperty("id", enrolment.attendeeId);
            if (enrolment.completionDate != null) {
                status.addProperty("completionDateAsString", Portal.day(enrolment.completionDate));
            }
        }
        if (user != null) {
            for (JsonObject content : contents(program)) {
                Portal.Enrolment course = statusEnrolment(user, id(program), content.get("courseId").getAsLong());
                if (course != null) {
                    courseStatusList.add(courseStatus(course));
                }
            }
        }
        status.add("courseStatusList", courseStatusList);
        return status;
    }

    /** A content of the program as the program screen reads it: the list item with its preconditions. */
    private JsonObject content(Portal.User user, JsonObject program, JsonObject content) {
        long courseId = content.get("courseId").getAsLong();
        JsonObject item = portal.pageItem(portal.page(courseId), user == null ? null : courseEnrolment(user, id(program), courseId, false));
        JsonArray ids = new JsonArray();
        String text = String.join(",", remaining(user, content, ids));
        item.addProperty("preconditionOk", ids.size() == 0);
        item.addProperty("preconditionText", text);
        item.add("preconditionIdList", ids);
        if (!item.has("plannedTrainingList")) {
            item.add("plannedTrainingList", new JsonArray());
        }
        return item;
    }

    /**
     * ws_program_only?programId=[&attendeeId=][&courseId=]: the program (programSummary with its
     * contents and intros), its sets, the open content (the one named, else the first; with its
     * detail, video id and a session key for its media), the user's statuses (from the user's own
     * attendance, whatever attendeeId the app sends) and the certificate's status. Guests get the
     * program without statuses.
     */
    private Object programOnly(Exchange exchange) {
        JsonObject program = program(exchange.param("programId"));
        if (program == null) {
            return PortalServer.fail(1, "Program bulunamadı.");
        }
        Portal.User user = portal.user(exchange);
        Portal.Enrolment enrolment = user == null ? null : programEnrolment(user, id(program), false);
        JsonObject summary = portal.pageItem(program, enrolment);
        JsonArray courseList = new JsonArray();
        JsonObject currentCourse = null;
        int videoCount = 0;
        int quizCount = 0;
        for (JsonObject content : contents(program)) {
            JsonObject item = content(user, program, content);
            courseList.add(item);
            if (currentCourse == null || item.get("id").getAsString().equals(exchange.param("courseId"))) {
                currentCourse = item;
            }
            videoCount += "VIDEO".equals(item.get("courseType").getAsString()) ? 1 : 0;
            quizCount += "QUIZ".equals(item.get("courseType").getAsString()) ? 1 : 0;
        }
        summary.add("courseList", courseList);
        JsonArray intros = new JsonArray();
        JsonObject programIntros = portal.server.data.getAsJsonObject("programIntros");
        if (programIntros.has(program.get("id").getAsString())) {
            for (JsonElement element : programIntros.getAsJsonArray(program.get("id").getAsString())) {
                JsonObject intro = element.getAsJsonObject().deepCopy();
                if (intro.has("image")) {
                    intro.add("thumbnailImage", portal.image(intro.remove("image").getAsString()));
                }
                intros.add(intro);
            }
        }
        summary.add("intros", intros);

        JsonObject data = new JsonObject();
        data.add("programSummary", summary);
        data.add("programSetList", sets(program));
        // The open content with what its player needs: its detail, and the video and session key.
        currentCourse = currentCourse.deepCopy();
        portal.course.detail(currentCourse, portal.page(currentCourse.get("id").getAsLong()), user);
        data.add("currentCourse", currentCourse);
        data.add("videoId", currentCourse.get("videoId"));
        data.addProperty("KALTURA_SESSION_KEY", portal.course.media.sessionKey(currentCourse.get("id").getAsLong()));
        data.add("contentStatus", programStatus(user, program));
        if (user != null) {
            JsonObject courseStatusMap = new JsonObject();
            for (JsonElement status : data.getAsJsonObject("contentStatus").getAsJsonArray("courseStatusList")) {
                courseStatusMap.add(status.getAsJsonObject().get("courseId").getAsString(), status);
            }
            data.add("courseStatusMap", courseStatusMap);
            data.add("certificateStatus", certificates.status(user, program));
        }
        if (enrolment != null) {
            data.addProperty("programAttendeeId", String.valueOf(enrolment.attendeeId));
        }
        data.addProperty("videoCount", videoCount);
        data.addProperty("quizCount", quizCount);
        data.addProperty("interval", program.has("interval") ? program.get("interval").getAsInt() : 10);
        data.addProperty("urlForSocialSharing", portal.pageUrl("/program/" + program.get("slug").getAsString()));
        return PortalServer.ok(data);
    }

    /** The program's sets (NativeProgramSet): the seeded ones, and each content outside a set as a group of its own (id null). */
    private JsonArray sets(JsonObject program) {
        JsonObject seeded = portal.server.data.getAsJsonObject("programSets");
        JsonArray sets = seeded.has(program.get("id").getAsString()) ? seeded.getAsJsonArray(program.get("id").getAsString()) : new JsonArray();
        JsonArray list = new JsonArray();
        List<Long> placed = new ArrayList<>();
        for (JsonObject content : contents(program)) {
            long courseId = content.get("courseId").getAsLong();
            if (placed.contains(courseId)) {
                continue;
            }
            JsonObject group = null;
            for (JsonElement set : sets) {
                for (JsonElement id : set.getAsJsonObject().getAsJsonArray("courseIdList")) {
                    if (id.getAsLong() == courseId) {
                        group = set.getAsJsonObject();
                    }
                }
            }
            if (group == null) {
                group = new JsonObject();
                JsonArray single = new JsonArray();
                single.add(courseId);
                group.add("courseIdList", single);
            }
            for (JsonElement id : group.getAsJsonArray("courseIdList")) {
                placed.add(id.getAsLong());
            }
            list.add(group);
        }
        return list;
    }

    /** ws_statuslistforpage?pageId=[&attendeeId=]: the program's status with its contents' statuses. */
    private Object statusListForPage(Exchange exchange) {
        JsonObject program = program(exchange.param("pageId"));
        if (program == null) {
            return PortalServer.fail(1, "Program bulunamadı.");
        }
        return PortalServer.ok(programStatus(portal.user(exchange), program));
    }

    /**
     * ws_program_video_watch_with_duration_extended?courseId=&programId=&duration=&lastPosition=: a
     * content watched inside a program without an assignment. Adds the watched seconds (the user's
     * attendance of the program is made when there is none); enough of the content's length
     * completes it. Answers whether it is completed and the program's preconditions.
     */
    private Object videoWatch(Exchange exchange) {
        Portal.User user = portal.signedInUser(exchange);
        JsonObject program = program(exchange.param("programId"));
        String courseId = exchange.param("courseId");
        if (program == null || courseId == null || portal.page(Long.parseLong(courseId)) == null) {
            return PortalServer.fail(1, "İçerik bulunamadı.");
        }
        Portal.Enrolment enrolment = courseEnrolment(user, id(program), Long.parseLong(courseId), true);
        enrolment.watchedSeconds += Long.parseLong(exchange.param("duration"));
        enrolment.lastPosition = Integer.parseInt(exchange.param("lastPosition"));
        start(enrolment);
        JsonObject page = portal.page(enrolment.pageId);
        if (page.has("durationSeconds") && enrolment.watchedSeconds >= COMPLETION_RATIO * page.get("durationSeconds").getAsLong()) {
            complete(enrolment);
        }
        JsonObject data = new JsonObject();
        data.addProperty("operationResult", "COMPLETED".equals(enrolment.completeStatus));
        data.add("preconditionedCoursesMap", preconditions(user, program));
        return PortalServer.ok(data);
    }

    /** ws_user_agent?courseId=&userAgentString=[&attendeeId=]: keeps the report; guests report too. */
    private Object userAgent(Exchange exchange) {
        JsonObject report = new JsonObject();
        Portal.User user = portal.user(exchange);
        report.addProperty("courseId", exchange.param("courseId"));
        report.addProperty("attendeeId", exchange.param("attendeeId"));
        report.addProperty("academyUserId", user == null ? null : user.academyUserId);
        report.addProperty("userAgentString", exchange.param("userAgentString"));
        userAgents.add(report);
        return PortalServer.ok(null);
    }

    // ---- test hooks ---------------------------------------------------------------------------

    /** The user's attendance of a content inside the program, or null. */
    public Portal.Enrolment attendance(long academyUserId, long programId, long courseId) {
        synchronized (portal) {
            return courseEnrolment(portal.user(academyUserId), programId, courseId, false);
        }
    }

    /** The user agent reports so far. */
    public List<JsonObject> userAgents() {
        synchronized (portal) {
            return new ArrayList<>(userAgents);
        }
    }

    /** The certificate mails sent so far ({to, certificateLogId, referenceNumber}). */
    public List<JsonObject> outbox() {
        synchronized (portal) {
            return new ArrayList<>(certificates.outbox);
        }
    }
}
