// Replacement server (stubs/): quizzes, seeded under "quizzes" in data.json (the form with the
// correct options of each question, the pass mark and the number of attempts). The form and its
// correct options go with ws_egitim_only; attempts (ws_start_quiz, ws_start_quiz_by_attendee_id),
// answers (ws_answer_question) and the score (ws_finish_quiz) change the user's attendance; a
// guest's answers are only scored (ws_get_public_user_success_rate).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

class Quizzes {

    /** One try at a quiz, by the attendance of its content. */
    static class Attempt {
        long id;
        long academyUserId;
        long attendeeId;
        JsonObject quiz;
        final Map<Long, List<Long>> options = new HashMap<>();
        final Map<Long, String> texts = new HashMap<>();
        boolean finished;
    }

    private final Portal portal;
    private final Program programs;
    private final List<Attempt> attempts = new ArrayList<>();

    Quizzes(Portal portal, Program programs) {
        this.portal = portal;
        this.programs = programs;
        portal.route("ws_start_quiz", this::startQuiz);
        portal.route("ws_start_quiz_by_attendee_id", this::startQuizByAttendeeId);
        portal.route("ws_answer_question", this::answerQuestion);
        portal.route("ws_finish_quiz", this::finishQuiz);
        portal.route("ws_get_public_user_success_rate", this::publicUserSuccessRate);
    }

    /** The seeded quiz whose `key` ("courseId" or the form's "id") is `id`, or null. */
    static JsonObject quiz(Portal portal, String key, long id) {
        for (JsonElement quiz : portal.server.data.getAsJsonArray("quizzes")) {
            if (quiz.getAsJsonObject().get(key).getAsLong() == id) {
                return quiz.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds a quiz content's form (ExaminationForm) and its correct options (quizAnswers) to a ws_egitim_only answer. */
    static void addForm(Portal portal, JsonObject data, long courseId) {
        JsonObject quiz = quiz(portal, "courseId", courseId);
        if (quiz == null) {
            return;
        }
        JsonObject form = quiz.deepCopy();
        form.remove("courseId");
        form.remove("maxAttempts");
        JsonArray answers = new JsonArray();
        for (JsonElement question : form.getAsJsonArray("examQuestionList")) {
            JsonObject answer = new JsonObject();
            answer.add("id", question.getAsJsonObject().get("id"));
            answer.add("correctOptionIdList", question.getAsJsonObject().remove("correctOptionIdList"));
            answers.add(answer);
        }
        JsonObject quizAnswers = new JsonObject();
        quizAnswers.add("answerOutputVOList", answers);
        data.getAsJsonObject("currentCourse").add("examinationForm", form);
        data.add("quizAnswers", quizAnswers);
    }

    /** Whether the attendance has attempts left: fewer finished than allowed (true for a content that is no quiz). */
    boolean watchable(Portal.Enrolment enrolment) {
        JsonObject quiz = quiz(portal, "courseId", enrolment.pageId);
        int count = 0;
        for (Attempt attempt : attempts) {
            count += attempt.attendeeId == enrolment.attendeeId && attempt.finished ? 1 : 0;
        }
        return quiz == null || count < quiz.get("maxAttempts").getAsInt();
    }

    /**
     * The score as the app counts it: a question is correct when the selected options are exactly
     * its correct options (open-ended questions never are); the percentage is of all questions.
     */
    static JsonObject score(JsonObject quiz, Map<Long, List<Long>> selected) {
        JsonArray questions = quiz.getAsJsonArray("examQuestionList");
        int correct = 0;
        for (JsonElement element : questions) {
            JsonObject question = element.getAsJsonObject();
            List<Long> options = selected.get(question.get("id").getAsLong());
            HashSet<Long> right = new HashSet<>();
            for (JsonElement option : question.getAsJsonArray("correctOptionIdList")) {
                right.add(option.getAsLong());
            }
            if (!"OPEN_ENDED_QUESTION".equals(question.get("type").getAsString()) && options != null && right.equals(new HashSet<>(options))) {
                correct++;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("completePercentage", questions.size() == 0 ? 0.0 : 100.0 * correct / questions.size());
        result.addProperty("countCorrect", correct);
        result.addProperty("countTotal", questions.size());
        return result;
    }

    /** Passed when there is no pass mark or the percentage reaches it. */
    static boolean passed(JsonObject quiz, JsonObject result) {
        return !quiz.has("successPoint") || result.get("completePercentage").getAsDouble() >= quiz.get("successPoint").getAsDouble();
    }

    /** ws_start_quiz?courseId=&programId=: a new attempt by the user's attendance of the content in the program. */
    private Object startQuiz(Exchange exchange) {
        Portal.User user = portal.signedInUser(exchange);
        JsonObject program = programs.program(exchange.param("programId"));
        String courseId = exchange.param("courseId");
        if (program == null || courseId == null || quiz(portal, "courseId", Long.parseLong(courseId)) == null) {
            return PortalServer.fail(1, "Sınav bulunamadı.");
        }
        return attempt(user, programs.courseEnrolment(user, Program.id(program), Long.parseLong(courseId), true));
    }

    /** ws_start_quiz_by_attendee_id?attendeeId=: a new attempt by the user's attendance of a quiz. */
    private Object startQuizByAttendeeId(Exchange exchange) {
        Portal.User user = portal.signedInUser(exchange);
        String attendeeId = exchange.param("attendeeId");
        Portal.Enrolment enrolment = attendeeId == null ? null : portal.enrolment(Long.parseLong(attendeeId));
        if (enrolment == null || enrolment.academyUserId != user.academyUserId || quiz(portal, "courseId", enrolment.pageId) == null) {
            return PortalServer.fail(1, "Sınav bulunamadı.");
        }
        return attempt(user, enrolment);
    }

    private Object attempt(Portal.User user, Portal.Enrolment enrolment) {
        if (!watchable(enrolment)) {
            return PortalServer.fail(1, "Bu sınav için deneme hakkınız kalmadı.");
        }
        Attempt attempt = new Attempt();
        attempt.id = 70001 + attempts.size();
        attempt.academyUserId = user.academyUserId;
        attempt.attendeeId = enrolment.attendeeId;
        attempt.quiz = quiz(portal, "courseId", enrolment.pageId);
        attempts.add(attempt);
        programs.start(enrolment);
        JsonObject value = new JsonObject();
        value.addProperty("value", attempt.id);
        value.addProperty("success", true);
        return PortalServer.ok(value);
    }

    /** The user's open attempt with this id; without one, the user's latest open attempt of a quiz that has the question. */
    private Attempt openAttempt(Portal.User user, Long id, Long questionId) {
        Attempt latest = null;
        for (Attempt attempt : attempts) {
            if (attempt.academyUserId != user.academyUserId || attempt.finished) {
                continue;
            }
            if (id != null && attempt.id == id) {
                return attempt;
            }
            if (questionId == null || question(attempt.quiz, questionId) != null) {
                latest = attempt;
            }
        }
        return latest;
    }

    private static JsonObject question(JsonObject quiz, long questionId) {
        for (JsonElement question : quiz.getAsJsonArray("examQuestionList")) {
            if (question.getAsJsonObject().get("id").getAsLong() == questionId) {
                return question.getAsJsonObject();
            }
        }
        return null;
    }

    /** ws_answer_question (AnswerInput): keeps (or replaces) the answer to a question of the attempt. */
    private Object answerQuestion(Exchange exchange) {
        Portal.User user = portal.signedInUser(exchange);
        JsonObject body = exchange.body(JsonObject.class);
        long questionId = body.get("questionId").getAsLong();
        JsonElement attemptId = body.get("attemptId");
        Attempt attempt = openAttempt(user, attemptId == null || attemptId.isJsonNull() ? null : attemptId.getAsLong(), questionId);
        if (attempt == null || question(attempt.quiz, questionId) == null) {
            return PortalServer.fail(1, "Sınav denemesi bulunamadı.");
        }
        List<Long> options = new ArrayList<>();
        if (body.has("optionList")) {
            for (JsonElement option : body.getAsJsonArray("optionList")) {
                options.add(option.getAsLong());
            }
        }
        attempt.options.put(questionId, options);
        if (body.has("openEndedAnswer")) {
            attempt.texts.put(questionId, body.get("openEndedAnswer").getAsString());
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("attemptId", attempt.id);
        detail.addProperty("questionId", questionId);
        JsonObject value = new JsonObject();
        value.addProperty("success", true);
        value.add("value", detail);
        return PortalServer.ok(value);
    }

    /** ws_finish_quiz?attemptId=: scores the attempt; passing completes the content (and maybe its program). */
    private Object finishQuiz(Exchange exchange) {
        Portal.User user = portal.signedInUser(exchange);
        String id = exchange.param("attemptId");
        Attempt attempt = openAttempt(user, id == null ? null : Long.valueOf(id), null);
        if (attempt == null) {
            return PortalServer.fail(1, "Sınav denemesi bulunamadı.");
        }
        attempt.finished = true;
        JsonObject result = score(attempt.quiz, attempt.options);
        if (passed(attempt.quiz, result)) {
            programs.complete(portal.enrolment(attempt.attendeeId));
        }
        return PortalServer.ok(result);
    }

    /** ws_get_public_user_success_rate?quizId= with {questionId: [optionIds]}: a guest's score; nothing is kept. */
    private Object publicUserSuccessRate(Exchange exchange) {
        String quizId = exchange.param("quizId");
        JsonObject quiz = quizId == null ? null : quiz(portal, "id", Long.parseLong(quizId));
        if (quiz == null) {
            return PortalServer.fail(1, "Sınav bulunamadı.");
        }
        Map<Long, List<Long>> selected = new HashMap<>();
        for (Map.Entry<String, JsonElement> answer : exchange.body(JsonObject.class).entrySet()) {
            List<Long> options = new ArrayList<>();
            for (JsonElement option : answer.getValue().getAsJsonArray()) {
                options.add(option.getAsLong());
            }
            selected.put(Long.parseLong(answer.getKey()), options);
        }
        return PortalServer.ok(score(quiz, selected));
    }
}
