package letest.ncertbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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

    /** Opens the list of catId, checks its fragment and its one test, taps it: the started test's text. */
    private static String openTheTestOf(int catId, Class<? extends Fragment> fragment, String test) throws Exception {
        Intent intent = new Intent(App.getAppContext(), NcertMcqActivity.class).putExtra("cat_id", catId).putExtra("title", "MCQ");
        NcertMcqActivity activity = Robolectric.buildActivity(NcertMcqActivity.class, intent).setup().get();
        assertTrue(fragment.isInstance(activity.getSupportFragmentManager().findFragmentById(com.adssdk.R.id.content)));
        RecyclerView list = activity.findViewById(R.id.itemsRecyclerView);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.layout(0, 0, 480, 800);
        assertEquals(test, ((TextView) list.getChildAt(0).findViewById(R.id.tv_mcq_title)).getText().toString());
        list.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(catId, started.getIntExtra("cat_id", 0));
        return started.getStringExtra("screen");
    }

    @Test
    public void mcqListsStartPracticeSetsUntimedAndExamListsWithTheServersTime() throws Exception {
        HttpServer server = TestServer.start();
        assertTrue(openTheTestOf(1001, McqListFragment.class, "Practice Set 1").contains(", 0 min)"));
        assertTrue(openTheTestOf(4549, ExamListFragment.class, "Mathematics Paper 2023").contains(", 45 min)"));
        server.stop(0);
    }
}
