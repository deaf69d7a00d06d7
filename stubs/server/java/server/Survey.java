// Replacement server (stubs/): a survey's answers (ws_complete_survey, the app's SurveyAnswers
// body). Unless the form allows empty answers, every question needs one: an option of its own for
// choice questions, a text for open-ended ones. Accepted answers complete the survey's attendance.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Survey {

    private final Portal portal;
    private final Course course;
    private final List<JsonObject> submissions = new ArrayList<>();

    Survey(Portal portal, Course course) {
        this.portal = portal;
        this.course = course;
        portal.route("ws_complete_survey", this::complete);
    }

    private Object complete(Exchange exchange) {
        Portal.User user = portal.signedInUser(exchange);
        JsonObject body = exchange.body(JsonObject.class);
        JsonObject form = body.has("courseId") ? course.surveys.getAsJsonObject(body.get("courseId").getAsString()) : null;
        if (form == null) {
            return PortalServer.fail(1, "Anket bulunamadı.");
        }
        for (JsonElement element : form.getAsJsonArray("formQuestions")) {
            JsonObject question = element.getAsJsonObject().getAsJsonObject("question");
            if (!form.get("allowEmpty").getAsBoolean() && !answered(question, body)) {
                return PortalServer.ok(false);
            }
        }
        submissions.add(body);
        if (body.has("attendeeId") && !body.get("attendeeId").isJsonNull()) {
            Portal.Enrolment enrolment = portal.enrolment(body.get("attendeeId").getAsLong());
            if (enrolment != null && enrolment.academyUserId == user.academyUserId) {
                portal.program.complete(enrolment);
            }
        }
        return PortalServer.ok(true);
    }

    /** Whether the body answers the question: one of its options, or a text when it is open-ended. */
    private static boolean answered(JsonObject question, JsonObject body) {
        for (JsonElement element : body.getAsJsonArray("answers")) {
            JsonObject answer = element.getAsJsonObject();
            if (answer.get("questionId").getAsLong() != question.get("id").getAsLong()) {
                continue;
            }
            if ("OPEN_ENDED_QUESTION".equals(question.get("type").getAsString())) {
                return answer.has("openEndedAnswer") && !answer.get("openEndedAnswer").getAsString().trim().isEmpty();
            }
            for (JsonElement chosen : answer.getAsJsonArray("optionIdList")) {
                for (JsonElement option : question.getAsJsonArray("questionOptions")) {
                    if (option.getAsJsonObject().get("id").getAsLong() == chosen.getAsLong()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    List<JsonObject> submissions() {
        return new ArrayList<>(submissions);
    }
}
