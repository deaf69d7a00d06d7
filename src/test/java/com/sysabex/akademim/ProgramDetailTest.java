/*
 * Robolectric tests of the program screen. They check its sets, intros, locked contents and
 * certificate line. They also check how a content played inside a program reports its progress to
 * the fake portal server. Helper methods open a program as a list row would, read its content list
 * and texts, and tap rows by their text; QuizTest also uses them. Screens whose player a test
 * starts are kept in the static list playing, and @After stops each one and clears it before
 * leaving the courses. This stops a progress report from reaching a later test. The ten-minute
 * media length comes from PlayerTest's setup method.
 */
package com.sysabex.akademim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import server.Portal;

public class ProgramDetailTest extends AppTestBase {

    /** Opens a program as a row of a list does (LvPageListAdapter): programSummaryId and ATTENDEE_ID. */
    static ProgramDetayActivity openProgram(Activity from, long programId, Long attendeeId) {
        // The extras are those a list row passes. ATTENDEE_ID is a boxed Long and may be null, as
        // for a program the user is not assigned to.
        Intent intent = new Intent(from, ProgramDetayActivity.class);
        intent.putExtra("isFromLogin", true);
        intent.putExtra("ATTENDEE_ID", attendeeId);
        // The cast passes the id as a boxed Long, the same way ATTENDEE_ID is passed.
        intent.putExtra("programSummaryId", (Long) programId);
        from.startActivity(intent);
        ProgramDetayActivity program = (ProgramDetayActivity) Host.next();
        // Settles after the screen starts, so the program's requests are answered before the
        // caller reads the screen.
        Host.settle();
        return program;
    }

    static ListView contents(Activity program) {
        // The content list is found as the first child of its container, not by an id of its own.
        return (ListView) ((ViewGroup) program.findViewById(R.id.linear_program_icerikler)).getChildAt(0);
    }

    static String screen(Activity activity) {
        // All texts of the window's view tree, joined with " | ", the form the screen assertions
        // match against.
        return Host.texts(activity.getWindow().getDecorView());
    }

    /** The content the program screen has open, once its program has loaded. */
    static String selected(Activity program) {
        // Settling first makes the title reflect the loaded program rather than the screen before
        // its data arrived.
        Host.settle();
        return ((TextView) program.findViewById(R.id.text_program_secili_icerik)).getText().toString();
    }

    /** Taps the row of a list that shows the text. */
    static void tapRow(ListView list, String text) {
        // Only rows that currently have views are searched, so the wanted row must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Host.texts(row).contains(text)) {
                // A child index counts from the first visible row, so the adapter position adds
                // getFirstVisiblePosition. With row 3 first visible, child 2 is position 5.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                // Runs what the click posted to the main looper, such as a dialog or a started
                // activity.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The failure message lists all visible row texts, so a changed title is easy to spot.
        throw new AssertionError("no row \"" + text + "\" in " + Host.texts(list));
    }

    @Test
    public void programShowsSetsIntrosAndLocksAndOpensAContent() {
        ProgramDetayActivity program = openProgram(signIn(), 201, 5001L);
        String screen = screen(program);
        // The screen opens on the program's first content, Java'ya Giriş, with its start button
        // and the intro list after it.
        assertTrue(screen, screen.startsWith("Yeni Başlayanlar için Java | Java'ya Giriş | Başlat | Programa Genel Bakış"));
        assertTrue(screen, screen.contains("İçerikler | Java Temelleri | 2 Eğitim | Java'ya Giriş | "));
        assertTrue(screen, screen.contains("Yeni Başlayanlar için Java size atandı."));
        // The quiz waits for the second course: its title is hidden behind the lock.
        assertFalse(screen, screen.contains("Java Temelleri Sınavı |"));
        // No content is finished yet, so the certificate line stays hidden.
        assertEquals(View.GONE, program.findViewById(R.id.text_program_sertifika).getVisibility());

        // Tapping the locked quiz does not open it. A dialog names the content that must be
        // completed first.
        tapRow(contents(program), "Java Temelleri Sınavı eğitimi");
        assertTrue(Host.dialogTexts(), Host.dialogTexts().contains("Bu içeriği izlemek için önce şunları tamamlayın:\nNesne Yönelimli Programlama"));
        Host.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Tamam");

        tapRow((ListView) program.findViewById(R.id.listview_program_intro), "Programa Genel Bakış");
        // An intro opens in the same screen: selected reads it from the current activity, with no
        // new screen started.
        assertEquals("Programa Genel Bakış", selected(program));

        tapRow(contents(program), "Nesne Yönelimli Programlama");
        // An unlocked content opens in a new program screen that keeps the program's name in its
        // toolbar.
        ProgramDetayActivity next = (ProgramDetayActivity) Host.next();
        Host.settle();
        assertEquals("Nesne Yönelimli Programlama", selected(next));
        assertEquals("Yeni Başlayanlar için Java", ((TextView) next.findViewById(R.id.text_toolbar_title)).getText().toString());
        // The device's user agent went with the content open until then and its attendance.
        JsonObject report = server.portal.program.userAgents().get(0);
        assertEquals("101", report.get("courseId").getAsString());
        assertEquals("5002", report.get("attendeeId").getAsString());
    }

    @Test
    public void aContentAndAnIntroWithoutAnImage() {
        // Only the fake server's page for content 102 loses its image, so the first intro still
        // has one.
        server.portal.page(102).remove("image");
        ProgramDetayActivity program = openProgram(signIn(), 201, 5001L);
        assertTrue(screen(program), screen(program).contains("| Nesne Yönelimli Programlama |"));
        // The second intro has no image: drawn in the row that showed the first one's, it shows none.
        ListView intros = program.findViewById(R.id.listview_program_intro);
        ImageView image = intros.getChildAt(0).findViewById(R.id.image_content_list_thumbnail);
        // Waiting for the first row's image makes sure that the later null comes from the reused
        // row being cleared, not from an image still loading.
        Host.await(() -> image.getDrawable() != null);
        // Passing row 0's view as convertView makes the adapter redraw the second intro into the
        // row that showed the first.
        intros.getAdapter().getView(1, intros.getChildAt(0), intros);
        assertNull(image.getDrawable());
    }

    @Test
    public void aSurveyInAProgramHasNoStartButton() {
        // Content 202 of course 1001 opens as a program screen, so the survey is reached through
        // that program's list.
        ProgramDetayActivity program = (ProgramDetayActivity) CourseDetailTest.openCourse(signIn(), 1001, 202);
        tapRow(contents(program), "Eğitim Değerlendirme Anketi");
        ProgramDetayActivity survey = (ProgramDetayActivity) Host.next();
        assertEquals("Eğitim Değerlendirme Anketi", selected(survey));
        // No "Başlat" text anywhere on the screen of the opened survey.
        assertFalse(screen(survey), screen(survey).contains("Başlat"));
    }

    /** The program screens whose players a test started. */
    private static final List<IcerikDetayActivity> playing = new ArrayList<>();

    @Before
    public void mediaOfTenMinutes() {
        new PlayerTest().mediaOfTenMinutes();
    }

    /** Leaving the program screens stops their players, so that no progress report outlives the test. */
    @After
    public void leavePrograms() {
        for (IcerikDetayActivity screen : playing) {
            screen.stopMediaPlayer();
        }
        playing.clear();
        new CourseDetailTest().leaveCourses();
    }

    /** Taps the start button of the program's open content. */
    private static void play(ProgramDetayActivity program) {
        // Listed before the tap, so the player is stopped after the test even if the tap or the
        // following asserts fail.
        playing.add(program);
        Host.tap(program, "Başlat");
        Host.settle();
    }

    /** A content from the video platform, opened with the session key. */
    private static DataSource media(String entryId, String key) {
        // Same address form as PlayerTest.kalturaUrl. The key is passed in because program screens
        // hold it either in their ProgramOnly object or in an intent extra.
        return DataSource.toDataSource(server.baseUrl() + "/kaltura/oynatici?partnerId=1000&subPartnerId=100000&uiConfId=20001&entryId=" + entryId + "&ks=" + key);
    }

    @Test
    public void watchingAContentToItsEndOpensTheContentsAfterIt() {
        // The server page now gives content 101 a length of 15 seconds while the player still
        // reports ten minutes. The test expects completion at 20 watched seconds: the first
        // 10-second report stays under 15 and the second reaches past it.
        server.portal.page(101).addProperty("durationSeconds", 15);
        ProgramDetayActivity program = (ProgramDetayActivity) CourseDetailTest.openCourse(signIn("sysabex", "K1003", "Zeynep2025"), 1003, 201);
        tapRow(contents(program), "Nesne Yönelimli Programlama eğitimi");
        // Before anything is watched, the second content names Java'ya Giriş as the content to
        // complete first.
        assertTrue(Host.dialogTexts(), Host.dialogTexts().contains("tamamlayın:\nJava'ya Giriş"));
        Host.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Tamam");

        play(program);
        // The key for the program's own first content comes from getProgramOnly.
        assertEquals(media("0_k101", program.getProgramOnly().getKALTURA_SESSION_KEY()), shadowOf(program.mediaPlayer).getDataSource());
        // Not assigned: the program's report makes the user an attendance of the content in the program.
        PlayerTest.pass(60, () -> screen(program).contains("| Nesne Yönelimli Programlama |"));
        Portal.Enrolment attendance = server.portal.program.attendance(1003, 201, 101);
        assertEquals("COMPLETED", attendance.completeStatus);
        assertEquals(20, attendance.watchedSeconds);
        // The progress went only to the program's attendance: no course attendance of the user's
        // own was created for content 101.
        assertNull(server.portal.course.attendance(1003, 101));
        // The quiz still waits for the second course.
        assertFalse(screen(program), screen(program).contains("Java Temelleri Sınavı |"));

        tapRow(contents(program), "Nesne Yönelimli Programlama");
        // The content that was locked now opens in a new screen.
        assertEquals("Nesne Yönelimli Programlama", selected(Host.next()));
    }

    @Test
    public void anAssignedContentOpenedFromTheListReportsByItsAttendance() {
        // 15 seconds for content 102, so 20 watched seconds complete it, as in the test above.
        server.portal.page(102).addProperty("durationSeconds", 15);
        ProgramDetayActivity program = (ProgramDetayActivity) CourseDetailTest.openCourse(signIn(), 1001, 201);
        tapRow(contents(program), "Nesne Yönelimli Programlama");
        ProgramDetayActivity next = (ProgramDetayActivity) Host.next();
        Host.settle();
        play(next);
        // A content opened from the list carries its key as the KALTURA_SESSION_KEY extra.
        assertEquals(media("0_k102", next.getIntent().getStringExtra("KALTURA_SESSION_KEY")), shadowOf(next.mediaPlayer).getDataSource());
        // The quiz's title showing unlocked marks that content 102 was completed.
        PlayerTest.pass(60, () -> screen(next).contains("| Java Temelleri Sınavı |"));
        // The assigned content reports on its existing enrolment 5003 rather than on a new program
        // attendance.
        assertEquals("COMPLETED", server.portal.enrolment(5003).completeStatus);
        assertEquals(20, server.portal.enrolment(5003).watchedSeconds);
    }

    @Test
    public void audioAndYoutubeContentsOfAProgram() {
        // Adds audio 142 and YouTube 107 to program 203 on the fake server as optional contents
        // with no preconditions, so both can be opened right away.
        for (long courseId : new long[]{142, 107}) {
            server.portal.page(203).getAsJsonArray("courses").add(JsonParser.parseString(
                    "{\"courseId\": " + courseId + ", \"publicInProgram\": false, \"optional\": true, \"preconditionIds\": []}"));
        }
        // 10 seconds for the audio, so its first 10-second report completes it.
        server.portal.page(142).addProperty("durationSeconds", 10);
        ProgramDetayActivity program = (ProgramDetayActivity) CourseDetailTest.openCourse(signIn("sysabex", "K1004", "Burak2025"), 1004, 203);
        tapRow(contents(program), "Kod İnceleme Kültürü");
        ProgramDetayActivity audio = (ProgramDetayActivity) Host.next();
        Host.settle();
        play(audio);
        assertEquals(media("0_a142", audio.getIntent().getStringExtra("KALTURA_SESSION_KEY")), shadowOf(audio.mediaPlayer).getDataSource());
        assertEquals(View.GONE, audio.findViewById(R.id.surface_video).getVisibility());
        // Listened to inside the program: on an attendance in the program, not on the user's own one.
        PlayerTest.pass(60, () -> server.portal.program.attendance(1004, 203, 142) != null);
        assertEquals("COMPLETED", server.portal.program.attendance(1004, 203, 142).completeStatus);
        // The user's own enrolment 5112 for the same audio stays at 0: the progress was counted
        // only inside the program.
        assertEquals(0, server.portal.enrolment(5112).watchedSeconds);

        // A quiz tapped while a YouTube video is open stops the video first, then starts.
        tapRow(contents(audio), "SQL'e Giriş");
        // The YouTube content opens a new program screen of its own, whose list is used for the
        // next tap.
        ProgramDetayActivity youtube = (ProgramDetayActivity) Host.next();
        Host.settle();
        tapRow(contents(youtube), "İstatistik Temelleri Sınavı");
        // The quiz dialog shows only after the video has stopped, so the test waits for its first
        // question instead of checking at once.
        Host.await(() -> String.valueOf(Host.dialogTexts()).startsWith("İstatistik Temelleri Sınavı | Soru 1 / 3"));
    }
}
