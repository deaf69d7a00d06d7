package com.sysabex.akademim;

import static com.sysabex.akademim.MainScreenTest.press;
import static com.sysabex.akademim.MainScreenTest.scroll;
import static com.sysabex.akademim.MainScreenTest.scrollWhileOffline;
import static com.sysabex.akademim.MainScreenTest.tapMenu;
import static com.sysabex.akademim.MainScreenTest.tapRow;
import static com.sysabex.akademim.MainScreenTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sysabex.akademim.httpclient.NetworkManager;
import com.sysabex.akademim.util.ToggleImageLabeledButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.PortalServer;

/** Completed trainings, a category's list, and the filter and sort dialogs on them. */
public class ListsTest extends AppTestBase {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Opens the dialog behind the screen's label ("Filtrele", "Sırala") and taps the entries in it. */
    private static void choose(Activity screen, String label, String... entries) {
        press(screen.getWindow().getDecorView(), label);
        for (String entry : entries) {
            press(dialog(), entry);
        }
    }

    /** Signs in as Ayşe Yılmaz and opens the catalogue's category from the menu. */
    private static CategoryListActivity openCategory(String title) {
        MainActivity main = signIn();
        Host.settle();
        tapMenu(main, "Eğitim Kataloğu");
        tapMenu(main, title);
        CategoryListActivity category = (CategoryListActivity) Host.next();
        Host.settle();
        return category;
    }

    /** Burak Demir's seventeen trainings, completed. */
    private static void completeSeventeen() {
        for (long attendeeId = 5101; attendeeId <= 5117; attendeeId++) {
            server.portal.enrolment(attendeeId).completeStatus = "COMPLETED";
            server.portal.enrolment(attendeeId).completionDate = "2025-03-" + (attendeeId - 5090) + "T10:00:00.000+0300";
        }
    }

    /** Job 3: no completed training shows the empty text; seventeen come fifteen a page. */
    @Test
    public void completedTrainingsEmptyThenPaged() {
        MainActivity main = signIn("sysabex", "K1004", "Burak2025");
        Host.settle();
        tapMenu(main, "Tamamlanan Eğitimlerim");
        EgitimListActivity history = (EgitimListActivity) Host.next();
        Host.settle();
        assertEquals("Tamamlanmış eğitiminiz bulunmamaktadır.", text(history, R.id.text_no_search_result));
        assertEquals(View.VISIBLE, history.findViewById(R.id.text_no_search_result).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.listview_page).getVisibility());

        completeSeventeen();
        tapMenu(history, "Tamamlanan Eğitimlerim");
        history = (EgitimListActivity) Host.next();
        Host.settle();
        ListView list = history.findViewById(R.id.listview_page);
        assertEquals(15, titles(list).size());
        assertEquals("Yazılım Güvenliği Sınavı", titles(list).get(0));
        scroll(list, true);
        assertEquals(17, titles(list).size());
        assertEquals("Java'ya Giriş", titles(list).get(16));

        // The filter stays within his completed trainings: he has completed no program.
        choose(history, "Filtrele", "İçerikler", "Program", "Uygula");
        assertEquals("Sonuç bulunamadı.", text(history, R.id.text_no_search_result));
        assertEquals(View.VISIBLE, history.findViewById(R.id.text_no_search_result).getVisibility());
    }

    /** Job 3: after paging, the filter's and the sort's resets start again from the first page. */
    @Test
    public void resetsAfterPagingStartFromTheFirstPage() {
        completeSeventeen();
        MainActivity main = signIn("sysabex", "K1004", "Burak2025");
        Host.settle();
        tapMenu(main, "Tamamlanan Eğitimlerim");
        EgitimListActivity history = (EgitimListActivity) Host.next();
        Host.settle();
        ListView list = history.findViewById(R.id.listview_page);
        scroll(list, true);
        assertEquals(17, titles(list).size());
        choose(history, "Filtrele", "Sıfırla");
        assertEquals(15, titles(list).size());
        assertEquals("Kod İnceleme Kültürü", titles(list).get(0));
        choose(history, "Sırala", "A'dan Z'ye", "Uygula");
        choose(history, "Sırala", "Sıfırla");
        assertEquals(15, titles(list).size());
        assertEquals("Kod İnceleme Kültürü", titles(list).get(0));
    }

    /** Job 3: an answer whose data holds no content list shows the empty text. */
    @Test
    public void completedAnswerWithoutAListShowsTheEmptyText() {
        server.route(NetworkManager.MIDDLE_URL + "/native/education_history.json", exchange -> PortalServer.ok(new JsonObject()));
        MainActivity main = signIn();
        Host.settle();
        tapMenu(main, "Tamamlanan Eğitimlerim");
        EgitimListActivity history = (EgitimListActivity) Host.next();
        Host.settle();
        assertEquals(View.VISIBLE, history.findViewById(R.id.text_no_search_result).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.listview_page).getVisibility());
    }

    /** Job 3: a category chosen in the filter holds for the next page, also after that page failed once. */
    @Test
    public void filteredCategoryHoldsForTheNextPage() {
        completeSeventeen();
        server.portal.enrolment(5116).pageId = 111; // one of them is Etkili İletişim (Kişisel Gelişim)
        MainActivity main = signIn("sysabex", "K1004", "Burak2025");
        Host.settle();
        tapMenu(main, "Tamamlanan Eğitimlerim");
        EgitimListActivity history = (EgitimListActivity) Host.next();
        Host.settle();
        choose(history, "Filtrele", "Kategori seçin", "Teknoloji", "Uygula");
        ListView list = history.findViewById(R.id.listview_page);
        assertEquals(15, titles(list).size());
        scrollWhileOffline(list, "Eğitim listesi alınamadı.");
        scroll(list, true);
        assertEquals(16, titles(list).size());
        assertFalse(titles(list).contains("Etkili İletişim"));
    }

    /** Job 3 with job 7's planned start: a survey answered from the completed list brings the assigned list. */
    @Test
    public void surveyFromTheCompletedListBringsTheAssignedList() {
        MainActivity main = signIn("sysabex", "K1005", "Selin2025");
        Host.settle();
        tapRow(main.findViewById(R.id.listview_egitimlerim), "Canlı Yayın: Pazarlama Trendleri");
        assertTrue(MainScreenTest.dialogText().contains("20.05.2099 20:00 tarihinde başlayacak."));

        tapMenu(main, "Tamamlanan Eğitimlerim");
        EgitimListActivity history = (EgitimListActivity) Host.next();
        Host.settle();
        ListView list = history.findViewById(R.id.listview_page);
        assertEquals(List.of("Eğitim Değerlendirme Anketi"), titles(list));
        tapRow(list, "Eğitim Değerlendirme Anketi");
        ShadowActivity.IntentForResult survey = shadowOf(history).getNextStartedActivityForResult();
        assertEquals(1300, survey.requestCode);
        shadowOf(history).receiveResult(survey.intent, Activity.RESULT_OK, null);
        Host.settle();
        assertEquals("Size Atanan Eğitimler", text(history, R.id.text_toolbar_title));
        assertEquals(List.of("Canlı Yayın: Pazarlama Trendleri"), titles(history.findViewById(R.id.listview_page)));
    }

    /** Job 4: a category's contents by slug, page by page; a sub-category chosen in the filter. */
    @Test
    public void categoryPagesAndSubCategory() {
        CategoryListActivity category = openCategory("Teknoloji");
        assertEquals("Teknoloji", text(category, R.id.text_toolbar_title));
        ListView list = category.findViewById(R.id.listview_page);
        assertEquals(15, titles(list).size());
        assertEquals("Kod İnceleme Kültürü", titles(list).get(0));
        scroll(list, true);
        assertEquals(22, titles(list).size());

        choose(category, "Filtrele", "Alt kategori seçin", "Yazılım", "Mobil Geliştirme", "Uygula");
        assertEquals(List.of("Kotlin'e Hızlı Bakış", "Mobil Uygulama Güvenliği", "Android Arayüz Temelleri"), titles(list));
        assertEquals(Color.parseColor("#3FB0E8"), ((TextView) category.findViewById(R.id.text_filter)).getCurrentTextColor());
    }

    /** Job 6: a fold button of the filter whose click handler its caller clears ignores a tap. */
    @Test
    public void aFoldButtonWithoutAHandlerIgnoresTaps() {
        CategoryListActivity category = openCategory("Teknoloji");
        press(category.getWindow().getDecorView(), "Filtrele");
        ToggleImageLabeledButton fold = dialog().findViewById(R.id.togglebutton_content_transition);
        fold.setOnClickListener(null);
        fold.performClick();
        assertFalse(fold.getState());
    }

    /** Job 4: a later page that failed while the network was down comes at the next scroll, by slug and sorted. */
    @Test
    public void categoryPageThatFailedComesAtTheNextScroll() {
        CategoryListActivity category = openCategory("Teknoloji");
        ListView list = category.findViewById(R.id.listview_page);
        scrollWhileOffline(list, "Beklenmeyen bir hata oluştu. Lütfen tekrar deneyin.");
        scroll(list, true);
        assertEquals(22, titles(list).size());
        choose(category, "Sırala", "A'dan Z'ye", "Uygula");
        scrollWhileOffline(list, "Eğitim listesi alınamadı.");
        scroll(list, true);
        assertEquals(22, titles(list).size());
    }

    /** Job 6 (and job 7's channel dialog): content type, hearing-impaired, a sort order, resets. */
    @Test
    public void filterAndSortDialogs() {
        CategoryListActivity category = openCategory("Kişisel Gelişim");
        ListView list = category.findViewById(R.id.listview_page);
        List<String> newest = List.of("Geri Bildirim Verme Sanatı", "Sunum Teknikleri Atölyesi", "Eğitim Değerlendirme Anketi",
                "Liderlik ve İletişim Programı", "Etkili İletişim", "Toplantı Yönetimi", "Zamanı Verimli Kullanmak");
        assertEquals(newest, titles(list));
        tapRow(list, "Geri Bildirim Verme Sanatı");
        assertTrue(MainScreenTest.dialogText().contains("Bu içerik yalnızca web sitesinden izlenebilir."));
        press(dialog(), "Tamam");

        TextView filterLabel = category.findViewById(R.id.text_filter);
        choose(category, "Filtrele", "İçerikler", "İşitme engelliler için", "Uygula");
        assertEquals(List.of("Etkili İletişim"), titles(list));
        assertEquals(Color.parseColor("#3FB0E8"), filterLabel.getCurrentTextColor());
        choose(category, "Filtrele", "Sıfırla");
        assertEquals(newest, titles(list));
        assertEquals(Color.parseColor("#4D4D4D"), filterLabel.getCurrentTextColor());

        List<String> az = List.of("Eğitim Değerlendirme Anketi", "Etkili İletişim", "Geri Bildirim Verme Sanatı",
                "Liderlik ve İletişim Programı", "Sunum Teknikleri Atölyesi", "Toplantı Yönetimi", "Zamanı Verimli Kullanmak");
        choose(category, "Sırala", "A'dan Z'ye", "Uygula");
        assertEquals(az, titles(list));
        assertEquals(Color.parseColor("#3FB0E8"), ((TextView) category.findViewById(R.id.text_sort)).getCurrentTextColor());
        choose(category, "Sırala", "Sıfırla");
        assertEquals(newest, titles(list));
        assertEquals(Color.parseColor("#4D4D4D"), ((TextView) category.findViewById(R.id.text_sort)).getCurrentTextColor());
    }

    /** Job 4: a row the list draws again for another content shows only that content's look. */
    @Test
    public void aReusedRowShowsOnlyItsOwnContent() {
        server.portal.page(114).remove("image");
        CategoryListActivity category = openCategory("Kişisel Gelişim");
        ListView list = category.findViewById(R.id.listview_page);
        ListAdapter adapter = list.getAdapter();
        // The in-class training: post-dated (washed out), its ribbon and its status "YENİ".
        View row = adapter.getView(1, null, list);
        ImageView thumbnail = row.findViewById(R.id.image_content_list_thumbnail);
        TextView status = row.findViewById(R.id.ribbonCourseStatus);
        assertEquals("YENİ", status.getText().toString());
        // Geri Bildirim Verme Sanatı: no image, no status, not post-dated.
        adapter.getView(0, row, list);
        assertEquals(View.INVISIBLE, thumbnail.getVisibility());
        assertNull(thumbnail.getColorFilter());
        assertEquals(View.GONE, row.findViewById(R.id.image_content_list_ribbon).getVisibility());
        assertEquals("", status.getText().toString());
        assertNull(status.getBackground());
        // Toplantı Yönetimi, a PDF: its image, no duration; then Etkili İletişim, a video: its duration.
        adapter.getView(5, row, list);
        assertEquals(View.VISIBLE, thumbnail.getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.text_content_list_program_time).getVisibility());
        adapter.getView(4, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.text_content_list_program_time).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgContentListTime).getVisibility());
    }
}
