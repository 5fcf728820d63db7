/*
 * Robolectric tests of the class-preference picker against a local content server that starts
 * before each test. launch decides what to show from the saved selection. With none saved, it
 * shows the picker inside the calling screen; with one saved, it starts UserPreferenceActivity
 * with is_first_open false. tiles waits for the server's three tiles, and tile lays out the list
 * again so that clicks show in the bound views. The tests check the saved selection, which tile
 * looks selected, and what save and back do in each mode.
 */
package letest.ncertbooks.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import letest.ncertbooks.App;
import letest.ncertbooks.TestServer;
import letest.ncertbooks.utils.UserPreferenceManager;
import telangana.board.textbooks.R;

@RunWith(RobolectricTestRunner.class)
public class UserPreferenceActivityTest {

    private HttpServer server;

    @Before
    public void start() throws Exception {
        server = TestServer.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** The tiles once the server's tree has loaded. */
    private static RecyclerView tiles(Activity activity) throws InterruptedException {
        TestServer.waitFor(() -> {
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            // Both checks are needed: the list view is absent until the picker is inflated, and it
            // has no children until the server's data is bound.
            return list != null && list.getChildCount() == 3;
        });
        return activity.findViewById(R.id.recycler_view);
    }

    /** The tile's title after a layout pass has bound the changes. */
    private static TextView tile(RecyclerView list, int position) {
        // measure(0, 0) uses UNSPECIFIED specs, and the fixed 1000 by 1000 layout places all three
        // tiles, so getChildAt finds each position.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list.getChildAt(position).findViewById(R.id.tv_title);
    }

    @Test
    public void firstChoiceIsSavedAndShownSelectedNextTime() throws Exception {
        // Nothing saved: launch shows the choice over the calling screen.
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UserPreferenceActivity.launch(host);
        RecyclerView list = tiles(host);
        assertEquals("Class 10", tile(list, 0).getText());
        host.findViewById(R.id.btn_save).performClick();
        // Saving with nothing chosen only shows this toast and keeps the picker open, which is why
        // btn_save can be clicked again below.
        assertEquals("Please select at least one category.", ShadowToast.getTextOfLatestToast());
        list.getChildAt(1).performClick();
        // A selected tile's title turns white, and the later asserts use this colour to tell
        // selected tiles from unselected ones.
        assertEquals(Color.WHITE, tile(list, 1).getCurrentTextColor());
        host.findViewById(R.id.btn_save).performClick();
        // The save goes through the server, so the wait runs until the picker's views leave the
        // host; the stored entry then carries 5002, the category id of the second tile.
        TestServer.waitFor(() -> host.findViewById(R.id.btn_save) == null);
        assertEquals(5002, UserPreferenceManager.getSelectionList(host).get(0).getCategoryId());

        // Saved: launch opens the screen, which shows the saved tile selected and closes on save.
        UserPreferenceActivity.launch(host);
        // With a selection saved, launch starts a screen instead of drawing over the host, and
        // marks it as not the first open.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertFalse(intent.getBooleanExtra("is_first_open", true));
        UserPreferenceActivity screen = Robolectric.buildActivity(UserPreferenceActivity.class, intent).setup().get();
        list = tiles(screen);
        assertEquals(Color.WHITE, tile(list, 1).getCurrentTextColor());
        assertFalse(Color.WHITE == tile(list, 0).getCurrentTextColor());
        // Outside the first open, save closes the screen, which the wait sees through isFinishing.
        screen.findViewById(R.id.btn_save).performClick();
        TestServer.waitFor(screen::isFinishing);
    }

    @Test
    public void aSaveAnsweredAfterTheFirstOpenClosedLeavesTheHostAlone() throws Exception {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UserPreferenceActivity.launch(host);
        tiles(host).getChildAt(1).performClick();
        host.findViewById(R.id.btn_save).performClick();
        // Back closes the first-open picker while the save sent just before is still waiting for
        // the server.
        host.onBackPressed();
        TestServer.waitFor(() -> UserPreferenceManager.getSelectionList(host) != null);
        // Once the selection is stored, a short sleep and an idle let any leftover posted result
        // reach the host, which must still not be finishing.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(host.isFinishing());
    }

    @Test
    public void backDoesNotCloseTheFirstOpen() {
        Intent intent = new Intent(App.getAppContext(), UserPreferenceActivity.class).putExtra("is_first_open", true);
        UserPreferenceActivity screen = Robolectric.buildActivity(UserPreferenceActivity.class, intent).setup().get();
        // The idle runs the screen's start-up posts before back is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        // In first-open mode back only shows a toast, and the text, including its trailing space,
        // must match exactly.
        assertEquals("Please save preference first. ", ShadowToast.getTextOfLatestToast());
    }
}
