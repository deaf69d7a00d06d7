/*
 * Robolectric tests of search. search taps a screen's toolbar search button and, given a keyword,
 * types it and sends the keyboard's search action. results checks that the search screen finished
 * and returns the result list that was opened. Results load page by page as the list is scrolled,
 * with a separate view when nothing matches. The search history keeps the latest five keywords,
 * newest first, and a keyword too short to search is not kept.
 */
package com.sysabex.akademim;

import static com.sysabex.akademim.MainScreenTest.scroll;
import static com.sysabex.akademim.MainScreenTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.List;

/** Job 5: search with its history, results page by page, and the no-result view. */
public class SearchTest extends AppTestBase {

    /** Taps the search button of a screen's toolbar and types the keyword into the search screen. */
    private static AramaActivity search(Activity from, String keyword) {
        from.findViewById(R.id.imagebutton_search).performClick();
        AramaActivity search = (AramaActivity) Host.next();
        // A null keyword only opens the search screen, as done to read its history.
        if (keyword != null) {
            EditText field = search.findViewById(R.id.edittext_arama);
            field.setText(keyword);
            // The IME search action submits the keyword the same way the keyboard's search key
            // does.
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        return search;
    }

    private static AramaSonucuListActivity results(AramaActivity search) {
        // A search that went through finishes the search screen before showing its results.
        assertTrue(search.isFinishing());
        AramaSonucuListActivity results = (AramaSonucuListActivity) Host.next();
        Host.settle();
        return results;
    }

    private static String history(AramaActivity search) {
        return Host.texts(search.findViewById(R.id.listview_arama));
    }

    @Test
    public void searchResultsPageUpToTheLast() {
        MainActivity main = signIn();
        Host.settle();
        ListView list = results(search(main, "er")).findViewById(R.id.listview_page);
        // Two scrolls to the bottom load the later pages, which add up to 32 titles for "er".
        scroll(list, true);
        scroll(list, true);
        assertEquals(32, titles(list).size());
    }

    @Test
    public void searchKeepsTheLastFiveAndPagesItsResults() {
        MainActivity main = signIn();
        Host.settle();
        AramaActivity search = search(main, "J");
        // The one-letter "J" is refused: the screen stays open and starts nothing.
        assertFalse(search.isFinishing());
        assertNull(shadowOf(search).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.edittext_arama)).setText("temel kavramlar");
        ((EditText) search.findViewById(R.id.edittext_arama)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AramaSonucuListActivity results = results(search);
        assertEquals("temel kavramlar", ((TextView) results.findViewById(R.id.text_toolbar_title)).getText().toString());
        ListView list = results.findViewById(R.id.listview_page);
        assertEquals(15, titles(list).size());
        scroll(list, true);
        // 15 titles on the first page; one scroll adds the last 3, for 18.
        assertEquals(18, titles(list).size());

        results = results(search(results, "İLETİŞİM"));
        // The upper-case "İLETİŞİM" matches titles written in mixed case.
        assertEquals(List.of("Liderlik ve İletişim Programı", "Etkili İletişim"), titles(results.findViewById(R.id.listview_page)));
        for (String keyword : new String[] {"java", "veri", "satış"}) {
            results = results(search(results, keyword));
        }
        // Six keywords have now been searched: temel kavramlar, İLETİŞİM, java, veri, satış and
        // kuantum.
        results = results(search(results, "kuantum"));
        assertEquals(View.VISIBLE, results.findViewById(R.id.relative_no_result).getVisibility());
        assertEquals("Aramanızla eşleşen içerik bulunamadı.", Host.texts(results.findViewById(R.id.relative_no_result)).replace(" |", ""));

        search = search(results, null);
        Host.settle();
        // Only the latest five remain, newest first. The oldest, temel kavramlar, is dropped, and
        // the refused "J" was never kept.
        assertEquals("kuantum | satış | veri | java | İLETİŞİM |", history(search));
        ListView rows = search.findViewById(R.id.listview_arama);
        // Row 2 is veri; its delete button removes only that keyword.
        rows.getChildAt(2).findViewById(R.id.imagebutton_delete).performClick();
        Host.settle();
        assertEquals("kuantum | satış | java | İLETİŞİM |", history(search));
        // After the deletion row 2 is java, and tapping the row fills the field with its keyword.
        rows.getChildAt(2).findViewById(R.id.linear_list_item).performClick();
        assertEquals("java", ((EditText) search.findViewById(R.id.edittext_arama)).getText().toString());
        search.finish();
        // A new search screen, opened from the main screen, shows the same history, so the
        // deletion is kept after the screen finishes.
        assertEquals("kuantum | satış | java | İLETİŞİM |", history(search(main, null)));
    }
}
