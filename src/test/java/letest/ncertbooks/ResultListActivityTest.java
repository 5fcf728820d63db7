/*
 * Robolectric tests of the screen that lists stored results for one category. open builds the
 * screen with a CategoryBean under the extra "data", and store inserts a results row straight into
 * the app database, so a test can seed rows before the screen opens or while it is open. The first
 * test also checks timing: after a resume the reloaded rows stay off the shown list until the main
 * looper runs.
 */
package letest.ncertbooks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import database.AppDatabase;
import letest.ncertbooks.model.CategoryBean;
import telangana.board.textbooks.R;

@RunWith(RobolectricTestRunner.class)
public class ResultListActivityTest {

    /**
     * The title set here is what each row shows as its heading, so the list test expects this same
     * title on row 0; setup() runs create, start and resume.
     */
    private static ActivityController<ResultListActivity> open(int catId) {
        CategoryBean category = new CategoryBean();
        category.setId(catId);
        category.setTitle("Physics");
        Intent intent = new Intent(App.getAppContext(), ResultListActivity.class).putExtra("data", category);
        return Robolectric.buildActivity(ResultListActivity.class, intent).setup();
    }

    private static void store(int catId) {
        ContentValues values = new ContentValues();
        values.put(AppDatabase.COLUMN_CAT_ID, catId);
        // The score is built from the id, so a row for category 12 reads 12/20 and the test can
        // tell which category's row is shown.
        values.put(AppDatabase.COLUMN_SCORE, catId + "/20");
        values.put(AppDatabase.COLUMN_TIME, "2024-05-01");
        App.getInstance().getDatabase().getWritableDatabase().insert(AppDatabase.TABLE_RESULTS, null, values);
    }

    @Test
    public void listsTheResultsStoredForTheCategory() throws Exception {
        store(12);
        store(13);
        ActivityController<ResultListActivity> screen = open(12);
        RecyclerView list = screen.get().findViewById(R.id.itemsRecyclerView);
        // Loading runs off the main thread, so the wait idles the looper until the adapter has
        // rows; only the row for 12 belongs to the opened category, so the count is 1 and not 2.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Without a layout pass the list has no child views, and getChildAt(0) would return null.
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Physics", ((TextView) list.getChildAt(0).findViewById(R.id.tv_mcq_title)).getText().toString());
        assertEquals("Score: 12/20   2024-05-01", ((TextView) list.getChildAt(0).findViewById(R.id.tv_mcq_sub)).getText().toString());

        // The reload on resume changes the shown list only on the main thread.
        store(12);
        // pause().resume() starts the reload, and the looper is idled while this test holds the
        // database object's monitor.
        synchronized (App.getInstance().getDatabase()) {
            screen.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // waitForPosted returns once the reload has posted work without running it, so the adapter
        // still shows one row; the idle after it runs the post, and the second stored row for 12
        // brings the count to 2.
        TestServer.waitForPosted();
        assertEquals(1, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void noStoredResultShowsTheNoDataText() throws Exception {
        // No row is stored here, so once the empty load ends the no-data view from com.mcq turns
        // visible; the wait fails after ten seconds if it never does.
        View noData = open(12).get().findViewById(com.mcq.R.id.tv_no_data);
        TestServer.waitFor(() -> noData.getVisibility() == View.VISIBLE);
    }
}
