/*
 * A Robolectric test of MainActivity: the quote pager fills from the server and loads older quotes
 * when the last page is reached, and a tile and a drawer item start their screens. The server is
 * stopped once paging is done, because the clicks after that only start activities.
 */
package letest.ncertbooks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import telangana.board.textbooks.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void quotesPageWithOlderOnesAtTheEndAndTilesAndDrawerOpenTheirScreens() throws Exception {
        HttpServer server = TestServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        // The first page of five and, chained to it, the next five.
        TestServer.waitFor(() -> pager.getAdapter().getCount() == 10);
        // iv_next moves the pager forward by one page.
        activity.findViewById(R.id.iv_next).performClick();
        assertEquals(1, pager.getCurrentItem());
        // Jumping to the last page, index 9 of the 10, loads older quotes onto the end, and the
        // count grows to 12.
        pager.setCurrentItem(9, false);
        TestServer.waitFor(() -> pager.getAdapter().getCount() == 12);
        server.stop(0);

        // The NCERT tile opens ClassesActivity with booktype "NCERT Books".
        activity.findViewById(R.id.ll_ncert_book).performClick();
        Intent books = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassesActivity.class.getName(), books.getComponent().getClassName());
        assertEquals("NCERT Books", books.getStringExtra("booktype"));
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.privacy_policy));
        assertEquals(BrowserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
