/*
 * Drives a course survey from opening to submission. The survey is reached through the
 * course-detail test's helpers after signing in. The test checks the header and question texts,
 * then shows that finishing is refused while any question is unanswered. Next it answers a Likert
 * row, a single-choice row, a multiple-choice row and an open comment row. It checks that recycled
 * list rows redraw the stored answers. Finally it checks the JSON the server received and the
 * enrolment status the server recorded.
 */
package com.sysabex.akademim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;

public class SurveyTest extends AppTestBase {

    @Test
    public void surveyNeedsEveryAnswerThenCompletes() {
        // The screen opened from the course detail must be the survey screen; 112 is the courseId
        // that later appears in the submitted JSON.
        Activity survey = CourseDetailTest.openCourse(signIn(), 1001, 112);
        assertTrue(survey instanceof AnketActivity);
        String texts = CourseDetailTest.screen(survey);
        for (String shown : new String[]{"Eğitim Değerlendirme Anketi", "Ayşe Yılmaz", "06.01.2025", "Etkili İletişim",
                "Eğitim beklentilerinizi karşıladı mı?", "Önerileriniz nelerdir?"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        Host.tap(survey, "Anketi Tamamla");
        // With nothing answered, tapping finish shows the warning dialog instead of submitting.
        assertTrue(Host.dialogTexts().contains("Lütfen bütün soruları cevaplayın."));

        ListView questions = survey.findViewById(R.id.listview_anket);
        // Picking the fifth Likert image of row 0 becomes option 15 of question 1 in the submitted
        // JSON.
        questions.getChildAt(0).findViewById(R.id.image_likert_5).performClick();
        ((ViewGroup) questions.getChildAt(1).findViewById(R.id.rgChoices)).getChildAt(2).performClick();
        ViewGroup choices = questions.getChildAt(2).findViewById(R.id.multiChoiceLayout);
        ((CheckBox) choices.getChildAt(0)).setChecked(true);
        ((CheckBox) choices.getChildAt(1)).setChecked(true);
        // Three of the four rows are answered here, yet the warning still appears, so the open
        // comment is required too.
        Host.tap(survey, "Anketi Tamamla");
        assertTrue(Host.dialogTexts().contains("Lütfen bütün soruları cevaplayın."));
        EditText comment = questions.getChildAt(3).findViewById(R.id.etComment);
        // The comment is typed between gaining and losing focus, as a user would, and the text
        // must survive that focus change.
        comment.requestFocus();
        comment.setText("Daha çok örnek");
        comment.clearFocus();
        // No answers reach the server until the survey is completed.
        assertTrue(server.portal.course.surveyAnswers().isEmpty());

        // Scrolling draws each question again in a row that showed another one: it shows the answer given.
        ListAdapter adapter = questions.getAdapter();
        // Row 3's view is reused for position 0, as a scrolled list would do; the chosen Likert
        // image must show the selected drawable and image 1 the unselected one.
        View likert = adapter.getView(0, questions.getChildAt(3), questions);
        assertEquals(R.drawable.ic_katiliyorum_secili, shadowOf(((ImageView) likert.findViewById(R.id.image_likert_5)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_uygun_degil, shadowOf(((ImageView) likert.findViewById(R.id.image_likert_1)).getDrawable()).getCreatedFromResId());
        // Row 0's view is reused for position 2: the first two boxes must come back checked and
        // the third unchecked, matching options 31 and 32.
        choices = adapter.getView(2, questions.getChildAt(0), questions).findViewById(R.id.multiChoiceLayout);
        assertTrue(((CheckBox) choices.getChildAt(0)).isChecked());
        assertTrue(((CheckBox) choices.getChildAt(1)).isChecked());
        assertFalse(((CheckBox) choices.getChildAt(2)).isChecked());
        // Row 1's view is reused for the comment question, and it must show the typed text.
        comment = adapter.getView(3, questions.getChildAt(1), questions).findViewById(R.id.etComment);
        assertEquals("Daha çok örnek", comment.getText().toString());
        // A focus cycle on the redrawn field must not change the stored comment, as the submitted
        // JSON confirms.
        comment.requestFocus();
        comment.clearFocus();

        Host.tap(survey, "Anketi Tamamla");
        // Lets the submit request finish before the thank-you dialog is read.
        Host.settle();
        assertTrue(Host.dialogTexts().contains("Anketi doldurduğunuz için teşekkür ederiz."));
        Host.tap(CourseDetailTest.dialog(), "Tamam");
        // Confirming the thank-you dialog closes the survey with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(survey).getResultCode());
        assertTrue(survey.isFinishing());
        // Each answer lists its chosen option ids and an empty openEndedAnswer; the open question
        // has an empty id list and the typed text.
        assertEquals("{\"attendeeId\":5006,\"courseId\":112,\"answers\":[{\"questionId\":1,\"optionIdList\":[15],\"openEndedAnswer\":\"\"},"
                + "{\"questionId\":2,\"optionIdList\":[23],\"openEndedAnswer\":\"\"},{\"questionId\":3,\"optionIdList\":[31,32],\"openEndedAnswer\":\"\"},"
                + "{\"questionId\":4,\"optionIdList\":[],\"openEndedAnswer\":\"Daha çok örnek\"}]}", server.portal.course.surveyAnswers().get(0).toString());
        // Submitting also marks attendee 5006's enrolment as COMPLETED on the server.
        assertEquals("COMPLETED", server.portal.enrolment(5006).completeStatus);
    }
}
