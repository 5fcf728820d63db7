/*
 * Tests the sub-category picker of mock test 4742. In single mode, tapping a category starts its
 * test. In multi mode, the marked categories are collected and each submit sends them as an IN
 * clause. A failed load shows the empty state, and toString formats the IN list. open reuses
 * MCQIntermediateActivityTest.intent and waits for the adapter, which appears only once categories
 * have loaded, then lays out the list so its children exist.
 */
package letest.ncertbooks.mcq.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import letest.ncertbooks.TestServer;
import telangana.board.textbooks.R;

@RunWith(RobolectricTestRunner.class)
public class SelectCategoryActivityTest {
    private HttpServer server;
    /**
     * Set by open, so each test can reach the activity it built.
     */
    private SelectCategoryActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Opens the categories of mock test 4742 and waits for them. */
    private RecyclerView open(boolean multiSelect) throws Exception {
        activity = Robolectric.buildActivity(SelectCategoryActivity.class,
                MCQIntermediateActivityTest.intent(SelectCategoryActivity.class, multiSelect, 4742)).setup().get();
        RecyclerView list = activity.findViewById(R.id.itemsRecyclerView);
        TestServer.waitFor(() -> list.getAdapter() != null);
        // The RecyclerView has no children until it is laid out. Since nothing is scrolled,
        // getChildAt(i) is adapter position i.
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void aSingleTapStartsTheTestOfThatCategory() throws Exception {
        RecyclerView list = open(false);
        assertEquals("Algebra", ((TextView) list.getChildAt(1).findViewById(R.id.tv_mcq_title)).getText().toString());
        // A single tap yields a one-element IN list holding that row's sub-category id.
        assertEquals("sub_cat_id IN (4802)", MCQIntermediateActivityTest.startedTest(activity, list.getChildAt(1)).getStringExtra("query"));
    }

    @Test
    public void multiSelectSubmitsTheCategoriesMarkedAtEachSubmit() throws Exception {
        RecyclerView list = open(true);
        // Submitting with nothing marked only shows a toast.
        activity.findViewById(R.id.bt_submit).performClick();
        assertEquals("Please select Category", ShadowToast.getTextOfLatestToast());
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        // The wait is on the second checkbox, the last one tapped; by then both marks are applied.
        TestServer.waitFor(() -> ((CheckBox) list.getChildAt(1).findViewById(R.id.cb_mcq_item)).isChecked());
        // The ids appear in the order the rows were marked.
        assertEquals("sub_cat_id IN (4801,4802)",
                MCQIntermediateActivityTest.startedTest(activity, activity.findViewById(R.id.bt_submit)).getStringExtra("query"));
        // A submit whose download fails, then one with 4801 unmarked.
        server.stop(0);
        // With the server stopped, the submit's download fails and shows the error toast, and the
        // marks must survive it.
        activity.findViewById(R.id.bt_submit).performClick();
        TestServer.waitFor(() -> "Error , Please try later".equals(ShadowToast.getTextOfLatestToast()));
        // The new server is stored in the field, so tearDown stops the one that is running at the
        // end.
        server = TestServer.start();
        list.getChildAt(0).performClick();
        TestServer.waitFor(() -> !((CheckBox) list.getChildAt(0).findViewById(R.id.cb_mcq_item)).isChecked());
        // Only 4802 is left: each submit sends the marks current at that moment, not those of an
        // earlier submit.
        assertEquals("sub_cat_id IN (4802)",
                MCQIntermediateActivityTest.startedTest(activity, activity.findViewById(R.id.bt_submit)).getStringExtra("query"));
    }

    @Test
    public void aFailedLoadShowsTheEmptyState() throws Exception {
        // Stopping the server before the activity is built makes its first load fail.
        server.stop(0);
        activity = Robolectric.buildActivity(SelectCategoryActivity.class,
                MCQIntermediateActivityTest.intent(SelectCategoryActivity.class, true, 4742)).setup().get();
        TextView noData = activity.findViewById(com.mcq.R.id.tv_no_data);
        TestServer.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("No data", noData.getText().toString());
        // With no categories to choose, the submit button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.bt_submit).getVisibility());
    }

    @Test
    public void theInListIsBuiltInOrder() {
        // A plain instance is used with no lifecycle run. Elements are joined by commas without
        // spaces and wrapped in parentheses, in array order; null gives "null" and an empty array
        // gives "()".
        SelectCategoryActivity activity = new SelectCategoryActivity();
        assertEquals("null", activity.toString(null));
        assertEquals("()", activity.toString(new Object[0]));
        assertEquals("(4)", activity.toString(new Object[]{4}));
        assertEquals("(4,9)", activity.toString(new Object[]{4, 9}));
    }
}
