/*
 * Robolectric tests drive HomeDashboard through its bottom tabs, drawer, options menu, back key,
 * disclaimer banner and search, checking the title, the fragment in the content container, started
 * intents and toasts. setUp starts a local HTTP server from TestServer before building a fully
 * set-up activity, and tearDown stops it. The helpers read the title, name the shown fragment,
 * select a tab and then idle the main looper so the fragment change is committed, and fire a
 * drawer item and return what it started. Anything loaded from the server is polled with
 * TestServer.waitFor, because those loads finish off the main thread.
 */
package letest.ncertbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import telangana.board.textbooks.R;

@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {
    /**
     * Started before the activity is built so loads made during its creation reach it; it is
     * stopped with no delay after each test.
     */
    private HttpServer server;
    private HomeDashboard dashboard;

    @Before
    public void setUp() throws Exception {
        // The order matters: setup() runs the activity's create and resume steps, so the server
        // has to be listening before the activity is built.
        server = TestServer.start();
        // Picasso.get() takes its context from this provider, so the provider must exist before
        // the activity loads any image.
        Robolectric.setupContentProvider(PicassoProvider.class); // the board images
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the views and the first fragment are in place once this returns.
        dashboard = Robolectric.buildActivity(HomeDashboard.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String title() {
        // The title view comes from com.adssdk's resources, not from the app's R.
        return ((TextView) dashboard.findViewById(com.adssdk.R.id.tv_title)).getText().toString();
    }

    private String shownFragment() {
        // Returns the class name so tests can compare it as a string; if no fragment is in the
        // content container, this throws a NullPointerException.
        return dashboard.getSupportFragmentManager().findFragmentById(com.adssdk.R.id.content).getClass().getName();
    }

    private void selectTab(int id) {
        // Selecting an item fires the tab listener, but the fragment transaction it starts is
        // posted, so the looper has to be idled before any assertion.
        dashboard.bottomNavigation.setSelectedItemId(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent drawerItem(int id) {
        Menu menu = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu();
        // Calls the listener directly instead of clicking the drawer. getNextStartedActivity also
        // removes the intent from the queue, so each call sees only what its own item started, or
        // null if nothing was started.
        dashboard.onNavigationItemSelected(menu.findItem(id));
        return shadowOf(dashboard).getNextStartedActivity();
    }

    @Test
    public void tabsShowTheirScreenAndTitle() {
        assertEquals("Home", title());
        assertEquals("letest.ncertbooks.fragments.HomeFragment", shownFragment());
        // These three arrays run in parallel: tabs[i] must show titles[i] and screens[i]. The last
        // entry goes back to Home, which shows that reselecting it brings the first screen back.
        int[] tabs = {R.id.app_navigation_update, R.id.navigation_board_result, R.id.navigation_books, R.id.navigation_home};
        String[] titles = {"Updates", "Board Result", "Ref Book", "Home"};
        String[] screens = {"updates.UpdatesFragment", "letest.ncertbooks.fragments.BoardResultFragment",
                "letest.ncertbooks.fragments.SolutionFragment", "letest.ncertbooks.fragments.HomeFragment"};
        for (int i = 0; i < tabs.length; i++) {
            selectTab(tabs[i]);
            assertEquals(titles[i], title());
            assertEquals(screens[i], shownFragment());
        }
        // The Notes tab does not swap the fragment; it starts ClassesActivity instead, with
        // langids 16583 and booktype "Solution".
        selectTab(R.id.navigation_notes);
        Intent notes = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("letest.ncertbooks.ClassesActivity", notes.getComponent().getClassName());
        assertEquals(16583, notes.getIntExtra("langids", 0));
        assertEquals("Solution", notes.getStringExtra("booktype"));
    }

    @Test
    public void drawerAndOptionsItemsOpenTheirScreens() {
        // Each drawerItem call takes one intent off the queue, so these checks depend on running
        // one item at a time.
        assertEquals(Intent.ACTION_CHOOSER, drawerItem(R.id.nav_share).getAction());
        assertEquals("market://details?id=" + dashboard.getPackageName(), drawerItem(R.id.nav_rate_us).getDataString());
        assertTrue(drawerItem(R.id.nav_more_apps).getDataString().startsWith("market://search?q=pub:"));
        assertEquals(BrowserActivity.class.getName(), drawerItem(R.id.privacy_policy).getComponent().getClassName());
        assertEquals("com.pdfviewer.PDFViewerActivity", drawerItem(R.id.nav_downloaded_books).getComponent().getClassName());
        assertEquals("com.pdfviewer.PDFViewerActivity", drawerItem(R.id.nav_bookmark_pdf).getComponent().getClassName());
        assertEquals("market://details?id=" + dashboard.getPackageName(), drawerItem(R.id.nav_update).getDataString());
        // Only checks that some activity was started for this item.
        assertNotNull(drawerItem(R.id.nav_bookmark));
        assertEquals("com.mcq.activity.MCQScreenActivity", drawerItem(R.id.nav_bookmark_que).getComponent().getClassName());
        assertEquals("letest.ncertbooks.history.HistoryActivity", drawerItem(R.id.nav_leader_history).getComponent().getClassName());
        // With no user logged in, this item starts nothing and shows a toast instead.
        assertNull(drawerItem(R.id.nav_leader_performance));
        assertEquals("Please login first.", ShadowToast.getTextOfLatestToast());

        // RoboMenuItem is a fake that carries only the id, which is all that onOptionsItemSelected
        // reads here.
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(dashboard).getNextStartedActivity().getAction());
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.action_rateUs));
        assertEquals(Intent.ACTION_VIEW, shadowOf(dashboard).getNextStartedActivity().getAction());
    }

    @Test
    public void updateItemShowsOnlyWhenTheConfigNamesANewerVersion() throws Exception {
        // The server's config names version 2; the app is version 1.
        TestServer.waitFor(() -> App.getInstance().getConfigManager().isConfigLoaded());
        // The menu is read only after the config has loaded, because the update item's visibility
        // is decided from it.
        Menu menu = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu();
        assertTrue(menu.findItem(R.id.nav_update).isVisible());
        // isNewerVersion returns false when latestVersionCode equals the current code, when the
        // key is missing, and when the config is null.
        assertFalse(BaseDashboardActivity.isNewerVersion(new JSONObject("{\"latestVersionCode\":1}"), 1));
        assertFalse(BaseDashboardActivity.isNewerVersion(new JSONObject("{}"), 1));
        assertFalse(BaseDashboardActivity.isNewerVersion(null, 1));
    }

    @Test
    public void secondBackWithinTwoSecondsLeaves() {
        // The first press only shows the toast and opens the window. Idling for 2100 ms lets that
        // two-second window run out, so the next press again counts as a first press, and only the
        // third press, inside the new window, finishes the activity.
        dashboard.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(dashboard.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        dashboard.onBackPressed();
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void disclaimerInfoOpensTheDialogAndCloseHidesItForTheProcess() {
        // Clicking the info icon opens a dialog, and the close icon hides the banner.
        dashboard.findViewById(R.id.iv_disclaimer_govt_info).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        dashboard.findViewById(R.id.iv_disclaimer_govt_close).performClick();
        assertEquals(View.GONE, dashboard.findViewById(R.id.rl_disclaimer_govt).getVisibility());
        // A second instance built in the same test also starts with the banner hidden, so the
        // closed state outlives a single activity.
        HomeDashboard next = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        assertEquals(View.GONE, next.findViewById(R.id.rl_disclaimer_govt).getVisibility());
    }

    @Test
    public void homeDesignFollowsTheTabsAndOpensSearch() {
        dashboard.findViewById(R.id.iv_drawer).performClick();
        // The drawer opens through posted animation steps, and one second of idling lets them run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        drawer.computeScroll(); // nothing is drawn here, so the slide is stepped by hand
        assertTrue(drawer.isDrawerVisible(GravityCompat.START));
        dashboard.findViewById(R.id.iv_rate_us).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(dashboard).getNextStartedActivity().getAction());
        dashboard.findViewById(R.id.iv_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(dashboard).getNextStartedActivity().getAction());

        android.view.ViewGroup bottomBar = dashboard.findViewById(R.id.layout_bottom_bar);
        assertEquals(5, bottomBar.getChildCount()); // one graphic slot a bottom item
        // The graphic slot follows the selection: slot 0 is shown on Home, and selecting Board
        // Result hides slot 0 and shows slot 2.
        assertEquals(View.VISIBLE, bottomBar.getChildAt(0).getVisibility());
        selectTab(R.id.navigation_board_result);
        assertEquals(View.INVISIBLE, bottomBar.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, bottomBar.getChildAt(2).getVisibility());

        selectTab(R.id.app_navigation_update);
        // The search bar appears on the Updates tab; each iv_search click toggles the et_search
        // field between visible and gone.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.search_view).getVisibility());
        View search = dashboard.findViewById(com.ytplayer.R.id.et_search);
        dashboard.findViewById(R.id.iv_search).performClick();
        assertEquals(View.VISIBLE, search.getVisibility());
        dashboard.findViewById(R.id.iv_search).performClick();
        assertEquals(View.GONE, search.getVisibility());
    }

    @Test
    public void searchOnTheUpdatesTabShowsTheUpdatesWhoseTitleHoldsTheText() throws Exception {
        selectTab(R.id.app_navigation_update);
        RecyclerView list = dashboard.findViewById(R.id.itemsRecyclerView);
        // The updates arrive from the server page by page, so the test waits until at least five
        // are listed.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() >= 5);
        int shown = list.getAdapter().getItemCount(); // older pages may still come in
        dashboard.findViewById(R.id.iv_search).performClick();
        ((SearchView) dashboard.findViewById(com.ytplayer.R.id.et_search)).setQuery("ANNOUNCED", true);
        assertEquals(2, list.getAdapter().getItemCount());
        // A RecyclerView binds view holders only during layout, so
        // findViewHolderForAdapterPosition would return null without this call.
        list.layout(0, 0, 480, 800);
        assertEquals("Summer camp announced",
                ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_update_title)).getText().toString());
        dashboard.findViewById(R.id.iv_search).performClick(); // clears the text
        // The count is compared with >= rather than ==, because pages that arrived after the count
        // was taken raise it.
        assertTrue(list.getAdapter().getItemCount() >= shown);
    }
}
