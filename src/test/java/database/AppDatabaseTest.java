/*
 * Robolectric tests against the app's real database, taken from the App singleton. They check
 * three things: a missing description reads as "", download counting and marking add up on one
 * row, and callDBFunction returns its work's result but null when the work throws.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import letest.ncertbooks.App;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    private final AppDatabase database = App.getInstance().getDatabase();

    @Test
    public void descriptionIsReadByIdAndEmptyWhenMissing() {
        database.insertImportantInfo(7, "Notice", "<p>Exam dates</p>");
        assertEquals("<p>Exam dates</p>", database.getDescriptionById(7));
        // Id 8 was never inserted, so a missing row reads as "", not null.
        assertEquals("", database.getDescriptionById(8));
    }

    @Test
    public void downloadsAreCountedAndMarkedWithTheirTag() {
        database.incrementDownloadCount(12);
        database.incrementDownloadCount(12);
        // Marking sets the tag and is_downloaded without resetting the count, which stays at 2
        // from the two increments.
        database.markDownloaded(12, "Class X", AppDatabase.DEFAULT_TYPE);
        try (Cursor cursor = database.getReadableDatabase().rawQuery("SELECT download_count, tag, is_downloaded FROM "
                + AppDatabase.TABLE_DOWNLOADS + " WHERE id=12", null)) {
            // Assumes the row for id 12 exists; with no row, the reads below would fail.
            cursor.moveToFirst();
            assertEquals(2, cursor.getInt(0));
            assertEquals("Class X", cursor.getString(1));
            assertEquals(1, cursor.getInt(2));
        }
    }

    @Test
    public void callDbFunctionReturnsTheResultAndNullWhenTheWorkFails() {
        assertEquals("done", database.callDBFunction(() -> "done"));
        // The thrown exception does not reach the test; callDBFunction swallows it and returns
        // null.
        assertNull(database.callDBFunction(() -> {
            throw new IllegalStateException("broken");
        }));
    }
}
