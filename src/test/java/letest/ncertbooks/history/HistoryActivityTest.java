/*
 * Tests the history screen: its open counter, clear-all, the type filter menu items and the search
 * box, and how they combine. Rows come either from HistoryManager.saveHistory or from a list
 * written directly under the "history" key through ListMaintainer. item builds a
 * HistoryModelResponse, and titles reads the titles of the rows in adapter order. The activity
 * fills its list asynchronously, so each change of list is awaited with TestServer.waitFor before
 * anything is asserted.
 */
package letest.ncertbooks.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.model.HistoryModelResponse;
import com.helper.util.ListMaintainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import letest.ncertbooks.App;
import letest.ncertbooks.DailyUpdateFullDesActivity;
import letest.ncertbooks.TestServer;
import letest.ncertbooks.model.DailyUpdatesModel;
import telangana.board.textbooks.R;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    private static HistoryModelResponse item(int id, int type, String title) {
        HistoryModelResponse item = new HistoryModelResponse();
        item.setId(id);
        item.setItemType(type);
        item.setTitle(title);
        return item;
    }

    /**
     * Idling the main looper first lets pending adapter changes bind the rows.
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so this helper
     * works only on lists short enough to fit on screen.
     */
    private static String titles(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each title is followed by ';', so "A;B;" shows both the order and the count of rows.
            titles.append(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_history_title)).getText()).append(';');
        }
        return titles.toString();
    }

    @Test
    public void readArticleIsListedCountedWhenOpenedAgainAndClearAllEmptiesTheList() throws Exception {
        DailyUpdatesModel update = new DailyUpdatesModel();
        update.setId(11);
        update.setTitle("Syllabus revised");
        // The article is saved with category id 27126, which the row later passes on as cat_id
        // when it opens the article.
        HistoryManager.getInstance(App.getAppContext()).saveHistory(update, 27126);
        ActivityController<HistoryActivity> controller = Robolectric.buildActivity(HistoryActivity.class).setup();
        HistoryActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // An article saved once starts with a count of one.
        assertEquals("Opened: 1", ((TextView) row.findViewById(R.id.tv_history_count)).getText().toString());
        row.performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(DailyUpdateFullDesActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(27126, article.getIntExtra("cat_id", 0));
        // Pausing and resuming the screen, then running the main looper 600 ms ahead, lets the
        // list show the count raised by the click above.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The view holder is looked up again because the reload may have rebound or replaced the
        // row's view.
        row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Opened: 2", ((TextView) row.findViewById(R.id.tv_history_count)).getText().toString());
        // Clear all empties the adapter at once, with no wait, and shows the empty-state layout.
        shadowOf(activity).clickMenuItem(R.id.menu_clear_all);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_data).getVisibility());
    }

    @Test
    public void typeFilterAndSearchApplyTogether() throws Exception {
        // Types: 2 for both textbooks, 5 and 3 for the others. The show_pdf filter keeps the two
        // type-2 rows, and "MATHS" then leaves one. Show all with the query still set gives the
        // three Maths rows, and "physics" gives none.
        List<HistoryModelResponse> saved = new ArrayList<>();
        saved.add(item(1, 2, "Maths textbook"));
        saved.add(item(2, 5, "Maths exam news"));
        saved.add(item(3, 2, "Science textbook"));
        saved.add(item(4, 3, "Maths quiz"));
        // Written under the key the activity reads, so these rows appear without going through
        // HistoryManager.
        ListMaintainer.saveList(App.getAppContext(), "history", saved);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 4);
        shadowOf(activity).clickMenuItem(R.id.menu_show_pdf);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Maths textbook;Science textbook;", titles(list));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.app_bar_search).getActionView();
        // The upper-case query still matches "Maths", so search ignores case. The type filter
        // stays in force, which leaves one row.
        search.setQuery("MATHS", false);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Maths textbook;", titles(list));
        shadowOf(activity).clickMenuItem(R.id.menu_show_all);
        // Changing the type filter keeps the search query, so the three Maths titles remain.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 3);
        search.setQuery("physics", false);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_data).getVisibility());

        // A row removed from a filtered list is the one gone when the filter changes.
        search.setQuery("", false);
        // The query is cleared first so that only the type filter narrows the list.
        shadowOf(activity).clickMenuItem(R.id.menu_show_pdf);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Maths textbook;Science textbook;", titles(list));
        // Position 1 of the filtered list is "Science textbook". The three rows left after showing
        // all prove the delete removed that item, not position 1 of the full list ("Maths exam
        // news").
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_history_delete).performClick();
        shadowOf(activity).clickMenuItem(R.id.menu_show_all);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Maths textbook;Maths exam news;Maths quiz;", titles(list));
    }
}
