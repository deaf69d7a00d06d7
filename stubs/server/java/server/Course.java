// Replacement server (stubs/): one course as its detail, survey and quiz screens read it
// (ws_egitim_only), with the user's attendance and purchase status.
package server;

import com.google.gson.JsonObject;

class Course {

    private final Portal portal;

    Course(Portal portal) {
        this.portal = portal;
        portal.route("ws_egitim_only", this::egitimOnly);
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
        status.addProperty("courseWatchable", true);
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
        Portal.Enrolment enrolment = enrolment(portal.user(exchange), id, exchange.param("courseAttendeeId"));
        JsonObject data = new JsonObject();
        data.add("currentCourse", portal.pageItem(page, enrolment));
        Quizzes.addForm(portal, data, id);
        if (enrolment != null) {
            data.add("contentStatus", status(enrolment, id));
        }
        data.addProperty("contentPurchaseStatus", "CONTENT_IS_ACCESSABLE");
        data.addProperty("interval", page.has("interval") ? page.get("interval").getAsInt() : 10);
        data.addProperty("urlForSocialSharing", portal.pageUrl("/egitim/" + page.get("slug").getAsString()));
        return PortalServer.ok(data);
    }
}
