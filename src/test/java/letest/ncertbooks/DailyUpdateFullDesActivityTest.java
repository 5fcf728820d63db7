/*
 * Checks the full daily-update screen. An update missing from the local database is fetched from
 * the test server, then shown with its title, date, view count and HTML body and recorded in
 * history. View counts kept locally for stored updates go out with the next fetch. A stored update
 * shows without the server, and its links route to the download screen or the browser. When
 * offline with no stored copy, the screen shows a toast and closes. Each test opens the screen
 * through open with an update id and category 27126.
 */
package letest.ncertbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.helper.model.HistoryModelResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.squareup.picasso.PicassoProvider;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import letest.ncertbooks.history.HistoryManager;
import letest.ncertbooks.model.DailyUpdatesModel;
import telangana.board.textbooks.R;

@RunWith(RobolectricTestRunner.class)
public class DailyUpdateFullDesActivityTest {

    @Before
    public void setUp() {
        // What the picture loader's manifest provider does at app start.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private static DailyUpdateFullDesActivity open(int id, int catId) {
        Intent intent = new Intent(App.getAppContext(), DailyUpdateFullDesActivity.class).putExtra("id", id).putExtra("cat_id", catId);
        return Robolectric.buildActivity(DailyUpdateFullDesActivity.class, intent).setup().get();
    }

    @Test
    public void updateMissingLocallyIsFetchedShownCountedOnceAndRecorded() throws Exception {
        // The server is started inside the tests that need it, since the last two need none. The
        // finally block stops it even when an assertion fails.
        HttpServer server = TestServer.start();
        try {
            DailyUpdateFullDesActivity activity = open(12, 27126);
            CollapsingToolbarLayout toolbar = activity.findViewById(R.id.collapsing_toolbar);
            // The title is set only after the fetch returns, so waiting on it marks that the fetch
            // is done.
            TestServer.waitFor(() -> toolbar.getTitle() != null);
            assertEquals("Model papers released", toolbar.getTitle().toString());
            assertEquals("2024-05-03", ((TextView) activity.findViewById(R.id.tv_date)).getText().toString());
            // The server had 4 views; this read is the fifth, and the reload does not count again.
            assertEquals("5 views", ((TextView) activity.findViewById(R.id.tv_view_count)).getText().toString());
            // The body is loaded as data with a base URL. The test reads the HTML the screen
            // built, which puts its style block ahead of the body.
            String html = shadowOf((WebView) activity.findViewById(R.id.tv_full_des)).getLastLoadDataWithBaseURL().data;
            assertTrue(html.contains("color: #000; background-color: #FFF}</style></head><body><p>New model papers are available.</p>"));
            // The default of "[]" makes this pass both when nothing is stored and when an empty
            // list is stored. Either way, no view is left queued locally for this read.
            assertEquals("[]", App.getContext().getSharedPreferences("app_stats", Context.MODE_PRIVATE).getString("article_stats", "[]"));
            List<HistoryModelResponse> history = new ArrayList<>();
            // The callback collects whatever history comes back. onFailure adds nothing, so on a
            // failure the wait below does not end.
            HistoryManager.getInstance(activity).fetchHistory(true, new com.helper.callback.Response.Callback<List<HistoryModelResponse>>() {
                public void onSuccess(List<HistoryModelResponse> response) {
                    history.addAll(response);
                }

                public void onFailure(Exception e) {
                }
            });
            TestServer.waitFor(() -> !history.isEmpty());
            assertEquals("Model papers released", history.get(0).getTitle());
            // Tapping the main button reveals the share button.
            activity.findViewById(R.id.fb_main).performClick();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.fb_share).getVisibility());
        } finally {
            server.stop(0);
        }
    }

    /** Opens the update and waits for the views it shows once fetched. */
    private static String fetchedViews(int id) throws Exception {
        TextView views = open(id, 27126).findViewById(R.id.tv_view_count);
        TestServer.waitFor(() -> views.isShown() && views.getText().length() > 0);
        return views.getText().toString();
    }

    @Test
    public void viewsOfStoredUpdatesGoWithTheNextFetchOnlyOnce() throws Exception {
        HttpServer server = TestServer.start();
        try {
            DailyUpdatesModel update = new DailyUpdatesModel();
            update.setId(11);
            update.setTitle("Class 10 syllabus revised");
            // Update 11 is stored locally, so opening it shows the stored copy and keeps the view
            // locally without fetching. Two opens leave two kept views.
            App.getInstance().getDatabase().insertDailyUpdates(Collections.singletonList(update), null);
            open(11, 27126);
            open(11, 27126);
            // Update 12 still shows 5 views, so the counts sent for 11 do not change 12's own
            // number.
            assertEquals("5 views", fetchedViews(12));
            // Update 11 had 10 views on the server: the 2 kept ones went with the fetch of 12, and
            // this fetch of its own adds 1.
            App.getInstance().getDatabase().deleteUpdate(11);
            assertEquals("13 views", fetchedViews(11));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void storedUpdateShowsWithoutTheServerAndItsLinksOpenTheDownloadScreenOrTheBrowser() {
        DailyUpdatesModel update = new DailyUpdatesModel();
        update.setId(40);
        update.setTitle("Stored notice");
        App.getInstance().getDatabase().insertDailyUpdates(Collections.singletonList(update), null);
        DailyUpdateFullDesActivity activity = open(40, 27126);
        assertEquals("Stored notice", ((CollapsingToolbarLayout) activity.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        WebView webView = activity.findViewById(R.id.tv_full_des);
        // A link ending in .pdf starts the download screen, with the file name without its
        // extension, "set1", as imagename.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, Screens.request("http://localhost/papers/set1.pdf"));
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(AndroidDownloadFileByProgressBarActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("set1", download.getStringExtra("imagename"));
        // Any other link goes out as an ACTION_VIEW intent with the URL as its data.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, Screens.request("http://localhost/notice.html"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://localhost/notice.html", browser.getDataString());
    }

    @Test
    public void offlineWithoutAStoredCopyToastsAndCloses() {
        ConnectivityManager manager = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cleared before the screen opens, so it finds no connection while being
        // created and has no stored copy of update 12 to fall back on.
        shadowOf(manager).setActiveNetworkInfo(null);
        DailyUpdateFullDesActivity activity = open(12, 27126);
        assertEquals("Check Internet connection to Download Files", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
