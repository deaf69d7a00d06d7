/*
 * Exercises the course detail screen and the viewers its start button opens, with Ayşe Yılmaz
 * (user 1001) signed in and other users where named. openCourse reaches a course the way a user
 * would: it taps the row in the main list of trainings, or builds a catalogue row for courses that
 * list lacks. play and opened then press the start button and take the next started screen. Every
 * course screen opened this way is kept in a static list, and leaveCourses stops their media
 * players after each test, so playback does not run on into the next test. Assertions read both
 * the app's screens and dialogs and the server's recorded visits, registrations, clubs and
 * purchases.
 */
package com.sysabex.akademim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sysabex.akademim.adapter.LvPageListAdapter;
import com.sysabex.akademim.models.Page;
import com.sysabex.akademim.util.PrefsUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.Portal;

public class CourseDetailTest extends AppTestBase {

    /** The course screens a test opened. */
    private static final List<Activity> opened = new ArrayList<>();

    /** Leaving the course screens stops their players, so that no progress report outlives the test. */
    @After
    public void leaveCourses() {
        // Only IcerikDetayActivity screens hold a media player, so the other screens in the list
        // are passed over.
        for (Activity screen : opened) {
            if (screen instanceof IcerikDetayActivity) {
                ((IcerikDetayActivity) screen).stopMediaPlayer();
            }
        }
        // The list is static and so outlives the test instance; clearing it keeps one test's
        // screens from being stopped again in the next.
        opened.clear();
    }

    /**
     * Opens a course with a tap on its row: in the main screen's list of the user's trainings, or
     * (for a course outside it) in a catalogue list's row for it; returns the screen started.
     */
    static Activity openCourse(MainActivity main, long academyUserId, long courseId) {
        // The main screen's trainings list fills in from requests, so they must answer before its
        // titles are read.
        Host.settle();
        // The row is built from the server's own view of this user's enrolment, so its title and
        // status match what the app would receive.
        Portal.Enrolment enrolment = server.portal.course.attendance(academyUserId, courseId);
        // pageItem gives JSON that Gson reads into the same Page model the app lists.
        Page page = new Gson().fromJson(server.portal.pageItem(server.portal.page(courseId), enrolment), Page.class);
        ListView trainings = main.findViewById(R.id.listview_egitimlerim);
        if (MainScreenTest.titles(trainings).contains(page.getTitle())) {
            MainScreenTest.tapRow(trainings, page.getTitle());
        } else {
            // A course outside the user's list is opened through a one-row LvPageListAdapter, so
            // the click takes the same path as a catalogue row would.
            LvPageListAdapter row = new LvPageListAdapter(main, main, new ArrayList<Page>(), false, false);
            row.add(page);
            // getView needs a parent, so a throwaway ListView serves as one.
            row.getView(0, null, new ListView(main)).performClick();
        }
        // Host.next gives the activity the tap started, which for most courses is
        // IcerikDetayActivity.
        Activity screen = Host.next();
        // Recorded here so that leaveCourses can stop its player after the test.
        opened.add(screen);
        // Lets the detail screen's own requests answer before the caller reads it.
        Host.settle();
        return screen;
    }

    /** Opens a course and taps its start button; returns the course's screen. */
    static IcerikDetayActivity play(MainActivity main, long academyUserId, long courseId) {
        IcerikDetayActivity detail = (IcerikDetayActivity) openCourse(main, academyUserId, courseId);
        Host.tap(detail, "Başlat");
        Host.settle();
        return detail;
    }

    /** The screen that a course's start button opened, once its requests are answered. */
    private static Activity opened(MainActivity main, long courseId) {
        // Always plays as user 1001, so only tests signed in as that user can use this helper.
        play(main, 1001, courseId);
        // The start button's next started activity is the viewer screen whose requests are settled
        // below.
        Activity web = Host.next();
        Host.settle();
        return web;
    }

    private static String loadedUrl(Activity web) {
        // Robolectric's WebView shadow records the last URL passed to loadUrl, which is what the
        // viewer opened.
        return shadowOf((WebView) web.findViewById(R.id.webview_content)).getLastLoadedUrl();
    }

    static String screen(Activity activity) {
        return Host.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void detailShowsAboutAssignmentAndSessions() {
        Activity detail = openCourse(signIn(), 1001, 113);
        // Each section opens with a tap on its toggle; only then are the about, trainer and
        // session texts on screen to be read.
        for (int toggle : new int[]{R.id.linear_egitim_hakkinda_toggle, R.id.frame_egitmen_firma_hakkinda_toggle, R.id.relative_seanceinfo_toggle}) {
            detail.findViewById(toggle).performClick();
        }
        String texts = screen(detail);
        for (String shown : new String[]{"Sunum Teknikleri Atölyesi size atandı.", "Katılım: Zorunlu",
                "Eğitim başlangıcı: 10.03.2099 Saat: 09:30", "Son katılım tarihi: 31.12.2099",
                "Lokasyon: İstanbul Eğitim Merkezi", "Eğitimin Adı", "Deniz Aydın", "Sysabex Akademi", "Bu eğitim sınıf içi bir eğitimdir."}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        ListView seances = detail.findViewById(R.id.listview_seance);
        // Course 113 has a single planned session, shown as the first row.
        assertEquals(1, seances.getAdapter().getCount());
        assertTrue(Host.texts(seances.getAdapter().getView(0, null, seances)).contains("1. Oturum"));
        // A classroom course offers no start button.
        assertTrue(!texts.contains("Başlat"));
    }

    static View dialog() {
        // Only the newest dialog is read here; dialogs() reads every open one.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The texts of every dialog that is showing (a request's progress dialog may be the latest one). */
    static String dialogs() {
        StringBuilder texts = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs keeps dialogs that have since been dismissed, so only those still
            // showing count.
            if (dialog.isShowing()) {
                texts.append(Host.texts(dialog.getWindow().getDecorView())).append('\n');
            }
        }
        return texts.toString();
    }

    @Test
    public void clubContentWarnsAndJoinsTheClub() {
        Activity detail = openCourse(signIn(), 1001, 109);
        // The club warning shows as soon as the screen opens, before any tap.
        assertEquals("Bilgi | Bu içerik Profesyoneller Kulübü üyelerine özeldir. | Tamam |", Host.dialogTexts());
        Host.tap(dialog(), "Tamam");
        Host.tap(detail, "Kulübe Üye Ol");
        View subscription = dialog();
        assertTrue(Host.texts(subscription).contains("Profesyoneller Kulübü | Üyelik Koşulları | Kulübe üye olarak"));
        Host.tap(subscription, "Abone Ol");
        // Subscribing with the terms box unchecked only warns; nothing is sent.
        assertTrue(Host.dialogTexts().contains("Devam etmek için koşulları kabul etmelisiniz."));
        ((CheckBox) subscription.findViewById(R.id.checkbox_accept_terms)).setChecked(true);
        Host.tap(subscription, "Abone Ol");
        Host.settle();
        // Once the request answers, the subscription dialog is gone and club 22 appears both on
        // the server and in the app's cached main object.
        assertFalse(subscription.isShown());
        assertTrue(server.portal.course.clubs(1001).contains(22L));
        assertTrue(App.getMainObject().getUserClubIdList().contains(22L));
    }

    @Test
    public void documentDownloadsAndOpensInAViewer() throws Exception {
        Activity detail = openCourse(signIn(), 1001, 111);
        detail.findViewById(R.id.frame_egitim_documents_toggle).performClick();
        ViewGroup documents = detail.findViewById(R.id.linear_egitim_documents_content);
        // Course 111 has a single document row.
        assertEquals("Ders Notları |", Host.texts(documents));
        documents.getChildAt(0).performClick();
        Intent view = Host.nextIntent(detail);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        // The viewer gets a FileProvider content URI for the downloaded file, not a path on disk.
        assertEquals("content://com.sysabex.akademim.fileprovider/documents/etkili-iletisim-notlari.txt", view.getData().toString());
        // The download is stored under the app's files directory, named after the document.
        String text = new String(Files.readAllBytes(new File(detail.getFilesDir(), "etkili-iletisim-notlari.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(text.startsWith("Etkili İletişim — Ders Notları"));
        Host.settle();
        // The app reports nothing to the server's error log for this download.
        assertEquals(List.of(), server.portal.errorLogs());
    }

    /** The user's status of a course with sessions names one: the list shows its planned start. */
    @Test
    public void aCourseWithSessionsFromTheList() {
        // A second organisation's user whose list includes a live session course.
        MainActivity main = signIn("ornekholding", "OH2002", "Elif2025");
        Host.settle();
        MainScreenTest.tapRow(main.findViewById(R.id.listview_egitimlerim), "Canlı Yayın: Pazarlama Trendleri");
        // Tapping a session course that has not begun shows its planned start in a dialog instead
        // of opening it.
        assertTrue(MainScreenTest.dialogText(), MainScreenTest.dialogText().contains("20.05.2099 20:00 tarihinde başlayacak."));
    }

    @Test
    public void pdfAndPowerPointPagesShow() {
        MainActivity main = signIn();
        // Course 105 plays in the PDF pager, with three pages.
        ViewPager pager = play(main, 1001, 105).findViewById(R.id.viewpager_pdf);
        assertTrue(pager.isShown());
        assertEquals(3, pager.getAdapter().getCount());
        View firstPage = pager.getChildAt(0);
        // Each page shows a progress view until its image is drawn, so waiting for it to go means
        // the first page has rendered.
        Host.await(() -> firstPage.findViewById(R.id.item_progress).getVisibility() == View.GONE);
        // Course 108 plays in the PowerPoint list, four pages, each an image URL on the server.
        ListView pages = play(main, 1001, 108).findViewById(R.id.listview_ppt);
        assertTrue(pages.isShown());
        assertEquals(4, pages.getAdapter().getCount());
        assertEquals(server.baseUrl() + "/medya/sayfa/108/1.png", pages.getAdapter().getItem(0));
    }

    @Test
    public void htmlAndWebContentsOpen() {
        MainActivity main = signIn();
        Activity html = opened(main, 110);
        // HTML content is loaded as data with a base URL rather than from a URL.
        assertTrue(shadowOf((WebView) html.findViewById(R.id.webview_content)).getLastLoadDataWithBaseURL().data.contains("<h1>Mobil Uygulama Güvenliği</h1>"));
        html.onBackPressed();
        // Going back from the HTML screen sets HTML_OK as its result.
        assertEquals(HTMLContentActivity.HTML_OK, shadowOf(html).getResultCode());

        Activity elearning = opened(main, 106);
        assertTrue(loadedUrl(elearning).startsWith(server.baseUrl() + "/elearning?icerik=106&token="));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, elearning.getRequestedOrientation());
        // 555 is the result code the web viewer sets.
        assertEquals(555, shadowOf(elearning).getResultCode());
        assertTrue(loadedUrl(opened(main, 148)).startsWith(server.baseUrl() + "/dis-site?icerik=148&token="));
        // Only the two web contents are recorded as visits; the HTML content of course 110 adds
        // none.
        assertEquals("[106, 148]", server.portal.course.visits().stream().map(v -> v.get("courseId").getAsString()).toList().toString());
    }

    @Test
    public void webScreensTakeHeaderColoursTheParserRejectsAndResumeTheirPage() {
        // Malformed header colours (a five-digit hex code and a colour name) are set on the server
        // before sign-in, so the app receives them when it loads; the viewers must still open.
        JsonObject colours = server.portal.organisation(1).ui.getAsJsonObject("mainPage");
        colours.addProperty("headerBackgroundColor", "#0A3D9");
        colours.addProperty("headerFontColor", "beyaz");
        MainActivity main = signIn();
        Activity html = opened(main, 110);
        assertTrue(shadowOf((WebView) html.findViewById(R.id.webview_content)).getLastLoadDataWithBaseURL().data.contains("<h1>Mobil Uygulama Güvenliği</h1>"));
        // A controller is built from the start button's intent so the screen's lifecycle can be
        // driven step by step below.
        ActivityController<WebviewActivity> web = Robolectric.buildActivity(WebviewActivity.class, Host.nextIntent(play(main, 1001, 106))).setup();
        assertTrue(loadedUrl(web.get()).startsWith(server.baseUrl() + "/elearning?icerik=106&token="));
        // Taking the screen through pause, stop, restart and resume must hand the resume on to its
        // WebView.
        web.pause().stop().restart().resume();
        assertTrue(shadowOf((WebView) web.get().findViewById(R.id.webview_content)).wasOnResumeCalled());
    }

    @Test
    public void assessmentAndSelectionGuideOpenWithTheUsersToken() throws Exception {
        MainActivity main = signIn();
        // The assessment is completed: it opens on its result page.
        Activity osp = opened(main, 153);
        // Each viewer's intent carries the flag that marks its kind of content.
        assertTrue(osp.getIntent().getBooleanExtra(WebviewActivity.IS_OSP, false));
        // sonuc=true in the URL opens the completed assessment on its result page.
        assertTrue(loadedUrl(osp).startsWith(server.baseUrl() + "/osp?icerik=153&sonuc=true&token="));
        Activity guide = opened(main, 154);
        assertTrue(guide.getIntent().getBooleanExtra(WebviewActivity.IS_SELECTIONGUIDE, false));
        assertTrue(loadedUrl(guide).startsWith(server.baseUrl() + "/secim-rehberi?icerik=154&token="));
        for (Activity web : new Activity[]{osp, guide}) {
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, web.getRequestedOrientation());
            assertEquals(555, shadowOf(web).getResultCode());
            // The token names the user to the page.
            String page = new String(new URL(loadedUrl(web)).openStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("Hoş geldiniz, Ayşe Yılmaz."));
        }
        List<JsonObject> visits = server.portal.course.visits();
        // Both visits are recorded, assessment first, with the attendee id for this user's
        // enrolment in it.
        assertEquals("[153, 154]", visits.stream().map(v -> v.get("courseId").getAsString()).toList().toString());
        assertEquals("5015", visits.get(0).get("attendeeId").getAsString());
    }

    @Test
    public void likeVoteShowsTheUsefulPercentage() {
        MainActivity main = signIn();
        Activity detail = openCourse(main, 1001, 111);
        Host.tap(detail, "Evet");
        Host.settle();
        // dialogs() is used because the request's progress dialog may be the newest one.
        assertTrue(dialogs().contains("Tercihiniz kaydedildi."));
        assertFalse(detail.findViewById(R.id.linear_anket_yardimci_oldu_mu).isShown());
        // 3 of the 4 votes (two seeded ones, a seeded "no" and this one) found it useful.
        assertTrue(screen(detail).contains("Kişilerin %75'i bu eğitimi faydalı buldu."));
        // Reopening shows the same share and no poll, so the vote was kept by the server and is
        // not just on this screen.
        Activity again = openCourse(main, 1001, 111);
        assertTrue(screen(again).contains("Kişilerin %75'i bu eğitimi faydalı buldu."));
        assertFalse(again.findViewById(R.id.linear_anket_yardimci_oldu_mu).isShown());
    }

    @Test
    public void registrationChecksItsFieldsThenRegisters() {
        Activity detail = openCourse(signIn(), 1001, 152);
        Host.tap(detail, "Kayıt Ol");
        Host.settle();
        View form = dialog();
        Host.tap(form, "Koşulları okudum, kabul ediyorum.");
        // Tapping the terms line shows the agreement text inside the form, which Tamam then
        // closes.
        assertTrue(Host.texts(form).startsWith("Kayıt Sözleşmesi | Adınız, e-posta adresiniz"));
        Host.tap(form, "Tamam");
        // Each row gives name, email and phone, then the warning expected: the checks run in that
        // order and the first failing one is shown, e.g. a nine-digit phone fails while ten digits
        // pass, leaving only the unticked agreement.
        String[][] steps = {{"", "", "", "Lütfen adınızı ve soyadınızı girin."}, {"Ayşe Yılmaz", "ayse@", "", "Lütfen geçerli bir e-posta adresi girin."},
                {"Ayşe Yılmaz", "ayse@ornek.example", "532111223", "Lütfen geçerli bir telefon numarası girin."},
                {"Ayşe Yılmaz", "ayse@ornek.example", "5321112233", "Devam etmek için sözleşmeyi kabul etmelisiniz."}};
        for (String[] step : steps) {
            ((EditText) form.findViewById(R.id.edittext_name)).setText(step[0]);
            ((EditText) form.findViewById(R.id.edittext_email)).setText(step[1]);
            ((EditText) form.findViewById(R.id.edittext_msisdn)).setText(step[2]);
            Host.tap(form, "İleri");
            assertTrue(Host.dialogTexts(), Host.dialogTexts().contains(step[3]));
        }
        // No registration reaches the server while any check fails.
        assertTrue(server.portal.course.registrations().isEmpty());
        ((CheckBox) form.findViewById(R.id.checkbox_accept)).setChecked(true);
        Host.tap(form, "İleri");
        Host.settle();
        assertTrue(Host.dialogTexts().contains("Kaydınız başarıyla alındı."));
        Host.tap(dialog(), "Tamam");
        assertFalse(form.isShown());
        assertTrue(screen(detail).contains("Bu içeriğe kayıtlısınız."));
        JsonObject registration = server.portal.course.registrations().get(0);
        assertEquals("5321112233", registration.get("msisdn").getAsString());
        // The app also keeps the course id locally as registered.
        assertTrue(PrefsUtil.getRegisteredContentList(detail).contains(152L));
    }

    @Test
    public void pricedCourseNeedsAPurchaseToPlay() {
        // Every media source opens as ten minutes long (600000 ms) with no preparation delay, so
        // playback can start without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        MainActivity main = signIn();
        IcerikDetayActivity priced = (IcerikDetayActivity) openCourse(main, 1001, 141);
        // A priced course opens with its campaign dialog.
        assertTrue(dialogs().contains("Kotlin eğitiminde bu ay %20 indirim!"));
        Host.tap(dialog(), "Tamam");
        assertTrue(priced.findViewById(R.id.linear_ucret).isShown());
        Host.tap(priced, "Başlat");
        assertTrue(dialogs().contains("Bu içerik satın alınarak izlenebilir."));
        // Without a purchase, starting only warns and no player is made.
        assertNull(priced.mediaPlayer);

        // Course 143 shows no price, and the start button plays it at once.
        IcerikDetayActivity certificateOnly = (IcerikDetayActivity) openCourse(main, 1001, 143);
        assertFalse(certificateOnly.findViewById(R.id.linear_ucret).isShown());
        Host.tap(certificateOnly, "Başlat");
        assertTrue(certificateOnly.mediaPlayer != null);

        // Recording a purchase on the server turns course 141 playable on its next opening, with
        // no campaign dialog or price.
        server.portal.course.addPurchase(1001, 141);
        IcerikDetayActivity bought = (IcerikDetayActivity) openCourse(main, 1001, 141);
        assertFalse(dialogs().contains("indirim"));
        assertFalse(bought.findViewById(R.id.linear_ucret).isShown());
        Host.tap(bought, "Başlat");
        assertTrue(bought.mediaPlayer != null);
    }
}
