/*
 * Robolectric tests that run NetworkUtil against the local HTTP server that TestServer starts
 * before each test and stops after it. Every callback adds to the shared results list. Each test
 * waits in TestServer.waitFor until that list is non-empty, then checks both what the callback got
 * and what App's database holds. The cases cover important content that gets stored, a
 * sub-category tree whose children arrive in a set order, and a failing fetch that stores nothing.
 */
package letest.ncertbooks.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import letest.ncertbooks.App;
import letest.ncertbooks.TestServer;
import letest.ncertbooks.model.ClassModel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {
    private HttpServer server;
    /**
     * JUnit makes a new instance for each test method, so every test starts with an empty list and
     * one test's output can't end another's wait.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void importantContentIsStoredAndReturned() throws Exception {
        NetworkUtil.fetchContentImportantID(201, (success, text) -> results.add(success + text));
        TestServer.waitFor(() -> !results.isEmpty());
        String description = App.getInstance().getDatabase().getDescriptionById(201);
        assertTrue(description.contains("Exam timetable"));
        // The callback gets success true followed by exactly the text that was stored.
        assertEquals("true" + description, results.get(0));
    }

    @Test
    public void subCategoriesOfTheHostsNodeComeRanked() throws Exception {
        new NetworkUtil(RuntimeEnvironment.getApplication()).getSubCategoriesTree("video_host", 7001, new AppCallback.SubCatCallback() {
            @Override
            public void onDataRefreshFromServer(boolean isDataSyncedWithServer) {
            }

            @Override
            public void onSuccess(ArrayList<ClassModel> result, ClassModel extra) {
                results.add(extra.getId());
                for (ClassModel model : result) {
                    // Records each child id in the order given and adds "h" when the child scrolls
                    // horizontally, so 7011h marks the only horizontal child and 7013 ranks ahead
                    // of 7011.
                    results.add(model.getId() + (model.getProperty() != null && model.getProperty().isUiScrollHorizontal() ? "h" : ""));
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A failure also makes results non-empty, so the wait ends and the comparison
                // below fails.
                results.add(e);
            }
        });
        TestServer.waitFor(() -> !results.isEmpty());
        assertEquals("[7001, 7013, 7011h, 7012]", results.toString());
    }

    @Test
    public void serverErrorReachesTheFailurePath() throws Exception {
        NetworkUtil.fetchContentImportantID(999, (success, text) -> results.add(success));
        TestServer.waitFor(() -> !results.isEmpty());
        assertFalse((Boolean) results.get(0));
        // Nothing was stored for 999, which getDescriptionById reports as an empty string.
        assertEquals("", App.getInstance().getDatabase().getDescriptionById(999));
    }
}
