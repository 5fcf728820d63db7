/*
 * Robolectric tests of MCQSubjectActivity, which lists the subjects under a category id: the
 * server's list replaces the rows stored in the database, a tap opens MCQScreenActivity, offline
 * it shows the stored rows, and an empty answer shows No Data. setUp starts the server, loads the
 * app config from the base URL in AppPreferences plus "get-app-config" and waits for it, then
 * stores one subject, 1100 "Stored subject", under category 1001, which is the id the first two
 * tests open. row measures and lays out the list so its children exist before one is read.
 */
package letest.ncertbooks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mcq.activity.MCQScreenActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import letest.ncertbooks.model.CategoryBean;
import letest.ncertbooks.utils.pref.AppPreferences;
import telangana.board.textbooks.R;

@RunWith(RobolectricTestRunner.class)
public class MCQSubjectActivityTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        App app = App.getInstance();
        // The activity opens only after this wait, so the config is already loaded when it starts.
        app.getConfigManager().loadConfig(AppPreferences.getBaseUrl(app) + "get-app-config", null);
        TestServer.waitFor(() -> app.getConfigManager().isConfigLoaded());
        CategoryBean stored = new CategoryBean();
        stored.setId(1100);
        stored.setTitle("Stored subject");
        app.getDatabase().insertCategories(Collections.singletonList(stored), 1001);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private MCQSubjectActivity open(int catId) {
        Intent intent = new Intent(App.getAppContext(), MCQSubjectActivity.class).putExtra("cat_id", catId).putExtra("title", "MCQ");
        return Robolectric.buildActivity(MCQSubjectActivity.class, intent).setup().get();
    }

    private static String row(MCQSubjectActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.itemsRecyclerView);
        // Without measure and layout a RecyclerView has no child views. getChildAt indexes the
        // laid-out children, so it matches adapter positions only while every row fits in 480 by
        // 800.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_mcq_title)).getText().toString();
    }

    @Test
    public void serverSubjectsReplaceTheStoredOnesAndATapOpensTheCategory() throws Exception {
        MCQSubjectActivity activity = open(1001);
        RecyclerView list = activity.findViewById(R.id.itemsRecyclerView);
        // There is one stored row, so two rows with Physics first show that the server's list has
        // replaced it rather than been added to it.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && "Physics".equals(row(activity, 0)));
        list.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MCQScreenActivity.class.getName(), started.getComponent().getClassName());
        // The second row opens category 1102, and its screen text is passed along under "screen".
        assertEquals(1102, started.getIntExtra("cat_id", 0));
        assertEquals("Category on translater_host_2", started.getStringExtra("screen"));

        // A later refresh changes the shown list only on the main thread.
        List<CategoryBean> refreshed = new ArrayList<>(MCQSubjectActivity.getCategories(activity));
        CategoryBean biology = new CategoryBean();
        biology.setId(1103);
        biology.setTitle("Biology");
        refreshed.add(biology);
        // The refresh is handed over, and the looper idled, while this thread holds the database's
        // monitor. The count stays at 2 after TestServer.waitForPosted and becomes 3 only after
        // the next idle, which shows that the list is changed by a post to the main thread, not by
        // the calling thread.
        synchronized (App.getInstance().getDatabase()) {
            MCQSubjectActivity.showCategories(activity, refreshed);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TestServer.waitForPosted();
        assertEquals(2, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void offlineShowsTheStoredSubjectsAndTheNoInternetMessage() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity treat the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        MCQSubjectActivity activity = open(1001);
        TextView noData = activity.findViewById(com.mcq.R.id.tv_no_data);
        // The message and the adapter are set at separate moments, so each one is waited for
        // before the first row is read.
        TestServer.waitFor(() -> "No internet connection.".contentEquals(noData.getText()));
        TestServer.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.itemsRecyclerView)).getAdapter() != null);
        assertEquals("Stored subject", row(activity, 0));
    }

    @Test
    public void anEmptyServerAnswerShowsNoData() throws Exception {
        // The server answers category 4549 with an empty list. The wait needs both the text and
        // isShown, because the view may already hold its text while it is hidden.
        TextView noData = open(4549).findViewById(com.mcq.R.id.tv_no_data);
        TestServer.waitFor(() -> "No Data".contentEquals(noData.getText()) && noData.isShown());
    }
}
