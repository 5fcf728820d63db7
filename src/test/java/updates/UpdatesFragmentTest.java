/*
 * Robolectric tests for the daily-updates screen, each run with a fresh local HTTP server and the
 * picture loader's provider set up. The helper open follows the app's own path: a plain host
 * activity calls SupportUtil.openUpdatesActivity, and the intent it starts is used to build
 * UpdatesActivity. The tests then read that screen's list row by row after idling the main looper.
 * The cases cover updates loaded from the server with paging at the end, a category's article
 * list, bookmark toggling stored in App's database, and the bookmark tab with its confirmed
 * delete.
 */
package updates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.squareup.picasso.PicassoProvider;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import database.AppDatabase;
import letest.ncertbooks.App;
import letest.ncertbooks.DailyUpdateFullDesActivity;
import letest.ncertbooks.NcertMcqActivity;
import letest.ncertbooks.TestServer;
import letest.ncertbooks.model.DailyUpdatesModel;
import letest.ncertbooks.utils.SupportUtil;
import telangana.board.textbooks.R;

@RunWith(RobolectricTestRunner.class)
public class UpdatesFragmentTest {
    private HttpServer server;
    /**
     * The UpdatesActivity built by open, kept so tests can read the intents it starts and its
     * action bar.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // What the picture loader's manifest provider does at app start.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private RecyclerView open(String title, int tab) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SupportUtil.openUpdatesActivity(host, SupportUtil.getDailyUpdateIds(), title, tab);
        // Building from the intent the host really started means the extras set by
        // openUpdatesActivity, not hand-made ones, reach the screen.
        activity = Robolectric.buildActivity(UpdatesActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        return activity.findViewById(R.id.itemsRecyclerView);
    }

    private static View row(RecyclerView list, int position) {
        // Runs posted work first, because findViewHolderForAdapterPosition gives null for a row
        // not yet laid out, and reading itemView would then throw.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static DailyUpdatesModel update(int id, String title) {
        DailyUpdatesModel update = new DailyUpdatesModel();
        update.setId(id);
        update.setCategory_id(27126);
        update.setTitle(title);
        // The last digit of the id picks the day, so ids 21 and 22 get different dates.
        update.setUpdatedAt("2024-06-0" + id % 10);
        return update;
    }

    @Test
    public void latestUpdatesComeFromTheServerAndTheEndLoadsOlderOnes() throws Exception {
        RecyclerView list = open("Updates", 0);
        // At least five rows means the first page has come from the server.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() >= 5);
        View first = row(list, 0);
        assertEquals("Board exam dates announced", ((TextView) first.findViewById(R.id.tv_update_title)).getText().toString());
        assertEquals("2024-05-13", ((TextView) first.findViewById(R.id.tv_update_category)).getText().toString());
        assertEquals("7 views", ((TextView) first.findViewById(R.id.tv_view_count)).getText().toString());
        // Binding the last row asks for more rows; the count then grows to exactly seven, which
        // means two older updates were added.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 7);
        list.scrollToPosition(0);
        row(list, 0).findViewById(R.id.cardview1).performClick();
        // The top row's update has id 17 and category 27131, not the 27126 that update() uses.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(DailyUpdateFullDesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(17, opened.getIntExtra("id", 0));
        assertEquals(27131, opened.getIntExtra("cat_id", 0));
    }

    @Test
    public void anArticleListShowsItsSubCategoriesArticlesAndTheUpdatesTabKeepsToItsOwnCategories() throws Exception {
        // Category 4952's one article sits in its sub-category 49521.
        Intent intent = new Intent(App.getAppContext(), NcertMcqActivity.class).putExtra("cat_id", 4952);
        Activity articles = Robolectric.buildActivity(NcertMcqActivity.class, intent).setup().get();
        RecyclerView articleList = articles.findViewById(R.id.itemsRecyclerView);
        // Exactly one row: only the sub-category's article is shown.
        TestServer.waitFor(() -> articleList.getAdapter().getItemCount() == 1);
        assertEquals("Revision timetable", ((TextView) row(articleList, 0).findViewById(R.id.tv_update_title)).getText().toString());
        RecyclerView list = open("Updates", 0);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() >= 5);
        // The updates tab's first row is the same as in the first test, so the article fetch for
        // 4952 did not leak into it.
        assertEquals("Board exam dates announced", ((TextView) row(list, 0).findViewById(R.id.tv_update_title)).getText().toString());
    }

    @Test
    public void bookmarkIconTogglesTheStoredFavourite() throws Exception {
        RecyclerView list = open("Updates", 0);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() >= 5);
        DailyUpdatesModel stored = new DailyUpdatesModel();
        // Row 1 holds update 16, just below the id-17 update at the top.
        row(list, 1).findViewById(R.id.iv_update_bookmark).performClick();
        // fetchDailyUpdate fills the given model in place; reusing the same model works because
        // each fetch sets fav again.
        App.getInstance().getDatabase().fetchDailyUpdate(stored, 16);
        assertEquals(1, stored.getFav());
        row(list, 1).findViewById(R.id.iv_update_bookmark).performClick();
        App.getInstance().getDatabase().fetchDailyUpdate(stored, 16);
        assertEquals(0, stored.getFav());
    }

    @Test
    public void articleBookmarksShowOnlyBookmarkedOnesAndDeleteAsksFirst() {
        AppDatabase database = App.getInstance().getDatabase();
        // Written straight to the database, so this test needs no server data and no wait.
        database.insertDailyUpdates(Arrays.asList(update(21, "Not bookmarked"), update(22, "Bookmarked")), null);
        // Marks only update 22 as a favourite (fav 1).
        database.updateFav(1, 22);
        RecyclerView list = open("Article Bookmarks", 1);
        assertEquals("Article Bookmarks", ((UpdatesActivity) activity).getSupportActionBar().getTitle());
        // No wait here: the bookmark list is already filled when setup() returns.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("Bookmarked", ((TextView) row.findViewById(R.id.tv_update_title)).getText().toString());
        row.findViewById(R.id.iv_update_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the delete and the adapter change run before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
        DailyUpdatesModel stored = new DailyUpdatesModel();
        database.fetchDailyUpdate(stored, 22);
        // The id staying null shows that no stored row 22 was found to fill the model.
        assertNull(stored.getId());
    }
}
