/*
 * Robolectric tests of the subject screens: NewSubjectsActivity lists a class's subjects, filters
 * them by a search ignoring case, and opens BooksActivity, while SubjectsActivity opened with
 * isSubjectAgainOpen opens itself again for a subject. Opening the next screen extends
 * tag_download by "->" and the subject's title. A server runs for every test. openClassX opens
 * class 2121 with langids 2120 and the given tag, and waits until both subjects are listed.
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
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import telangana.board.textbooks.R;

@RunWith(RobolectricTestRunner.class)
public class NewSubjectsActivityTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** As ClassesActivity opens a class. */
    private NewSubjectsActivity openClassX(String tag) throws Exception {
        NewSubjectsActivity activity = open(NewSubjectsActivity.class, new Intent().putExtra("langids", 2120)
                .putExtra("classid", 2121).putExtra("title", "Class X").putExtra("tag_download", tag));
        TestServer.waitFor(() -> count(activity) == 2);
        return activity;
    }

    @Test
    public void subjectsOfTheClassOpenTheirBooks() throws Exception {
        NewSubjectsActivity activity = openClassX("English Medium->Class X");
        assertEquals("Science", title(activity, 1).getText().toString());
        // The Science row opens subject 21212, and its tag is the class tag plus "->Science".
        row(activity, 1).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BooksActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(21212, next.getIntExtra("subjectId", 0));
        assertEquals("English Medium->Class X->Science", next.getStringExtra("tag_download"));
    }

    @Test
    public void emptyTagClosesTheScreen() {
        // No tag_download extra is given, so the screen shows the toast and finishes.
        NewSubjectsActivity activity = open(NewSubjectsActivity.class, new Intent().putExtra("classid", 2121));
        assertEquals("Please send Tag", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchFiltersIgnoringCaseAndHighlightsTheMatch() throws Exception {
        NewSubjectsActivity activity = openClassX("Class X");
        EditText search = activity.findViewById(R.id.et_search);
        // "SCI" matches "Science" ignoring case, and the highlight span ends at 3, the length of
        // the query. Each change of the search text is waited for rather than asserted at once:
        // "xyz" leaves no rows, and an empty text brings both back.
        search.setText("SCI");
        TestServer.waitFor(() -> count(activity) == 1);
        Spanned title = (Spanned) title(activity, 0).getText();
        ForegroundColorSpan span = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        assertEquals("Science", title.toString());
        assertEquals(3, title.getSpanEnd(span));
        search.setText("xyz");
        TestServer.waitFor(() -> count(activity) == 0);
        search.setText("");
        TestServer.waitFor(() -> count(activity) == 2);
    }

    @Test
    public void solutionSubjectsOpenTheirOwnSubjectsAgain() throws Exception {
        // As SolutionFragment opens RD Sharma (3838).
        SubjectsActivity activity = open(SubjectsActivity.class, new Intent().putExtra("classid", 3838)
                .putExtra("title", "RD Sharma").putExtra("tag_download", "RD Sharma").putExtra("isSubjectAgainOpen", true));
        // The one subject opens SubjectsActivity again with classid 3841. The reopened screen is
        // started without the isSubjectAgainOpen flag, and its tag is "RD Sharma->Class X".
        TestServer.waitFor(() -> count(activity) == 1);
        row(activity, 0).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubjectsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3841, next.getIntExtra("classid", 0));
        assertFalse(next.hasExtra("isSubjectAgainOpen"));
        assertEquals("RD Sharma->Class X", next.getStringExtra("tag_download"));
    }
}
