/*
 * Exercises the category screens (video list, sub-category tree, category grid and chemistry DPP
 * tiles) against the local server, reading their lists and following the intents their taps start.
 * titles lays a RecyclerView out at a fixed 1080x1920 so its children exist, then reads one text
 * view from each. tap clicks one of those children and returns the intent it starts. One test runs
 * its own server with a crafted tree to check sorting and splitting, and another recreates each
 * screen to check that its list fragment is not added twice.
 */
package letest.ncertbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import letest.ncertbooks.utils.pref.AppPreferences;
import telangana.board.textbooks.R;

@RunWith(RobolectricTestRunner.class)
public class CategoryScreensTest {

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static <T extends Activity> T open(Class<T> type, Intent extras) {
        // The extras are copied into an intent aimed at the class, so the screen gets a component
        // as it would when started normally.
        return Robolectric.buildActivity(type, new Intent(App.getAppContext(), type).putExtras(extras)).setup().get();
    }

    /** The fragments in the screen's content once it is recreated, as on a rotation. */
    private static long listsAfterRecreate(Class<? extends FragmentActivity> type, Intent extras) {
        ActivityController<? extends FragmentActivity> screen = Robolectric.buildActivity(type, new Intent(App.getAppContext(), type).putExtras(extras)).setup();
        // Running the main looper applies any fragment transaction posted during setup, so the
        // fragment exists before recreation saves state.
        shadowOf(Looper.getMainLooper()).idle();
        // recreate saves state, destroys the activity and builds a new one, as a rotation does.
        // The fragment manager then restores the fragments that were already added.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Only fragments in the ads SDK's content container are counted. A count of 2 would mean
        // the recreated screen added a new list on top of the restored one.
        return screen.get().getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == com.adssdk.R.id.content).count();
    }

    @Test
    public void recreatedScreensKeepOneList() {
        assertEquals(1, listsAfterRecreate(VideoListActivity.class, new Intent().putExtra("cat_id", 7001).putExtra("host_type", "video_host")));
        assertEquals(1, listsAfterRecreate(SubCategoryTreeActivity.class, new Intent().putExtra("cat_id", 7013).putExtra("host_type", "video_host")));
        assertEquals(1, listsAfterRecreate(ChemstryDPPActivity.class, new Intent().putExtra("langids", 6093).putExtra("tag_download", "DPP")));
        assertEquals(1, listsAfterRecreate(BooksActivity.class, new Intent().putExtra("subjectId", 21211).putExtra("tag_download", "Maths")));
    }

    /** Lays the list out and gives the texts of its tiles' title views. */
    private static List<String> titles(Activity activity, int listId, int titleId) throws Exception {
        // The items come from the server, so the wait lasts until the list, its adapter and at
        // least one item all exist.
        TestServer.waitFor(() -> activity.findViewById(listId) != null && ((RecyclerView) activity.findViewById(listId)).getAdapter() != null
                && ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount() > 0);
        RecyclerView list = activity.findViewById(listId);
        // Without a measure and layout pass the RecyclerView creates no child views. The fixed
        // height limits how many tiles get made, so a long list is only partly read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The index i counts laid-out children. It matches adapter positions only because the
            // list has not been scrolled.
            titles.add(((TextView) list.getChildAt(i).findViewById(titleId)).getText().toString());
        }
        return titles;
    }

    /** Taps the tile and waits for the screen it starts. */
    private static Intent tap(Activity activity, int listId, int position) throws Exception {
        ((RecyclerView) activity.findViewById(listId)).getChildAt(position).performClick();
        // Returns the intent of the screen the tap starts, once one has been started.
        return TestServer.waitForStarted(activity);
    }

    @Test
    public void videoListSplitsTheChildrenAndATapOpensTheirTree() throws Exception {
        Activity activity = open(VideoListActivity.class, new Intent().putExtra("cat_id", 7001)
                .putExtra("host_type", "video_host").putExtra("title", "Video Lectures"));
        // The children are split over two lists: Geometry and Algebra go to itemsRecyclerView2,
        // while Featured goes to itemsRecyclerView.
        assertEquals("[Geometry, Algebra]", titles(activity, R.id.itemsRecyclerView2, R.id.tv_class_text).toString());
        assertEquals("[Featured]", titles(activity, R.id.itemsRecyclerView, R.id.tv_class_text).toString());
        assertEquals("Video Lectures", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The screen shows the title in its own tv_title view and has no support action bar.
        assertNull(((AppCompatActivity) activity).getSupportActionBar()); // its own title bar only
        // Position 0 of the second list is Geometry, whose id 7013 and the host type are passed on
        // to the tree.
        Intent tree = tap(activity, R.id.itemsRecyclerView2, 0);
        assertEquals(SubCategoryTreeActivity.class.getName(), tree.getComponent().getClassName());
        assertEquals(7013, tree.getIntExtra("cat_id", 0));
        assertEquals("Geometry", tree.getStringExtra("title"));
        assertEquals("video_host", tree.getStringExtra("host_type"));
    }

    @Test
    public void videoListSortsEachListByRankingAndSplitsByProperty() throws Exception {
        // Port 0 lets the system choose a free port. This server is separate from the one
        // TestServer started.
        HttpServer fake = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        byte[] tree = ("{\"parent\":{\"id\":1},\"children\":[{\"id\":2,\"title\":\"C\",\"ranking\":3},"
                + "{\"id\":3,\"title\":\"H2\",\"ranking\":2,\"property\":{\"uiScrollHorizontal\":true}},{\"id\":4,\"title\":\"B\",\"ranking\":2},"
                + "{\"id\":5,\"title\":\"A\",\"ranking\":1,\"property\":{}},{\"id\":6,\"title\":\"H1\",\"ranking\":-1,"
                + "\"property\":{\"uiScrollHorizontal\":true}},{\"id\":7,\"title\":\"B2\",\"ranking\":2}]}").getBytes();
        // Every path gets the same JSON, and its length is given in the headers before the body is
        // written.
        fake.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, tree.length);
            exchange.getResponseBody().write(tree);
            exchange.close();
        });
        fake.start();
        // Pointing the base URL at this server makes the screen read the crafted tree instead of
        // the test server's.
        AppPreferences.setBaseUrl(App.getAppContext(), "http://localhost:" + fake.getAddress().getPort() + "/api/v7/");
        Activity activity = open(VideoListActivity.class, new Intent().putExtra("cat_id", 1).putExtra("host_type", "h"));
        // Children without uiScrollHorizontal true go here, sorted by ascending ranking: C(3),
        // B(2), A(1, empty property) and B2(2) give A, B, B2, C. B (id 4) before B2 (id 7) at
        // equal ranking shows that ties keep the server's order. An empty property counts as not
        // horizontal.
        assertEquals("[A, B, B2, C]", titles(activity, R.id.itemsRecyclerView2, R.id.tv_class_text).toString());
        // The children flagged horizontal also sort by ranking, so H1 with -1 comes before H2 with
        // 2.
        assertEquals("[H1, H2]", titles(activity, R.id.itemsRecyclerView, R.id.tv_class_text).toString());
        fake.stop(0);
    }

    @Test
    public void subCategoryTreeOpensTheNextLevelTheDescriptionOrTheBooks() throws Exception {
        Activity activity = open(SubCategoryTreeActivity.class, new Intent().putExtra("cat_id", 7013)
                .putExtra("title", "Geometry").putExtra("host_type", "video_host"));
        // The three tiles lead to three different kinds of screen, checked one per tap below.
        assertEquals("[Triangles, Circles Notes, Constructions]", titles(activity, R.id.rv_categories, R.id.tv_class_text).toString());
        Intent level = tap(activity, R.id.rv_categories, 0);
        assertEquals(SubCategoryTreeActivity.class.getName(), level.getComponent().getClassName());
        // The first tile opens another level of the tree for its own id.
        assertEquals(70131, level.getIntExtra("cat_id", 0));
        Intent description = tap(activity, R.id.rv_categories, 1);
        // The second tile opens a description screen and passes its id under "id", not "cat_id".
        assertEquals(ImportantInfoDesActivity.class.getName(), description.getComponent().getClassName());
        assertEquals(70132, description.getIntExtra("id", 0));
        Intent books = tap(activity, R.id.rv_categories, 2);
        assertEquals(BooksActivity.class.getName(), books.getComponent().getClassName());
        assertEquals(70133, books.getIntExtra("subjectId", 0));
        // The tag is built from the screen's title extra and the tapped tile's title, joined with
        // "->".
        assertEquals("Geometry->Constructions", books.getStringExtra("tag_download"));
    }

    @Test
    public void categoryGridListsTheChildrenAndOpensTheNextGridOrTheBooks() throws Exception {
        Activity activity = open(SubCatActivity.class, new Intent().putExtra("cat_id", 2120).putExtra("title", "English Medium")
                .putExtra("host_type", "translater_host").putExtra("tag_download", "English Medium").putExtra("is_grid_view", false));
        assertEquals("[Class X, Class IX]", titles(activity, R.id.rv_categories, R.id.item_cat_tv).toString());
        // With is_grid_view false the list gets a layout manager that is not a GridLayoutManager.
        assertFalse(((RecyclerView) activity.findViewById(R.id.rv_categories)).getLayoutManager() instanceof GridLayoutManager);
        Intent grid = tap(activity, R.id.rv_categories, 0);
        assertEquals(SubCatActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals(2121, grid.getIntExtra("cat_id", 0));
        // The tag of the next grid grows by the tapped class: "English Medium" becomes "English
        // Medium->Class X".
        assertEquals("English Medium->Class X", grid.getStringExtra("tag_download"));
        // Class IX opens the books directly, so a tile can lead to either a grid or a book list.
        Intent books = tap(activity, R.id.rv_categories, 1);
        assertEquals(BooksActivity.class.getName(), books.getComponent().getClassName());
        assertEquals(2122, books.getIntExtra("subjectId", 0));
    }

    @Test
    public void dppTilesOpenTheChemistryClasses() throws Exception {
        Activity activity = open(ChemstryDPPActivity.class, new Intent().putExtra("langids", 6093)
                .putExtra("title", "Chemistry DPP").putExtra("tag_download", "Chemistry DPP"));
        activity.findViewById(R.id.ll_home_DPP_1_2).performClick();
        Intent classes = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassesActivity.class.getName(), classes.getComponent().getClassName());
        // The middle tile maps to langids 6097, and its tag grows with the tile's subject.
        assertEquals(6097, classes.getIntExtra("langids", 0));
        assertEquals("Chemistry DPP->Chemistry Organic", classes.getStringExtra("tag_download"));
        for (int tile : new int[]{R.id.ll_home_DPP_1_1, R.id.ll_home_DPP_1_2, R.id.ll_home_DPP_1_3}) {
            activity.findViewById(tile).performClick();
            // Each tile's started intent is built into a real ClassesActivity. Screens.open is
            // used because the intent already names its class.
            Activity shown = Screens.open(ClassesActivity.class, shadowOf(activity).getNextStartedActivity());
            assertEquals("[Class XI]", titles(shown, R.id.recycler_view, R.id.tv_class_text).toString());
        }
    }

    @Test
    public void videoListOfACategoryWithoutChildrenSaysNoData() throws Exception {
        Activity activity = open(VideoListActivity.class, new Intent().putExtra("cat_id", 7012).putExtra("host_type", "video_host"));
        // The no-data view's id comes from the com.mcq resources.
        TextView noData = activity.findViewById(com.mcq.R.id.tv_no_data);
        // The text alone is not enough: the view must also be shown, because it could hold the
        // text while its container is hidden.
        TestServer.waitFor(() -> "No Data".contentEquals(noData.getText()) && noData.isShown());
    }
}
