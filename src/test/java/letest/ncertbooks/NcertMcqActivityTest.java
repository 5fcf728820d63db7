/*
 * Robolectric tests of NcertMcqActivity, which, depending on its extras, shows an article list
 * with a bookmark filter or a list of tests in a fragment chosen by the category. list idles the
 * main looper before finding the RecyclerView, so results posted from the server are applied
 * before they are read. Each test starts its own server and stops it in a finally block.
 */
package letest.ncertbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import letest.ncertbooks.fragments.ExamListFragment;
import letest.ncertbooks.fragments.McqListFragment;
import telangana.board.textbooks.R;

@RunWith(RobolectricTestRunner.class)
public class NcertMcqActivityTest {

    private static RecyclerView list(NcertMcqActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.itemsRecyclerView);
    }

    @Test
    public void articleListShowsTheCategorysArticlesAndTheBookmarkItemSwitchesToBookmarked() throws Exception {
        HttpServer server = TestServer.start();
        // The article rows load images through Picasso, which needs this provider.
        Robolectric.setupContentProvider(PicassoProvider.class);
        try {
            // Type 8 with category 4951 gives the article list.
            Intent intent = new Intent(App.getAppContext(), NcertMcqActivity.class).putExtra("type", 8).putExtra("cat_id", 4951);
            NcertMcqActivity activity = Robolectric.buildActivity(NcertMcqActivity.class, intent).setup().get();
            TestServer.waitFor(() -> list(activity).getAdapter().getItemCount() == 2);
            RecyclerView.ViewHolder second = list(activity).findViewHolderForAdapterPosition(1);
            assertEquals("How to prepare for board exams", ((TextView) second.itemView.findViewById(R.id.tv_update_title)).getText().toString());
            // After the second article is bookmarked, action_fav switches to bookmarked articles
            // only (1 row) and a second press shows all of them again (2 rows).
            second.itemView.findViewById(R.id.iv_update_bookmark).performClick();
            shadowOf(activity).clickMenuItem(R.id.action_fav);
            assertEquals(1, list(activity).getAdapter().getItemCount());
            shadowOf(activity).clickMenuItem(R.id.action_fav);
            assertEquals(2, list(activity).getAdapter().getItemCount());
        } finally {
            server.stop(0);
        }
    }

    /** Opens the list of catId, checks its fragment and its one test, taps it: the started test's text, once its questions are in. */
    private static String openTheTestOf(int catId, Class<? extends Fragment> fragment, String test) throws Exception {
        // No "type" extra is given here, so the fragment is picked from the category alone:
        // McqListFragment for 1001 and ExamListFragment for 4549.
        Intent intent = new Intent(App.getAppContext(), NcertMcqActivity.class).putExtra("cat_id", catId).putExtra("title", "MCQ");
        NcertMcqActivity activity = Robolectric.buildActivity(NcertMcqActivity.class, intent).setup().get();
        assertTrue(fragment.isInstance(activity.getSupportFragmentManager().findFragmentById(com.adssdk.R.id.content)));
        TestServer.waitFor(() -> list(activity).getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder row = list(activity).findViewHolderForAdapterPosition(0);
        assertEquals(test, ((TextView) row.itemView.findViewById(R.id.tv_mcq_title)).getText().toString());
        row.itemView.performClick();
        // Questions are fetched before the test starts, so the intent is waited for; it carries
        // the same cat_id that was opened.
        Intent started = TestServer.waitForStarted(activity);
        assertEquals(catId, started.getIntExtra("cat_id", 0));
        return started.getStringExtra("screen");
    }

    @Test
    public void mcqListsStartPracticeSetsUntimedAndExamListsWithTheServersTime() throws Exception {
        HttpServer server = TestServer.start();
        try {
            // The server holds 2 questions of category 1001 (the Ref Book's MCQ tile) and 1 of 4549.
            assertTrue(openTheTestOf(1001, McqListFragment.class, "Practice Set 1").endsWith("(2 questions, 0 min)"));
            // The practice set ends with 0 min, while the exam takes its 45 min from the server.
            assertTrue(openTheTestOf(4549, ExamListFragment.class, "Mathematics Paper 2023").endsWith("(1 questions, 45 min)"));
        } finally {
            server.stop(0);
        }
    }
}
