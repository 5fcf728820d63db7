/*
 * Tests the Ref Book fragment: its three-column grid, the default section shown while the server
 * can't be reached, and the caching of the server's list for later offline starts. It also tests
 * how handleItemClick routes a HomeBeanData, first by type and then by id. Every test gets a fresh
 * TestServer from setUp, which tearDown stops. serverDown points the stored base URL at a port
 * with nothing listening, so the fragment's fetch fails. showRefBook builds a new host and
 * fragment on each call and keeps the fragment for the click tests.
 */
package letest.ncertbooks.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import letest.ncertbooks.TestServer;
import letest.ncertbooks.activity.SectionClassActivity;
import letest.ncertbooks.model.HomeBeanData;
import letest.ncertbooks.utils.pref.AppPreferences;
import telangana.board.textbooks.R;

@RunWith(RobolectricTestRunner.class)
public class SolutionFragmentTest {
    private HttpServer server;
    /**
     * Set by showRefBook; handleItemClick is always called on the fragment shown last.
     */
    private SolutionFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** The Ref Book tab as the dashboard shows it; its grid. */
    private RecyclerView showRefBook() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = SolutionFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.requireView().findViewById(R.id.recycler_view);
    }

    private void serverDown() {
        // Nothing listens on port 1, so every request the fragment makes to this base URL fails.
        AppPreferences.setBaseUrl(RuntimeEnvironment.getApplication(), "http://localhost:1/api/v7/");
    }

    @Test
    public void defaultSectionUntilTheServersIsCachedInThreeColumnsAndTilesOpen() throws Exception {
        // The working base URL is saved first so it can be restored halfway through the test.
        String baseUrl = AppPreferences.getBaseUrl(RuntimeEnvironment.getApplication());
        serverDown();
        RecyclerView grid = showRefBook();
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Six items is the default section, which the grid shows when the fetch fails.
        TestServer.waitFor(() -> grid.getAdapter().getItemCount() == 6);

        AppPreferences.setBaseUrl(RuntimeEnvironment.getApplication(), baseUrl);
        RecyclerView refreshed = showRefBook();
        // Seven items is the server's list, so this wait proves the fetch succeeded.
        TestServer.waitFor(() -> refreshed.getAdapter().getItemCount() == 7);
        // Measuring and laying out the grid creates its view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        refreshed.measure(0, 0);
        refreshed.layout(0, 0, 480, 2000);
        refreshed.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(SectionClassActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // With the server down again, a fresh fragment still shows seven items, which can only
        // come from the list cached after the earlier successful fetch.
        serverDown();
        RecyclerView cached = showRefBook();
        TestServer.waitFor(() -> cached.getAdapter().getItemCount() == 7);
    }

    @Test
    public void tapsRouteByTypeThenId() {
        showRefBook();
        // Each pair maps "id,type" to the expected activity class. Names without the com. prefix
        // are completed under letest.ncertbooks, so "BooksActivity" is expected as
        // letest.ncertbooks.BooksActivity. The several type-0 routes differ only by id.
        String[][] routes = {{"7001,1007", "VideoListActivity"}, {"6093,50", "ChemstryDPPActivity"},
                {"1001,39", "NcertMcqActivity"}, {"2121,1005", "NewSubjectsActivity"},
                {"1101,1039", "com.mcq.activity.MCQScreenActivity"}, {"997,0", "activity.SectionClassActivity"},
                {"1466,0", "BooksActivity"}, {"3838,0", "SubjectsActivity"}, {"2120,0", "ClassesActivity"},
                {"42695,0", "ClassesDynamicActivity"}};
        for (String[] route : routes) {
            String[] item = route[0].split(",");
            fragment.handleItemClick(fragment.requireActivity(), fragment.requireView(), new Gson().fromJson(
                    "{id:" + item[0] + ",type:" + item[1] + ",title:'T'}", HomeBeanData.class));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            String expected = route[1].startsWith("com.") ? route[1] : "letest.ncertbooks." + route[1];
            // The route's "id,type" is the assertion message, so a failure names the tile that
            // routed wrongly.
            assertEquals(route[0], expected, next.getComponent().getClassName());
        }
        // A type-7 tile whose id is not a mock-test category only shows a toast. The assertNull
        // also shows that the loop consumed exactly one started intent per route.
        fragment.handleItemClick(fragment.requireActivity(), fragment.requireView(), new Gson().fromJson(
                "{id:1,type:7}", HomeBeanData.class));
        assertEquals("Invalid Mock Test", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
