/*
 * Robolectric test of the board results fragment, hosted in a plain FragmentActivity and run
 * against a local content server. Once the fragment has loaded two boards from the server, the
 * test taps a board and a fixed entry in rv_main and reads board_category_id from each
 * ContentActivity intent. It then removes the active network to check that a tap shows a toast and
 * starts nothing. item measures the list at an exact 1080 by 1920 size, so child views exist
 * before one is read.
 */
package letest.ncertbooks.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import letest.ncertbooks.TestServer;
import letest.ncertbooks.result.ContentActivity;
import telangana.board.textbooks.R;

@RunWith(RobolectricTestRunner.class)
public class BoardResultFragmentTest {

    private static View item(RecyclerView list, int position) {
        // Exact specs give the list a real size; at zero size no child would be laid out, and
        // getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    @Test
    public void boardsAndFixedEntriesOpenTheirResultPages() throws Exception {
        // Android starts the library's provider with the app; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class);
        HttpServer server = TestServer.start();
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, BoardResultFragment.newInstance()).commitNow();
            RecyclerView boards = activity.findViewById(R.id.rv_boards);
            // The boards come from the server off the main thread, so the wait idles the looper
            // until both are bound.
            TestServer.waitFor(() -> boards.getAdapter().getItemCount() == 2);

            assertEquals("CBSE", ((TextView) item(boards, 1).findViewById(R.id.item_cat_tv)).getText().toString());
            item(boards, 1).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
            // The board at position 1, titled CBSE, opens category 302, and the first fixed entry
            // in rv_main opens 303.
            assertEquals(302, intent.getIntExtra("board_category_id", 0));
            item(activity.findViewById(R.id.rv_main), 0).performClick();
            assertEquals(303, shadowOf(activity).getNextStartedActivity().getIntExtra("board_category_id", 0));

            // The fragment's connectivity check reads a null active network as offline.
            shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            item(boards, 0).performClick();
            assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            // Stopping in finally keeps a failed assert from leaving the server running.
            server.stop(0);
        }
    }
}
