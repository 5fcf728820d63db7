/*
 * Robolectric tests of MCQTestListActivity, which takes a CategoryBean in its "title" extra, lists
 * that category's tests from the server, opens a test once its questions are fetched, and opens
 * ResultListActivity from the menu. Without the extra it shows an error toast and finishes.
 */
package letest.ncertbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import letest.ncertbooks.model.CategoryBean;
import telangana.board.textbooks.R;

@RunWith(RobolectricTestRunner.class)
public class MCQTestListActivityTest {

    @Test
    public void listsTheTestsOfTheCategoryATapOpensOneWithItsQuestionsAndTheMenuOpensItsResults() throws Exception {
        HttpServer server = TestServer.start();
        CategoryBean category = new CategoryBean();
        category.setId(1101);
        category.setTitle("Physics");
        // The category goes in as a Serializable under the "title" key, not as a plain string.
        Intent intent = new Intent(App.getAppContext(), MCQTestListActivity.class).putExtra("title", category);
        MCQTestListActivity activity = Robolectric.buildActivity(MCQTestListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.itemsRecyclerView);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.layout(0, 0, 480, 800);
        assertEquals("Motion Test 1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_mcq_title)).getText().toString());
        // Sub-category 1101's one question is stored under its grand category 1001.
        list.getChildAt(0).performClick();
        // A tap fetches the questions before starting the test, so waitForStarted polls for the
        // intent. The screen text ends with the count and the minutes: 1 question and 10 min.
        assertTrue(TestServer.waitForStarted(activity).getStringExtra("screen").endsWith("(1 questions, 10 min)"));
        // Stopping the server here makes the next tap's fetch fail, so it shows the error toast
        // instead of starting a test.
        server.stop(0);
        list.getChildAt(0).performClick();
        TestServer.waitFor(() -> "Error , Please try later".equals(ShadowToast.getTextOfLatestToast()));
        // The results screen receives the same category under "data".
        shadowOf(activity).clickMenuItem(R.id.action_result);
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultListActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(1101, ((CategoryBean) results.getSerializableExtra("data")).getId());
    }

    @Test
    public void withoutACategoryItSaysErrorAndCloses() {
        // Built with no intent extras, so no category is present.
        MCQTestListActivity activity = Robolectric.buildActivity(MCQTestListActivity.class).setup().get();
        assertEquals("Error, please try later.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
