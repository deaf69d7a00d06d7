package com.sysabex.akademim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sysabex.akademim.util.TaskUtil;

import org.junit.Test;

public class ProgramDetailTest extends AppTestBase {

    /** Opens a program as a row of a list does (LvPageListAdapter): programSummaryId and ATTENDEE_ID. */
    static ProgramDetayActivity openProgram(Activity from, long programId, Long attendeeId) {
        Intent intent = new Intent(from, ProgramDetayActivity.class);
        intent.putExtra("isFromLogin", true);
        intent.putExtra("ATTENDEE_ID", attendeeId);
        intent.putExtra("programSummaryId", (Long) programId);
        from.startActivity(intent);
        ProgramDetayActivity program = (ProgramDetayActivity) Host.next();
        Host.settle();
        return program;
    }

    static ListView contents(Activity program) {
        return (ListView) ((ViewGroup) program.findViewById(R.id.linear_program_icerikler)).getChildAt(0);
    }

    static String screen(Activity activity) {
        return Host.texts(activity.getWindow().getDecorView());
    }

    /** The content the program screen has open, once its program has loaded. */
    static String selected(Activity program) {
        Host.settle();
        return ((TextView) program.findViewById(R.id.text_program_secili_icerik)).getText().toString();
    }

    /** Taps the row of a list that shows the text. */
    static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Host.texts(row).contains(text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row \"" + text + "\" in " + Host.texts(list));
    }

    @Test
    public void programShowsSetsIntrosAndLocksAndOpensAContent() {
        ProgramDetayActivity program = openProgram(signIn(), 201, 5001L);
        String screen = screen(program);
        assertTrue(screen, screen.startsWith("Yeni Başlayanlar için Java | Java'ya Giriş | Programa Genel Bakış"));
        assertTrue(screen, screen.contains("İçerikler | Java Temelleri | 2 Eğitim | Java'ya Giriş | "));
        assertTrue(screen, screen.contains("Yeni Başlayanlar için Java size atandı."));
        // The quiz waits for the second course: its title is hidden behind the lock.
        assertFalse(screen, screen.contains("Java Temelleri Sınavı |"));
        assertEquals(View.GONE, program.findViewById(R.id.text_program_sertifika).getVisibility());

        tapRow(contents(program), "Java Temelleri Sınavı eğitimi");
        assertTrue(Host.dialogTexts(), Host.dialogTexts().contains("Bu içeriği izlemek için önce şunları tamamlayın:\nNesne Yönelimli Programlama"));
        Host.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Tamam");

        tapRow((ListView) program.findViewById(R.id.listview_program_intro), "Programa Genel Bakış");
        assertEquals("Programa Genel Bakış", selected(program));

        tapRow(contents(program), "Nesne Yönelimli Programlama");
        ProgramDetayActivity next = (ProgramDetayActivity) Host.next();
        Host.settle();
        assertEquals("Nesne Yönelimli Programlama", selected(next));
        assertEquals("Yeni Başlayanlar için Java", ((TextView) next.findViewById(R.id.text_toolbar_title)).getText().toString());
        // The device's user agent went with the content open until then and its attendance.
        JsonObject report = server.portal.program.userAgents().get(0);
        assertEquals("101", report.get("courseId").getAsString());
        assertEquals("5002", report.get("attendeeId").getAsString());
    }

    /** As MediaPlayerProgressController reports every interval while the open content plays. */
    private static void played(ProgramDetayActivity program, int position) {
        TaskUtil.completeTask(program.programStatus, program.course, program, program.getProgramOnly(), null, position);
        Host.settle();
    }

    @Test
    public void watchingAContentToItsEndOpensTheContentsAfterIt() {
        server.portal.page(101).addProperty("durationSeconds", 15);
        ProgramDetayActivity program = openProgram(signIn("sysabex", "K1003", "Zeynep2025"), 201, null);
        tapRow(contents(program), "Nesne Yönelimli Programlama eğitimi");
        assertTrue(Host.dialogTexts(), Host.dialogTexts().contains("tamamlayın:\nJava'ya Giriş"));

        played(program, 10);
        assertFalse(screen(program), screen(program).contains("| Nesne Yönelimli Programlama |"));
        played(program, 15);
        assertTrue(screen(program), screen(program).contains("| Nesne Yönelimli Programlama |"));
        // The quiz still waits for the second course.
        assertFalse(screen(program), screen(program).contains("Java Temelleri Sınavı |"));

        tapRow(contents(program), "Nesne Yönelimli Programlama");
        assertEquals("Nesne Yönelimli Programlama", selected(Host.next()));
    }
}
