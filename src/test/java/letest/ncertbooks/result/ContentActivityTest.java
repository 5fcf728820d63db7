/*
 * Tests the board content screen opened with board_category_id. It fetches an item from the
 * server, shows a toolbar title, a heading and an HTML body in a WebView, and sets up up to two
 * link buttons. Each link's type decides what happens: the in-app browser, an outside ACTION_VIEW
 * intent, or a toast when the link is empty. open waits until the WebView has been given data, and
 * page reads that data through the WebView's shadow. A missing id and a failed fetch followed by a
 * refresh are covered too.
 */
package letest.ncertbooks.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import letest.ncertbooks.App;
import letest.ncertbooks.BrowserActivity;
import letest.ncertbooks.TestServer;
import server.ContentServer;
import telangana.board.textbooks.R;

@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {

    /**
     * Reassigned in the refresh test, so tearDown stops whichever server is running at the end.
     */
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static ContentActivity open(int id) throws InterruptedException {
        Intent intent = new Intent(App.getAppContext(), ContentActivity.class).putExtra("board_category_id", id);
        ContentActivity activity = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        // loadDataWithBaseURL is used for both fetched content and the failure message, so this
        // wait ends on either outcome.
        TestServer.waitFor(() -> shadowOf((WebView) activity.findViewById(R.id.tvDesc)).getLastLoadDataWithBaseURL() != null);
        return activity;
    }

    private static String page(ContentActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.tvDesc)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void showsTheBoardContentAndOpensOtherLinkTypesInTheApp() throws Exception {
        ContentActivity activity = open(301);
        assertEquals("Results 2024", activity.getSupportActionBar().getTitle().toString());
        assertEquals("SSC Results", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // Day mode (the default) paints black text on white.
        assertTrue(page(activity).contains("body{color: #000000; background-color: #FFFFFF}</style></head><body><p>SSC results"));
        // Item 301 has one link: the first card is shown in its colour, and the second card stays
        // hidden.
        CardView button = activity.findViewById(R.id.cvButton1);
        assertEquals("Check result", ((TextView) activity.findViewById(R.id.tvButton1)).getText().toString());
        assertEquals(Color.parseColor("#00C3D8"), button.getCardBackgroundColor().getDefaultColor());
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cvButton2).getVisibility());

        // This link's type opens BrowserActivity and passes the link as the url extra.
        button.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://localhost:8082/api/v7/get-boards", intent.getStringExtra("url"));
    }

    @Test
    public void linkTypeOneOpensTheBrowserAndAnEmptyLinkWaitsForTheResult() throws Exception {
        ContentActivity activity = open(303);
        // Item 303's first link opens an outside view intent with the link as its data. Its second
        // link is empty, so it only shows a toast.
        activity.findViewById(R.id.cvButton1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://localhost:8082/uploads/results/ssc.html", intent.getDataString());
        activity.findViewById(R.id.cvButton2).performClick();
        assertEquals("This Link will be active when Result Declare.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedFetchShowsNoDataFoundAndRefreshFetchesAgain() throws Exception {
        // The port is kept so the server can come back where the screen's base URL still points.
        int port = server.getAddress().getPort();
        server.stop(0);
        ContentActivity activity = open(302);
        assertTrue(page(activity).contains("No Data Found"));
        // ContentServer.start is given the old port, so the refresh reaches the same address that
        // failed before.
        server = ContentServer.start(port);
        // The refresh menu item runs the fetch again on the same screen; its id comes from
        // com.mcq's R.
        shadowOf(activity).clickMenuItem(com.mcq.R.id.action_refresh);
        TestServer.waitFor(() -> page(activity).contains("Results will be declared soon."));
    }

    @Test
    public void withoutAnIdSaysTargetNotDefinedAndCloses() {
        // Built without extras, the screen shows a toast and finishes during setup.
        ContentActivity activity = Robolectric.buildActivity(ContentActivity.class).setup().get();
        assertEquals("Target not define.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
