// Replacement server (stubs/): watch and listen progress that the players report every interval
// (ws_video_watch_by_attendee_id_with_duration_extended, ws_video_watch_with_duration_extended,
// ws_audio_listened). Watched time adds up on the attendance; at Program.COMPLETION_RATIO of the
// content's duration it is completed (Program keeps a program's attendance up to date).
package server;

import com.google.gson.JsonObject;

import java.util.Date;

class Progress {

    private final Portal portal;

    Progress(Portal portal) {
        this.portal = portal;
        portal.route("ws_video_watch_by_attendee_id_with_duration_extended", exchange -> report(exchange, false));
        portal.route("ws_video_watch_with_duration_extended", exchange -> report(exchange, false));
        portal.route("ws_audio_listened", exchange -> report(exchange, true));
    }

    /**
     * Adds the reported seconds to the attendance named by attendeeId, else to the user's
     * attendance of the course (inside programId's program when given), made as the user's own
     * when there is none.
     */
    private Object report(Exchange exchange, boolean audio) {
        Portal.User user = portal.signedInUser(exchange);
        Portal.Enrolment enrolment;
        if (exchange.param("attendeeId") != null) {
            enrolment = portal.enrolment(Long.parseLong(exchange.param("attendeeId")));
            if (enrolment == null || enrolment.academyUserId != user.academyUserId) {
                return PortalServer.fail(1, "Katılım bulunamadı.");
            }
        } else if (exchange.param("courseId") == null || portal.page(Long.parseLong(exchange.param("courseId"))) == null) {
            return PortalServer.fail(1, "İçerik bulunamadı.");
        } else if (portal.program.program(exchange.param("programId")) != null) {
            enrolment = portal.program.courseEnrolment(user, Long.parseLong(exchange.param("programId")), Long.parseLong(exchange.param("courseId")), true);
        } else {
            enrolment = standalone(user.academyUserId, Long.parseLong(exchange.param("courseId")));
            if (enrolment == null) {
                enrolment = enrol(user.academyUserId, Long.parseLong(exchange.param("courseId")));
            }
        }
        enrolment.watchedSeconds += Integer.parseInt(exchange.param("duration"));
        enrolment.lastPosition = Integer.parseInt(exchange.param("lastPosition"));
        portal.program.start(enrolment);
        JsonObject page = portal.page(enrolment.pageId);
        long duration = page.has("durationSeconds") ? page.get("durationSeconds").getAsLong() : 0;
        if (!"COMPLETED".equals(enrolment.completeStatus) && duration > 0) {
            enrolment.completePercentage = Math.min(100f, 100f * enrolment.watchedSeconds / duration);
            if (enrolment.watchedSeconds >= Program.COMPLETION_RATIO * duration) {
                portal.program.complete(enrolment);
            }
        }
        Portal.Enrolment program = enrolment.parentAttendeeId == null ? null : portal.enrolment(enrolment.parentAttendeeId);
        JsonObject data = new JsonObject();
        data.addProperty(audio ? "isContentCompleted" : "operationResult", "COMPLETED".equals(enrolment.completeStatus));
        data.add("preconditionedCoursesMap", program == null ? new JsonObject() : portal.program.preconditions(user, portal.page(program.pageId)));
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

    /** A new attendance of a course that the user took up on his own. */
    private Portal.Enrolment enrol(long academyUserId, long pageId) {
        Portal.Enrolment enrolment = new Portal.Enrolment();
        long last = 0;
        for (Portal.Enrolment other : portal.enrolments) {
            last = Math.max(last, other.attendeeId);
        }
        enrolment.attendeeId = last + 1;
        enrolment.academyUserId = academyUserId;
        enrolment.pageId = pageId;
        enrolment.plannedTrainingId = portal.session(pageId);
        enrolment.assignType = "SELF";
        enrolment.completeStatus = "NOT_STARTED";
        enrolment.createdAt = Portal.date(new Date());
        portal.enrolments.add(enrolment);
        return enrolment;
    }
}
