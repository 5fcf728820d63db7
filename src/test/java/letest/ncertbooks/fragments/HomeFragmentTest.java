/*
 * Robolectric tests of the home tiles on the dashboard, checked against HomeListData, which
 * supplies both the tile order and each tile's publisher name. The first test taps the first tile,
 * then scrolls to the model papers tile and taps it, then moves the first tile to third place
 * through its move dialog. The second test taps every tile in turn and opens the screen each tap
 * starts through Screens. It then waits until that screen lists something from the local server.
 */
package letest.ncertbooks.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import letest.ncertbooks.HomeDashboard;
import letest.ncertbooks.Screens;
import letest.ncertbooks.TestServer;
import letest.ncertbooks.ViewTexts;
import letest.ncertbooks.utils.HomeListData;
import telangana.board.textbooks.R;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private static String name(RecyclerView tiles, int position) {
        // A name may span lines in the tile, so newlines become spaces before it is compared with
        // the name HomeListData holds.
        return ((TextView) tiles.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_publisher_name))
                .getText().toString().replace("\n", " ");
    }

    private static String nameOf(int id) {
        return HomeListData.getFullHomedata().get(id).getPublisherName();
    }

    @Test
    public void tilesOpenTheirClassesAndMoveToTheChosenPlace() throws Exception {
        HttpServer server = TestServer.start();
        HomeDashboard dashboard = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        RecyclerView tiles = dashboard.findViewById(R.id.recycler_view);
        // Tiles follow the order of getHomeIdsArrayList, so position 0 shows the first id and
        // opens ClassesActivity with that id under langids.
        int first = HomeListData.getHomeIdsArrayList().get(0);
        assertEquals(nameOf(first), name(tiles, 0));

        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent classes = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("letest.ncertbooks.ClassesActivity", classes.getComponent().getClassName());
        assertEquals(first, classes.getIntExtra("langids", 0));

        int modelPapers = HomeListData.getHomeIdsArrayList().indexOf(HomeListData.MODEL_PAPERS);
        // Scrolling and then idling the looper binds the model papers tile;
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        tiles.scrollToPosition(modelPapers);
        shadowOf(Looper.getMainLooper()).idle();
        tiles.findViewHolderForAdapterPosition(modelPapers).itemView.performClick();
        assertEquals("letest.ncertbooks.ClassesDynamicActivity",
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        tiles.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The tile's move icon opens a dialog of target places, and the option is then found by
        // its exact text in the dialog's view tree.
        tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_position_move).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // "Make it 3" moves the first tile to the third place.
        ViewTexts.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Make it 3st").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Moving the first tile to place 3 shifts the two tiles after it up, so the former second
        // tile is now at position 0, and the dialog has closed.
        assertEquals(nameOf(first), name(tiles, 2));
        assertEquals(nameOf(HomeListData.getHomeIdsArrayList().get(1)), name(tiles, 0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        server.stop(0);
    }

    @Test
    public void everyTileFindsItsClasses() throws Exception {
        HttpServer server = TestServer.start();
        HomeDashboard dashboard = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        RecyclerView tiles = dashboard.findViewById(R.id.recycler_view);
        // Each tile is scrolled into view and bound before its click, and each click's intent is
        // popped, so every pass sees only its own start.
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            tiles.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            tiles.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent intent = shadowOf(dashboard).getNextStartedActivity();
            // The class named by the intent is loaded by reflection, so every target screen opens
            // the same way without a type known here; the wait fails after ten seconds if a
            // screen's recycler_view never gets rows.
            Activity classes = Screens.open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            TestServer.waitFor(() -> Screens.count(classes) > 0);
        }
        server.stop(0);
    }
}
