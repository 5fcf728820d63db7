/*
 * Checks the class list screens as their different callers open them: the home category, a
 * book-type tile, the tabbed form, the dynamic variant that loads its tree from the server, the
 * MCQ path started by PublisherAdapter, and the section screen. Each test opens the screen with
 * the extras its caller sends. It then counts or reads rows with the Screens helpers and checks
 * the intent a row tap starts.
 */
package letest.ncertbooks;

import static letest.ncertbooks.Screens.count;
import static letest.ncertbooks.Screens.open;
import static letest.ncertbooks.Screens.row;
import static letest.ncertbooks.Screens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import app.subjects.ui.PublisherAdapter;
import letest.ncertbooks.activity.SectionClassActivity;
import letest.ncertbooks.model.PublisherModel;
import telangana.board.textbooks.R;

@RunWith(RobolectricTestRunner.class)
public class ClassesActivityTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void homeClassesOfTheCategoryOpenSubjectsWithTheGrownTag() {
        // As PublisherAdapter opens it.
        ClassesActivity activity = open(ClassesActivity.class, new Intent().putExtra("booktype", "TextBooks")
                .putExtra("langids", 2120).putExtra("tabs_show", false).putExtra("tag_download", "English Medium")
                .putExtra("title", "English Medium"));
        // The ten classes are counted straight after setup with no wait. This list is therefore
        // expected to be filled without a server round trip, unlike the dynamic screens below.
        assertEquals(10, count(activity));
        assertEquals("Class X", title(activity, 0).getText().toString());
        row(activity, 0).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewSubjectsActivity.class.getName(), next.getComponent().getClassName());
        // The Class X row passes its id 2121 as classid, and the tag grows with the class name.
        assertEquals(2121, next.getIntExtra("classid", 0));
        assertEquals("English Medium->Class X", next.getStringExtra("tag_download"));
    }

    @Test
    public void ncertHomeTileFindsItsClassesByBookType() {
        // As MainActivity's RD Sharma tile opens it: no langids, only the book type.
        ClassesActivity activity = open(ClassesActivity.class, new Intent().putExtra("booktype", "RD SHARMA SOLUTION")
                .putExtra("title", "RD Sharma Solutions"));
        // Without langids the book type alone selects the classes: four of them, starting at Class
        // XII.
        assertEquals(4, count(activity));
        assertEquals("Class XII", title(activity, 0).getText().toString());
    }

    @Test
    public void tabsShowTheSubjectsOfTheChosenClass() throws Exception {
        ClassesActivity activity = open(ClassesActivity.class, new Intent().putExtra("langids", 2120)
                .putExtra("tabs_show", true).putExtra("tag_download", "English Medium"));
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // There is one tab per class, the same ten as in the plain list.
        assertEquals(10, tabs.getTabCount());
        // The first tab, Class X (2121), shows its subjects.
        TestServer.waitFor(() -> !activity.getSupportFragmentManager().getFragments().isEmpty()
                && count(activity.getSupportFragmentManager().getFragments().get(0).getView()) == 2);
    }

    @Test
    public void dynamicClassesComeFromTheServerTree() throws Exception {
        // As PublisherAdapter opens the NCERT book sets.
        ClassesDynamicActivity activity = open(ClassesDynamicActivity.class, new Intent().putExtra("langids", 387)
                .putExtra("tag_download", "English NCERT Books").putExtra("tabs_show", false));
        TestServer.waitFor(() -> count(activity) == 1);
        assertEquals("Class X", title(activity, 0).getText().toString());
    }

    @Test
    public void mcqClassesOpenTheMcqSubjectsOfTheTappedClass() throws Exception {
        // A plain host activity lets the test capture the intent a real PublisherAdapter tile
        // starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView tiles = new RecyclerView(host);
        tiles.setLayoutManager(new LinearLayoutManager(host));
        // The single tile has id 42695. The empty lambda ignores the adapter's click callback.
        tiles.setAdapter(new PublisherAdapter(host, new ArrayList<>(Collections.singletonList(
                new PublisherModel(42695, "MCQ Classes", R.drawable.pyp, R.drawable.pyp, false))), (position, share) -> {
        }));
        // measure(0, 0) passes UNSPECIFIED specs, and the layout then creates the child view the
        // click needs.
        tiles.measure(0, 0);
        tiles.layout(0, 0, 480, 800);
        tiles.getChildAt(0).performClick();
        // The started intent is built into ClassesDynamicActivity, and the cast to ClassesActivity
        // holds only while ClassesDynamicActivity extends it.
        ClassesActivity activity = (ClassesActivity) Robolectric.buildActivity(ClassesDynamicActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TestServer.waitFor(() -> count(activity) == 1);
        row(activity, 0).performClick();
        Intent subjects = shadowOf(activity).getNextStartedActivity();
        assertEquals(MCQSubjectActivity.class.getName(), subjects.getComponent().getClassName());
        // Tapping the one class gives its child id 42696 and title "Class 10", with the MCQ
        // sub-category flag set.
        assertEquals(42696, subjects.getIntExtra("cat_id", 0));
        assertEquals("Class 10", subjects.getStringExtra("title"));
        assertTrue(subjects.getBooleanExtra("is_mcq_sub_cat", false));
    }

    @Test
    public void sectionsComeFromTheServerTreeWhenTheAppHasNoList() throws Exception {
        // As SolutionFragment opens category 997.
        SectionClassActivity activity = open(SectionClassActivity.class, new Intent().putExtra("cat_id", 997)
                .putExtra("title", "Sections").putExtra("tag_download", "Sections"));
        // The section screen's list is expected to come from the server tree, hence the wait for
        // two rows before reading the second.
        TestServer.waitFor(() -> count(activity) == 2);
        assertEquals("Section B", title(activity, 1).getText().toString());
    }
}
