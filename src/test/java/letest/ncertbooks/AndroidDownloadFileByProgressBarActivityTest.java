/*
 * Drives the PDF download screen under Robolectric against a local HTTP server that is started
 * before each test and stopped after. The tests check the percentage label, the stored file, the
 * downloads table row and the intents the screen starts. Each test builds the screen through open
 * with book id 101 and file name maths_x.pdf, and record then reads the row for that id to see
 * what the screen wrote. The cases are a finished download, a server that is down, a copy already
 * in storage, an empty tag and no network.
 */
package letest.ncertbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.pdfviewer.PDFViewerActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import telangana.board.textbooks.R;

@RunWith(RobolectricTestRunner.class)
public class AndroidDownloadFileByProgressBarActivityTest {
    private HttpServer server;
    /**
     * This is the path the screen is expected to write to and the tests check. It is fixed when
     * the test instance is built, under whatever external storage directory Robolectric reports.
     */
    private final File book = new File(Environment.getExternalStorageDirectory(), "NCERTBOOKS_DOWNLOADS/maths_x.pdf");

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server, so a test that stops it early, as the failed-download
        // case does, leaves the next test a running one.
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private AndroidDownloadFileByProgressBarActivity open(String tag, boolean advanced) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AndroidDownloadFileByProgressBarActivity.class)
                .putExtra("bookid", 101).putExtra("imagename", "maths_x.pdf").putExtra("title", "Mathematics")
                .putExtra("tag_download", tag).putExtra("isadvanced", advanced);
        // setup() runs create, start and resume, so whatever the screen does while being created
        // has already happened before the test gets the activity, such as closing on an empty tag
        // or opening a stored copy.
        return Robolectric.buildActivity(AndroidDownloadFileByProgressBarActivity.class, intent).setup().get();
    }

    /** The book's download record: tag, download count, downloaded flag. */
    private String record() {
        try (Cursor cursor = App.getInstance().getDatabase().getReadableDatabase()
                .rawQuery("SELECT tag, download_count, is_downloaded FROM downloads WHERE id = 101", null)) {
            // Returns null when no row exists for id 101, which the offline test uses to show
            // nothing was recorded. Otherwise it gives something like "Books->Maths,1,1" for the
            // tag, one download and the downloaded flag set.
            return cursor.moveToFirst() ? cursor.getString(0) + "," + cursor.getInt(1) + "," + cursor.getInt(2) : null;
        }
    }

    @Test
    public void tapDownloadsTheBookWithPercentageRecordsItAndOpensIt() throws Exception {
        // Storage is reported as mounted so the screen will write the file. The empty-tag and
        // offline tests never reach a write and leave it unset.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AndroidDownloadFileByProgressBarActivity activity = open("Books->Maths", false);
        activity.findViewById(R.id.btnProgressBar).performClick();
        // Finishing is the last step of a successful download, after the viewer intent is started,
        // so every check below sees the finished state.
        TestServer.waitFor(activity::isFinishing);

        assertEquals("100 % ", ((TextView) activity.findViewById(R.id.tv_download_percentage)).getText().toString());
        assertTrue(new String(Files.readAllBytes(book.toPath())).contains("Mathematics Class X"));
        // After a single download the count is 1 and the flag is 1, and the tag is stored exactly
        // as passed in.
        assertEquals("Books->Maths,1,1", record());
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void aFailedDownloadLeavesNoFileAndOffersTheDownloadAgain() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AndroidDownloadFileByProgressBarActivity activity = open("Books", false);
        // Stopping the server after setup but before the tap makes the request fail, so the screen
        // takes its failure path.
        server.stop(0);
        activity.findViewById(R.id.btnProgressBar).performClick();
        // The failure path does not finish the screen, so the test waits for this toast as the
        // sign that the path is done.
        TestServer.waitFor(() -> "Download failed, please try again".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(book.exists());
        // The button comes back and the progress layout is hidden, so the user can start the
        // download again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnProgressBar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_download).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void storedCopyOpensInTheViewerWithoutDownload() throws Exception {
        book.getParentFile().mkdirs();
        // A minimal PDF header is written to the expected path before the screen opens, so the
        // screen finds a stored copy.
        Files.write(book.toPath(), "%PDF-1.4".getBytes());
        // With isadvanced true the stored copy goes to PDFViewerActivity. In the first test, with
        // false, the finished file went to an ACTION_VIEW intent instead.
        AndroidDownloadFileByProgressBarActivity activity = open("Books", true);

        assertEquals(PDFViewerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The count stays 0 because nothing was downloaded, yet the row is still written with the
        // downloaded flag set.
        assertEquals("Books,0,1", record());
    }

    @Test
    public void emptyTagAsksForOneAndCloses() {
        // With an empty tag the screen shows the toast and finishes during setup, before any tap.
        AndroidDownloadFileByProgressBarActivity activity = open("", false);
        assertEquals("Please send Tag", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineTapOnlyShowsTheConnectionToast() {
        AndroidDownloadFileByProgressBarActivity activity = open("Books", false);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is cleared after setup, so only the tap sees the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btnProgressBar).performClick();

        assertEquals("Check Internet connection to Download Files", ShadowToast.getTextOfLatestToast());
        assertFalse(book.exists());
        // A null record means the tap wrote no row at all.
        assertNull(record());
    }
}
