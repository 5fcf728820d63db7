/*
 * Robolectric tests of ImportantInfoDesActivity, which shows a notice's HTML in a WebView taken
 * from the "des" extra, from the database row with the extra "id" when the description is empty,
 * or from the server when neither has it. The same screen has a font dialog and routes tapped
 * links to a download screen or a browser screen. open builds the activity with the des, id and
 * title extras. shownHtml reads the data of the last loadDataWithBaseURL call from Robolectric's
 * WebView shadow.
 */
package letest.ncertbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import letest.ncertbooks.utils.pref.AppPreferences;
import telangana.board.textbooks.R;

@RunWith(RobolectricTestRunner.class)
public class ImportantInfoDesActivityTest {

    private ImportantInfoDesActivity open(String des, int id) {
        Intent intent = new Intent(App.getAppContext(), ImportantInfoDesActivity.class)
                .putExtra("des", des).putExtra("id", id).putExtra("title", "Exam notice");
        return Robolectric.buildActivity(ImportantInfoDesActivity.class, intent).setup().get();
    }

    private static String shownHtml(ImportantInfoDesActivity activity) {
        WebView webView = activity.findViewById(R.id.tv_full_des);
        // Before any text has been found, nothing has been loaded, so the helper returns an empty
        // string; that keeps the contains checks from throwing while a test is still polling.
        return shadowOf(webView).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void descriptionExtraIsShownAsHtml() {
        // The description ends up wrapped in body tags inside a larger page, so the check uses
        // contains rather than equals.
        assertTrue(shownHtml(open("<b>Exams in March</b>", 3)).contains("<body><b>Exams in March</b></body>"));
    }

    @Test
    public void emptyDescriptionIsReadFromTheDatabaseById() throws InterruptedException {
        // The row is inserted before the activity opens, so looking up id 5 finds it.
        App.getInstance().getDatabase().insertImportantInfo(5, "Exam notice", "<p>Stored notice</p>");
        ImportantInfoDesActivity activity = open("", 5);
        // The database read finishes off the main thread and posts its result back. Each pass
        // sleeps 10 ms and idles the looper, for at most 200 passes (about two seconds), and stops
        // early once the text is shown.
        for (int i = 0; i < 200 && !shownHtml(activity).contains("Stored notice"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shownHtml(activity).contains("<p>Stored notice</p>"));
    }

    @Test
    public void textMissingFromTheDatabaseIsFetchedFromTheServer() throws Exception {
        // Only this test needs the server; the finally block stops it even when waitFor times out.
        HttpServer server = TestServer.start();
        try {
            // Id 202 has no database row, so the text has to come from the server.
            ImportantInfoDesActivity activity = open("", 202);
            TestServer.waitFor(() -> shownHtml(activity).contains("Applications open in May."));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void fontDialogButtonsChangeTheStoredZoomByTen() {
        ImportantInfoDesActivity activity = open("text", 3);
        activity.findViewById(R.id.fb_font).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The starting zoom is read after the dialog opens, and each button moves it by 10: from a
        // stored 100, minus gives 90 and two pluses then give 110.
        int zoom = AppPreferences.getWebFontSize(activity);
        dialog.findViewById(R.id.dlg_minus_font).performClick();
        assertEquals(zoom - 10, AppPreferences.getWebFontSize(activity));
        dialog.findViewById(R.id.dlg_plus_font).performClick();
        dialog.findViewById(R.id.dlg_plus_font).performClick();
        assertEquals(zoom + 10, AppPreferences.getWebFontSize(activity));
    }

    @Test
    public void pdfLinkOpensTheDownloadScreenAndOtherLinksTheBrowser() {
        ImportantInfoDesActivity activity = open("text", 3);
        WebView webView = activity.findViewById(R.id.tv_full_des);
        // The WebView client is called directly with a request made by Screens.request. The
        // upper-case ".PDF" still goes to the download screen with file_url, so the extension
        // check ignores case; any other link goes to BrowserActivity with url.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, Screens.request("http://localhost/books/ch1.PDF"));
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(AndroidDownloadFileByProgressBarActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("http://localhost/books/ch1.PDF", download.getStringExtra("file_url"));
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, Screens.request("http://localhost/notice.html"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://localhost/notice.html", browser.getStringExtra("url"));
    }
}
