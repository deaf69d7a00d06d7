package com.sysabex.akademim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sysabex.akademim.httpclient.NetworkManager;
import com.sysabex.akademim.models.Category;
import com.sysabex.akademim.models.EgitimOnly;
import com.sysabex.akademim.models.Page;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.PortalServer;

import java.util.ArrayList;
import java.util.List;

/** The main screen ("my trainings"), the left menu and opening a content from a list. */
public class MainScreenTest extends AppTestBase {

    // ---- helpers the list tests share ----------------------------------------------------------

    /** The titles of the rows a list holds, in order. */
    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Page) {
                titles.add(((Page) adapter.getItem(i)).getTitle());
            }
        }
        return titles;
    }

    /** Taps the row that shows the title. */
    static void tapRow(ListView list, String title) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Page && title.equals(((Page) adapter.getItem(i)).getTitle())) {
                adapter.getView(i, null, list).performClick();
                Host.settle();
                return;
            }
        }
        throw new AssertionError("no row " + title + " in " + titles(list));
    }

    /** Scrolls the list as a finger does, to its end (the next page loads there) or back to its top. */
    static void scroll(ListView list, boolean toEnd) {
        for (int i = 0; i < 40 && list.canScrollVertically(toEnd ? 1 : -1); i++) {
            list.scrollListBy(toEnd ? list.getHeight() : -list.getHeight());
            shadowOf(Looper.getMainLooper()).idle();
        }
        Host.settle();
    }

    /**
     * Scrolls the list to its end while the network is down (the app's calls reach no server), taps
     * the error dialog's button and scrolls back to the top.
     */
    static void scrollWhileOffline(ListView list, String error) {
        String online = NetworkManager.BASE_URL;
        NetworkManager.BASE_URL = "http://127.0.0.1:1";
        try {
            scroll(list, true);
        } finally {
            NetworkManager.BASE_URL = online;
        }
        assertEquals("Hata | " + error + " | Tamam |", dialogText());
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Tamam");
        scroll(list, false);
    }

    /** Taps the visible control that shows the text (the row or header around it takes the tap). */
    static void press(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + Host.texts(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        Host.settle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the left menu and taps its entry with the text. */
    static void tapMenu(Activity screen, String text) {
        screen.findViewById(R.id.imagebutton_menu).performClick();
        ExpandableListView menu = screen.findViewById(R.id.expandablelistview_left_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if (Host.texts(row).equals(text + " |")) {
                menu.performItemClick(row, i, menu.getAdapter().getItemId(i));
                Host.settle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + text);
    }

    static String dialogText() {
        return String.valueOf(Host.dialogTexts());
    }

    // ---- jobs -----------------------------------------------------------------------------------

    /** Job 1: header from the organisation, 15 trainings a page, the rest at the end, pull-to-refresh. */
    @Test
    public void myTrainingsPageByPageAndPullToRefresh() {
        MainActivity main = signIn("sysabex", "K1004", "Burak2025");
        Host.settle();
        TextView name = main.findViewById(R.id.sirketAdi);
        assertEquals("Sysabex Akademi", name.getText().toString());
        assertEquals(Color.WHITE, name.getCurrentTextColor());
        assertEquals(Color.parseColor("#0A3D91"), ((ColorDrawable) main.findViewById(R.id.toolBar).getBackground()).getColor());
        ImageView logo = main.findViewById(R.id.image_toolbar_profile_photo);
        Host.await(() -> logo.getDrawable() != null);

        ListView list = main.findViewById(R.id.listview_egitimlerim);
        assertEquals(15, titles(list).size());
        assertEquals("Yazılım Güvenliği Sınavı", titles(list).get(0));
        scroll(list, true);
        assertEquals(17, titles(list).size());
        assertEquals("Java'ya Giriş", titles(list).get(16));

        scroll(list, false);
        pullToRefresh(main);
        assertEquals(15, titles(list).size());
        assertEquals(View.GONE, main.findViewById(R.id.egitimYokText).getVisibility());
    }

    /** Job 1: a page that failed while the network was down comes at the next scroll to the end. */
    @Test
    public void pageThatFailedComesAtTheNextScroll() {
        MainActivity main = signIn("sysabex", "K1004", "Burak2025");
        Host.settle();
        ListView list = main.findViewById(R.id.listview_egitimlerim);
        scrollWhileOffline(list, "Beklenmeyen bir hata oluştu. Lütfen tekrar deneyin.");
        scroll(list, true);
        assertEquals(17, titles(list).size());
        assertEquals("Java'ya Giriş", titles(list).get(16));
    }

    /** Job 1: a user with no training sees the empty text. */
    @Test
    public void noTrainingShowsTheEmptyText() {
        MainActivity main = signIn("sysabex", "K1003", "Zeynep2025");
        Host.settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.egitimYokText).getVisibility());
        assertEquals(0, titles(main.findViewById(R.id.listview_egitimlerim)).size());
    }

    /** Pulls the top of the main list down past the trigger distance and lets go. */
    private static void pullToRefresh(MainActivity main) {
        View pull = main.findViewById(R.id.pulltorefresh_main);
        long now = SystemClock.uptimeMillis();
        float[] ys = {10, 40, 300, 300};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 50, actions[i], 100, ys[i], 0));
        }
        Host.settle();
    }

    /** Job 2: the menu's entries open their lists; once the session is gone, entries that need login ask for it. */
    @Test
    public void leftMenuOpensListsAndAsksAGuestToLogIn() throws Exception {
        MainActivity main = signIn();
        Host.settle();
        tapMenu(main, "Eğitim Kataloğu");
        assertEquals("AYŞE YILMAZ | Eğitimlerim | Tamamlanan Eğitimlerim | Eğitim Kataloğu | Kişisel Gelişim | Teknoloji | Satış ve Pazarlama |",
                Host.texts(main.findViewById(R.id.expandablelistview_left_menu)));
        tapMenu(main, "Tamamlanan Eğitimlerim");
        Intent completed = Host.nextIntent(main);
        assertEquals(EgitimListActivity.class.getName(), completed.getComponent().getClassName());
        assertTrue(completed.getBooleanExtra(EgitimListActivity.SHOW_COMPLETED, false));
        tapMenu(main, "Teknoloji");
        Intent category = Host.nextIntent(main);
        assertEquals(CategoryListActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("teknoloji", ((Category) category.getSerializableExtra("DATA_OBJECT")).getSlug());

        // The server forgets the session (it restarts): the next call asks for a new login.
        int port = Integer.parseInt(server.baseUrl().substring(server.baseUrl().lastIndexOf(':') + 1));
        server.stop();
        server = PortalServer.start(port);
        pullToRefresh(main);
        assertTrue(dialogText().contains("Oturumunuz sona erdi."));
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Vazgeç");
        assertNull(App.getUser_2());
        tapMenu(main, "Tamamlanan Eğitimlerim");
        assertTrue(dialogText().contains("Bu içeriği görüntülemek için giriş yapmalısınız."));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Job 7 (and job 1's refresh after a survey): each kind of content opens its own way. */
    @Test
    public void contentOpensByItsKind() {
        MainActivity main = signIn();
        Host.settle();
        ListView list = main.findViewById(R.id.listview_egitimlerim);

        tapRow(list, "Git ile Sürüm Kontrolü");
        Intent course = Host.nextIntent(main);
        assertEquals(EgitimDetayActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(5009L, course.getSerializableExtra("ATTENDEE_ID"));
        assertEquals(104L, ((EgitimOnly) course.getSerializableExtra("EGITIM_ONLY_OBJECT")).getCurrentCourse().getId().longValue());

        tapRow(list, "Sunum Teknikleri Atölyesi");
        assertEquals(113L, Host.nextIntent(main).getSerializableExtra("courseId"));

        tapRow(list, "Yeni Başlayanlar için Java");
        Intent program = Host.nextIntent(main);
        assertEquals(ProgramDetayActivity.class.getName(), program.getComponent().getClassName());
        assertEquals(201L, program.getSerializableExtra("programSummaryId"));
        assertEquals(5001L, program.getSerializableExtra("ATTENDEE_ID"));

        tapRow(list, "Zamanı Verimli Kullanmak");
        assertTrue(dialogText().contains("Bu eğitimin katılım süresi doldu."));
        assertNull(shadowOf(main).getNextStartedActivity());

        tapRow(list, "Eğitim Değerlendirme Anketi");
        ShadowActivity.IntentForResult survey = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AnketActivity.class.getName(), survey.intent.getComponent().getClassName());
        assertEquals(MainActivity.IS_FROM_SURVEY, survey.requestCode);
        assertTrue(appointed().contains("Eğitim Değerlendirme Anketi"));
        server.portal.enrolment(5006).completeStatus = "COMPLETED";
        shadowOf(main).receiveResult(survey.intent, Activity.RESULT_OK, null);
        Host.settle();
        assertEquals(List.of("Yeni Başlayanlar için Java", "Etkili İletişim", "Sunum Teknikleri Atölyesi", "Zamanı Verimli Kullanmak"), appointed());
    }

    private static List<String> appointed() {
        List<String> titles = new ArrayList<>();
        for (Page page : App.getMainObject().getAppointedList()) {
            titles.add(page.getTitle());
        }
        return titles;
    }
}
