// Replacement server (stubs/): watch and listen progress that the players report every interval
// (ws_video_watch_by_attendee_id_with_duration_extended, ws_video_watch_with_duration_extended,
// ws_program_video_watch_with_duration_extended, ws_audio_listened) and the user agent of a
// program content's viewer (ws_user_agent). Watched time adds up on the attendance; at 90% of the
// content's duration it is completed, and a program's attendance follows its courses.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class Progress {

    private static final double COMPLETION_RATIO = 0.9;

    private final Portal portal;
    private final List<JsonObject> userAgents = new ArrayList<>();

    Progress(Portal portal) {
        this.portal = portal;
        portal.route("ws_video_watch_by_attendee_id_with_duration_extended", exchange -> report(exchange, false));
        portal.route("ws_video_watch_with_duration_extended", exchange -> report(exchange, false));
        portal.route("ws_program_video_watch_with_duration_extended", exchange -> report(exchange, false));
        portal.route("ws_audio_listened", exchange -> report(exchange, true));
        portal.route("ws_user_agent", this::userAgent);
    }

    /**
     * Adds the reported seconds to the attendance named by attendeeId, else to the user's
     * attendance of the course (inside programId's program when given), made as the user's own
     * when there is none.
     */
    private Object report(Exchange exchange, boolean audio) {
        Portal.User user = portal.user(exchange);
        if (user == null) {
            return PortalServer.fail(30, "Oturum açmanız gerekiyor.");
        }
        Portal.Enrolment enrolment;
        if (exchange.param("attendeeId") != null) {
            enrolment = portal.enrolment(Long.parseLong(exchange.param("attendeeId")));
            if (enrolment == null || enrolment.academyUserId != user.academyUserId) {
                return PortalServer.fail(1, "Katılım bulunamadı.");
            }
        } else if (exchange.param("courseId") == null || portal.page(Long.parseLong(exchange.param("courseId"))) == null) {
            return PortalServer.fail(1, "İçerik bulunamadı.");
        } else if (exchange.param("programId") != null) {
            Portal.Enrolment program = standalone(user.academyUserId, Long.parseLong(exchange.param("programId")));
            if (program == null) {
                program = enrol(user.academyUserId, Long.parseLong(exchange.param("programId")), null);
            }
            enrolment = inProgram(program, Long.parseLong(exchange.param("courseId")));
            if (enrolment == null) {
                enrolment = enrol(user.academyUserId, Long.parseLong(exchange.param("courseId")), program.attendeeId);
            }
        } else {
            enrolment = standalone(user.academyUserId, Long.parseLong(exchange.param("courseId")));
            if (enrolment == null) {
                enrolment = enrol(user.academyUserId, Long.parseLong(exchange.param("courseId")), null);
            }
        }
        boolean completed = add(enrolment, Integer.parseInt(exchange.param("duration")), Integer.parseInt(exchange.param("lastPosition")));
        JsonObject data = new JsonObject();
        data.addProperty(audio ? "isContentCompleted" : "operationResult", completed);
        data.add("preconditionedCoursesMap", preconditions(enrolment.parentAttendeeId == null ? null : portal.enrolment(enrolment.parentAttendeeId)));
        return PortalServer.ok(data);
    }

    /** The user's attendance of a page on its own (not a course inside a program), or null. */
    Portal.Enrolment standalone(long academyUserId, long pageId) {
        for (Portal.Enrolment enrolment : portal.enrolments) {
            if (enrolment.academyUserId == academyUserId && enrolment.pageId == pageId && enrolment.parentAttendeeId == null) {
                return enrolment;
            }
        }
        return null;
    }

    private Portal.Enrolment inProgram(Portal.Enrolment program, long courseId) {
        for (Portal.Enrolment enrolment : portal.enrolments) {
            if (program.attendeeId == (enrolment.parentAttendeeId == null ? -1 : enrolment.parentAttendeeId) && enrolment.pageId == courseId) {
                return enrolment;
            }
        }
        return null;
    }

    /** A new attendance that the user took up on his own. */
    private Portal.Enrolment enrol(long academyUserId, long pageId, Long parentAttendeeId) {
        Portal.Enrolment enrolment = new Portal.Enrolment();
        long last = 0;
        for (Portal.Enrolment other : portal.enrolments) {
            last = Math.max(last, other.attendeeId);
        }
        enrolment.attendeeId = last + 1;
        enrolment.academyUserId = academyUserId;
        enrolment.pageId = pageId;
        enrolment.parentAttendeeId = parentAttendeeId;
        enrolment.assignType = "SELF";
        enrolment.completeStatus = "NOT_STARTED";
        enrolment.createdAt = Portal.date(new Date());
        portal.enrolments.add(enrolment);
        return enrolment;
    }

    /** Adds watched seconds and the last position; true once the attendance is completed. */
    private boolean add(Portal.Enrolment enrolment, int seconds, int lastPosition) {
        enrolment.watchedSeconds += seconds;
        enrolment.lastPosition = lastPosition;
        if ("NOT_STARTED".equals(enrolment.completeStatus)) {
            enrolment.completeStatus = "NOT_COMPLETED";
        }
        JsonObject page = portal.page(enrolment.pageId);
        long duration = page.has("durationSeconds") ? page.get("durationSeconds").getAsLong() : 0;
        if (!"COMPLETED".equals(enrolment.completeStatus) && duration > 0) {
            enrolment.completePercentage = Math.min(100f, 100f * enrolment.watchedSeconds / duration);
            if (enrolment.watchedSeconds >= COMPLETION_RATIO * duration) {
                complete(enrolment);
            }
        }
        return "COMPLETED".equals(enrolment.completeStatus);
    }

    /** Completes an attendance; a program's attendance is completed with its last course. */
    void complete(Portal.Enrolment enrolment) {
        enrolment.completeStatus = "COMPLETED";
        enrolment.completePercentage = 100;
        enrolment.completionDate = Portal.date(new Date());
        if (enrolment.parentAttendeeId != null) {
            Portal.Enrolment program = portal.enrolment(enrolment.parentAttendeeId);
            int courses = portal.page(program.pageId).getAsJsonArray("courses").size();
            int completed = 0;
            for (Portal.Enrolment other : portal.enrolments) {
                if (other.parentAttendeeId != null && other.parentAttendeeId == program.attendeeId && "COMPLETED".equals(other.completeStatus)) {
                    completed++;
                }
            }
            program.completePercentage = 100f * completed / courses;
            if ("NOT_STARTED".equals(program.completeStatus)) {
                program.completeStatus = "NOT_COMPLETED";
            }
            if (completed >= courses) {
                complete(program);
            }
        }
    }

    /**
     * For each course of the program: the titles of its preconditions that the user has not
     * completed yet, comma-separated ("" when it is open). Empty without a program.
     */
    JsonObject preconditions(Portal.Enrolment program) {
        JsonObject map = new JsonObject();
        if (program == null) {
            return map;
        }
        for (JsonElement element : portal.page(program.pageId).getAsJsonArray("courses")) {
            JsonObject course = element.getAsJsonObject();
            List<String> open = new ArrayList<>();
            for (JsonElement id : course.getAsJsonArray("preconditionIds")) {
                Portal.Enrolment done = inProgram(program, id.getAsLong());
                if (done == null || !"COMPLETED".equals(done.completeStatus)) {
                    open.add(portal.page(id.getAsLong()).get("title").getAsString());
                }
            }
            map.addProperty(course.get("courseId").getAsString(), String.join(",", open));
        }
        return map;
    }

    /** Keeps the browser identity that a viewer of a program content reported. */
    private Object userAgent(Exchange exchange) {
        JsonObject entry = new JsonObject();
        Portal.User user = portal.user(exchange);
        if (user != null) {
            entry.addProperty("academyUserId", user.academyUserId);
        }
        entry.addProperty("courseId", exchange.param("courseId"));
        entry.addProperty("attendeeId", exchange.param("attendeeId"));
        entry.addProperty("userAgentString", exchange.param("userAgentString"));
        userAgents.add(entry);
        return PortalServer.ok(true);
    }
}
