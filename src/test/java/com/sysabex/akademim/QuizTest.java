package com.sysabex.akademim;

import static com.sysabex.akademim.ProgramDetailTest.contents;
import static com.sysabex.akademim.ProgramDetailTest.openProgram;
import static com.sysabex.akademim.ProgramDetailTest.selected;
import static com.sysabex.akademim.ProgramDetailTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.sysabex.akademim.httpclient.NetworkManager;

import org.junit.Test;

import java.util.List;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import server.PortalServer;

/** The quiz of program 203 "Veri Okuryazarlığı": three questions, pass mark 70, three attempts. */
public class QuizTest extends AppTestBase {

    private static final String RIGHT_1 = "A) Değerlerin toplamı değer sayısına bölünür";
    private static final String WRONG_1 = "B) En büyük değer en küçük değere bölünür";
    private static final String RIGHT_2 = "A) Ortalama|B) Medyan";
    private static final String HALF_2 = "A) Ortalama";
    private static final String RIGHT_3 = "A) Sıralanmış verinin ortasındaki değer";
    private static final String WRONG_3 = "C) Değerlerin toplamı";

    /** The latest dialog still showing (the quiz, or a message over it), and the quiz's own. */
    private static View showing(boolean quiz) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && (!quiz || dialogs.get(i).findViewById(R.id.button_quiz_devam) != null)) {
                return dialogs.get(i).getWindow().getDecorView();
            }
        }
        throw new AssertionError("no dialog");
    }

    private static View quizDialog() {
        return showing(true);
    }

    private static String texts() {
        return Host.texts(showing(false));
    }

    /** Until the requests are answered and no progress dialog (one without texts) is up. */
    private static void settle() {
        Host.settle();
        Host.await(() -> !texts().isEmpty());
    }

    private static void forward() {
        View dialog = quizDialog();
        boolean first = dialog.findViewById(R.id.linear_quiz_devam_container).getVisibility() == View.VISIBLE;
        dialog.findViewById(first ? R.id.button_quiz_devam : R.id.button_quiz_ileri).performClick();
        settle();
    }

    /** Answers the questions in turn (the options of each "|"-separated) and returns the dialog's texts. */
    private static String answer(String... questions) {
        for (String options : questions) {
            for (String option : options.split("\\|")) {
                Host.tap(quizDialog(), option);
            }
            forward();
        }
        return texts();
    }

    private static ProgramDetayActivity startQuiz() {
        ProgramDetayActivity program = openProgram(signIn(), 203, null);
        tapRow(contents(program), "İstatistik Temelleri Sınavı");
        settle();
        assertTrue(texts(), texts().startsWith("İstatistik Temelleri Sınavı | Soru 1 / 3"));
        return program;
    }

    @Test
    public void passingTheQuizCompletesTheProgramThenShowsSolutionsAndTheNextContent() {
        ProgramDetayActivity program = startQuiz();
        assertEquals(View.GONE, program.findViewById(R.id.text_program_sertifika).getVisibility());
        // The program's last content waits for the quiz.
        assertFalse(ProgramDetailTest.screen(program), ProgramDetailTest.screen(program).contains("| Veri Görselleştirme |"));
        String result = answer(RIGHT_1, RIGHT_2, RIGHT_3);
        assertTrue(result, result.contains("Tebrikler! | Sınavı başarıyla tamamladınız. | Başarı Oranı | %100 | Doğru Sayısı | 3 | Yanlış cevap sayısı | 0 | Çözümleri Göster"));
        // The program's last content is done: its certificate can be had.
        assertTrue(ProgramDetailTest.screen(program), ProgramDetailTest.screen(program).contains("Sertifika Oluştur"));

        Host.tap(quizDialog(), "Çözümleri Göster");
        assertTrue(texts(), texts().contains("Soru 1 / 3"));
        forward();
        forward();
        Host.tap(quizDialog(), "Bitir");
        assertTrue(texts(), texts().contains("Teşekkürler! Sonraki içeriğe geçiliyor."));
        Host.tap(showing(false), "Tamam");
        assertEquals("Veri Görselleştirme", selected(Host.next()));
    }

    @Test
    public void aQuizIsPassedOnlyWithExactlyTheCorrectOptionsAndHasThreeAttempts() {
        ProgramDetayActivity program = startQuiz();
        String result = answer(WRONG_1, HALF_2, RIGHT_3);
        assertTrue(result, result.contains("Üzgünüz | Gereken başarı yüzdesine ulaşılamadı. | Başarı Oranı | %33.3 | Doğru Sayısı | 1 | Yanlış cevap sayısı | 2"));
        assertEquals(View.GONE, program.findViewById(R.id.text_program_sertifika).getVisibility());

        Host.tap(quizDialog(), "Sınava Geri Dön");
        settle();
        result = answer(RIGHT_1, RIGHT_2, WRONG_3);
        assertTrue(result, result.contains("Üzgünüz | Gereken başarı yüzdesine ulaşılamadı. | Başarı Oranı | %66.7"));
        Host.tap(quizDialog(), "Sınava Geri Dön");
        settle();
        answer(WRONG_1, HALF_2, WRONG_3);
        Host.tap(quizDialog(), "Sınava Geri Dön");
        settle();
        assertTrue(texts(), texts().contains("Bu sınav için deneme hakkınız kalmadı."));
    }

    @Test
    public void theQuizOfASecondProgramStartsItsOwnAttempt() {
        server.portal.enrolment(5003).completeStatus = "COMPLETED";
        MainActivity main = signIn();
        // The quiz of program 201 starts with the attendance that the program's status list gives it.
        tapRow(contents(openProgram(main, 201, 5001L)), "Java Temelleri Sınavı");
        settle();
        assertTrue(texts(), texts().startsWith("Java Temelleri Sınavı | Soru 1 / 3"));

        tapRow(contents(openProgram(main, 203, null)), "İstatistik Temelleri Sınavı");
        settle();
        String result = answer(RIGHT_1, RIGHT_2, RIGHT_3);
        assertTrue(result, result.contains("Tebrikler! | Sınavı başarıyla tamamladınız."));
    }

    /** A second quiz whose attempt the server does not start stays closed: it takes no attempt of the first. */
    @Test
    public void aQuizWhoseAttemptIsNotStartedDoesNotOpen() {
        server.portal.enrolment(5003).completeStatus = "COMPLETED";
        MainActivity main = signIn();
        tapRow(contents(openProgram(main, 201, 5001L)), "Java Temelleri Sınavı");
        settle();
        server.route(NetworkManager.MIDDLE_URL + "/native/start_quiz.json", exchange -> PortalServer.fail(1, "Sınav başlatılamadı."));
        tapRow(contents(openProgram(main, 203, null)), "İstatistik Temelleri Sınavı");
        settle();
        assertFalse(texts(), texts().startsWith("İstatistik Temelleri Sınavı"));
    }

    @Test
    public void aGuestsAnswersAreScoredByTheServer() {
        ProgramDetayActivity program = openProgram(signIn(), 203, null);
        server.portal.endSessions(1001);
        tapRow(contents(program), "İstatistik Temelleri Sınavı");
        settle();
        // The session has ended: the app goes on as a guest, whose answers are sent at the end.
        assertNull(App.getUser_2());
        String result = answer(RIGHT_1, RIGHT_2, WRONG_3);
        assertTrue(result, result.contains("Üzgünüz | Gereken başarı yüzdesine ulaşılamadı. | Başarı Oranı | %66.7 | Doğru Sayısı | 2 | Yanlış cevap sayısı | 1"));
    }

    /** A question reaches its WebView as written: its Turkish letters, and its image sized in percent. */
    @Test
    public void aQuestionIsShownAsWritten() {
        startQuiz();
        // loadData would read the text as a URL: its '%' escapes decoded, cut at '#', its letters as ASCII.
        ShadowWebView.LoadDataWithBaseURL question = shadowOf((WebView) quizDialog().findViewById(R.id.text_quiz_question)).getLastLoadDataWithBaseURL();
        assertNotNull(question);
        assertTrue(question.data, question.data.contains("<p>Bir veri kümesinin aritmetik ortalaması nasıl bulunur?</p>"));
        assertTrue(question.data, question.data.contains("<img src=\"/img/ortalama.png\" width=\"100%\">"));
        assertEquals("UTF-8", question.encoding);
    }

    /** The session ends as the second answer is sent: the quiz stays on that question and goes on as a guest's. */
    @Test
    public void anAnswerThatIsNotKeptLeavesTheQuizOnItsQuestion() {
        startQuiz();
        answer(RIGHT_1);
        server.portal.endSessions(1001);
        answer(RIGHT_2);
        Host.tap(showing(false), "Vazgeç");
        assertNull(App.getUser_2());
        assertTrue(texts(), texts().contains("Soru 2 / 3"));
        forward();
        assertTrue(texts(), texts().contains("Soru 3 / 3"));
        String result = answer(RIGHT_3);
        assertTrue(result, result.contains("Tebrikler! | Sınavı başarıyla tamamladınız. | Başarı Oranı | %100"));
    }

    /** A guest's open-ended text answers only its own question: back on a choice question, clearing it needs an answer again. */
    @Test
    public void aGuestsOpenEndedTextAnswersOnlyItsQuestion() {
        server.portal.enrolment(5003).completeStatus = "COMPLETED";
        ProgramDetayActivity program = openProgram(signIn(), 201, 5001L);
        server.portal.endSessions(1001);
        tapRow(contents(program), "Java Temelleri Sınavı");
        settle();
        assertNull(App.getUser_2());
        // Each answer is revealed before the quiz moves on.
        answer("A) new");
        forward();
        answer("A) int|B) boolean");
        forward();
        assertTrue(texts(), texts().contains("Soru 3 / 3"));
        ((EditText) quizDialog().findViewById(R.id.etComment)).setText("Kapsülleme");
        Host.tap(quizDialog(), "Geri");
        answer("A) int|B) boolean");
        assertTrue(texts(), texts().contains("Sınavı tamamlamak için bu soruyu yanıtlamanız gerekiyor."));
    }
}
