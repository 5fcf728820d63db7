/*
 * Tests the screen between a mock-test tile and the test itself. With the "data" extra true it
 * offers Individual, Group and All; with it false it offers three levels, each with its own time.
 * Every test starts its own TestServer, whose question data the downloads rely on. intent builds
 * the extras the screen reads and is shared with SelectCategoryActivityTest. startedTest taps a
 * view and waits for the next started activity, because a tap may first download the questions.
 */
package letest.ncertbooks.mcq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import letest.ncertbooks.App;
import letest.ncertbooks.McqApplication;
import letest.ncertbooks.TestServer;
import letest.ncertbooks.model.CategoryProperty;
import telangana.board.textbooks.R;

@RunWith(RobolectricTestRunner.class)
public class MCQIntermediateActivityTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * The CategoryProperty carries the same id as cat_id and the default host, matching what a
     * mock-test tile sends.
     */
    static Intent intent(Class<?> screen, boolean data, int catId) {
        CategoryProperty property = new CategoryProperty();
        property.setId(catId);
        property.setHost(McqApplication.DEFAULT_HOST);
        return new Intent(App.getAppContext(), screen).putExtra("data", data).putExtra("cat_id", catId)
                .putExtra("title", "Mock Test").putExtra("cat_property", property);
    }

    private static MCQIntermediateActivity open(boolean data, int catId) {
        return Robolectric.buildActivity(MCQIntermediateActivity.class, intent(MCQIntermediateActivity.class, data, catId)).setup().get();
    }

    /** Taps the view and waits for the screen it starts. */
    static Intent startedTest(Activity activity, View tapped) throws Exception {
        tapped.performClick();
        return TestServer.waitForStarted(activity);
    }

    @Test
    public void individualAndGroupChooseCategoriesAndAllStartsTheWholeCategory() throws Exception {
        MCQIntermediateActivity activity = open(true, 4742);
        assertEquals("Individual", ((TextView) activity.findViewById(R.id.tv_mcq_one)).getText().toString());
        assertEquals("All", ((TextView) activity.findViewById(R.id.tv_mcq_three)).getText().toString());
        // Individual opens the category picker with data false, meaning single choice, while Group
        // passes true, meaning multi-select.
        Intent single = startedTest(activity, activity.findViewById(R.id.ll_one));
        assertEquals(SelectCategoryActivity.class.getName(), single.getComponent().getClassName());
        assertFalse(single.getBooleanExtra("data", true));
        assertTrue(startedTest(activity, activity.findViewById(R.id.ll_two)).getBooleanExtra("data", false));
        // All starts the test directly with a query for the whole category. The screen extra
        // reports the downloaded set, here 3 questions and 0 min, and the chooser finishes after
        // starting the test.
        Intent test = startedTest(activity, activity.findViewById(R.id.ll_three));
        assertEquals("cat_id=4742", test.getStringExtra("query"));
        assertTrue(test.getStringExtra("screen").contains("(3 questions, 0 min)"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachLevelStartsTheTestWithItsTime() throws Exception {
        // These arrays run in parallel: row i, its label, and "label minutes" for that level.
        int[] rows = {R.id.ll_one, R.id.ll_two, R.id.ll_three};
        int[] labels = {R.id.tv_mcq_one, R.id.tv_mcq_two, R.id.tv_mcq_three};
        String[] levels = {"Beginner 20", "Intermediate 15", "Advanced 10"};
        for (int i = 0; i < rows.length; i++) {
            // A new screen is opened for each level, so an earlier tap leaves no state behind.
            MCQIntermediateActivity activity = open(false, 4742);
            String[] level = levels[i].split(" ");
            assertEquals(level[0], ((TextView) activity.findViewById(labels[i])).getText().toString());
            // For example, tapping Beginner must start a test whose screen text contains ", 20
            // min)".
            assertTrue(startedTest(activity, activity.findViewById(rows[i])).getStringExtra("screen").contains(", " + level[1] + " min)"));
        }
    }

    @Test
    public void aFailedDownloadSaysError() throws Exception {
        open(false, 4556).findViewById(R.id.ll_one).performClick(); // the server holds no questions of 4556
        // The toast appears only after the failed download finishes, so it is polled for instead
        // of asserted at once.
        TestServer.waitFor(() -> "Error , Please try later".equals(ShadowToast.getTextOfLatestToast()));
    }
}
