/*
 * Checks the book list screen against the local test server. It covers a subject's list of two
 * books, the intents its viewer buttons send to the download screen, how a reused row shows the
 * class name, and the recent-downloads mode that lists and deletes stored books. The Screens
 * helpers open the activity and read its item count, rows and titles. openMathematics serves the
 * first two tests directly and, in the third, is run before the downloads screen is opened.
 */
package letest.ncertbooks;

import static letest.ncertbooks.Screens.count;
import static letest.ncertbooks.Screens.open;
import static letest.ncertbooks.Screens.row;
import static letest.ncertbooks.Screens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import telangana.board.textbooks.R;

@RunWith(RobolectricTestRunner.class)
public class BooksActivityTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** As SubjectListFragment opens a subject. */
    private BooksActivity openMathematics() throws Exception {
        // Subject 21211 is opened with the tag the download screen must receive, and the books
        // arrive from the server asynchronously, hence the wait below for both rows.
        BooksActivity activity = open(BooksActivity.class, new Intent().putExtra("subjectId", 21211)
                .putExtra("subjectName", "Mathematics").putExtra("isShowRecentDownloaded", false)
                .putExtra("tag_download", "English Medium->Class X->Mathematics"));
        TestServer.waitFor(() -> count(activity) == 2);
        return activity;
    }

    @Test
    public void viewerButtonsOpenTheDownloadScreen() throws Exception {
        BooksActivity activity = openMathematics();
        assertEquals("Mathematics Class X", title(activity, 0).getText().toString());
        row(activity, 0).findViewById(R.id.btn_basicviewer).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AndroidDownloadFileByProgressBarActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("bookid", 0));
        // The URL ends with the book id and file name under the v7 download path, so the download
        // screen gets everything it needs to fetch from this one extra.
        assertTrue(next.getStringExtra("file_url").endsWith("/api/v7/download-pdf/101/maths_x.pdf"));
        assertEquals("English Medium->Class X->Mathematics", next.getStringExtra("tag_download"));
        // The default of true makes the assertion fail if the extra is missing, rather than pass
        // on the default value.
        assertFalse(next.getBooleanExtra("isadvanced", true));
        row(activity, 0).findViewById(R.id.btn_advancedviewer).performClick();
        // Here the default of false does the same job for the advanced button, which must send
        // true.
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("isadvanced", false));
    }

    @Test
    public void aRowHolderReboundToABookWithAClassShowsTheClass() throws Exception {
        BooksActivity activity = openMathematics();
        View first = row(activity, 0);
        // The book in row 0 has no class, so its class line is hidden.
        assertEquals(View.GONE, first.findViewById(R.id.v_class_name).getVisibility());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Binding position 1 into row 0's holder checks that binding sets the visibility both
        // ways. A reused holder would otherwise keep the GONE left from its first book.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(first), 1);
        assertEquals(View.VISIBLE, first.findViewById(R.id.v_class_name).getVisibility());
        // The class and the subject are joined with " . ".
        assertEquals("Class X . Mathematics", ((TextView) first.findViewById(R.id.tv_class_name)).getText().toString());
    }

    @Test
    public void recentDownloadsListTheDownloadedBooksAndDeleteRemovesThem() throws Exception {
        // Only what loading the subject leaves behind matters here; the returned screen is
        // dropped.
        openMathematics();
        // Book 102 is marked downloaded under tag "Maths" with a download count of 0.
        App.getInstance().getDatabase().markDownloaded(102, "Maths", 0);
        File file = new File(Environment.getExternalStorageDirectory(), "NCERTBOOKS_DOWNLOADS/maths_exemplar.pdf");
        file.getParentFile().mkdirs();
        // createNewFile returns false if the file already exists, so this also asserts that the
        // file was absent beforehand.
        assertTrue(file.createNewFile());

        BooksActivity activity = open(BooksActivity.class, new Intent().putExtra("isShowRecentDownloaded", true)
                .putExtra("subjectName", "Downloads"));
        // The downloads mode needs no subject id, and it lists only book 102.
        TestServer.waitFor(() -> count(activity) == 1);
        assertEquals("Mathematics Exemplar", title(activity, 0).getText().toString());
        View delete = row(activity, 0).findViewById(R.id.iv_delete_pdf);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();

        // A single tap on delete is expected to clear all three: the list entry, the file and the
        // database record.
        assertEquals(0, count(activity));
        assertFalse(file.exists());
        assertTrue(App.getInstance().getDatabase().getDownloadedBookIds().isEmpty());
    }
}
