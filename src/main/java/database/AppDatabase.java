/*
 * Keeps the app's offline data in one SQLite file. Each feature stores server data through insert
 * methods and reads it back by filling lists the caller owns, most of them cleared first. Most
 * tables use the server's ids as primary keys, so storing the same data again replaces or updates
 * rows rather than adding copies. Results are the exception: the database assigns their ids. Quote
 * rows can exist before their text arrives, and downloaded books come from joining the downloads
 * flags with the books table on the book id. Callers wrap their work in callDBFunction, which
 * serializes those calls and turns failures into null.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.helper.util.BaseDatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import letest.ncertbooks.model.CategoryBean;
import letest.ncertbooks.model.DailyUpdatesModel;
import letest.ncertbooks.model.QuoteData;
import letest.ncertbooks.model.ResultBean;
import letest.ncertbooks.model.SubjectModel;

/**
 * The app's SQLite database: MCQ categories, daily updates, home quotes, downloaded books, test
 * results and important info texts. Callers run their work through callDBFunction.
 */
public class AppDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "app_database.db";
    private static final int DB_VERSION = 1;

    public static final String TABLE_CATEGORY = "category";
    public static final String TABLE_DAILY_UPDATES = "daily_updates";
    public static final String TABLE_QUOTES = "quotes";
    public static final String TABLE_DOWNLOADS = "downloads";
    public static final String TABLE_RESULTS = "results";
    public static final String TABLE_IMPORTANT_INFO = "important_info";
    public static final String TABLE_BOOKS = "books";

    public static final String COLUMN_ID = "id";
    /**
     * This is the grouping id that the category, daily update, book and result queries filter on.
     */
    public static final String COLUMN_CAT_ID = "cat_id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_IMAGE = "image";
    public static final String COLUMN_UPDATED_AT = "updated_at";
    public static final String COLUMN_VIEW_COUNT = "view_count";
    public static final String COLUMN_IS_FAV = "is_fav";
    public static final String COLUMN_QUOTE = "quote";
    public static final String COLUMN_AUTHOR = "author";
    public static final String COLUMN_TAG = "tag";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_DOWNLOAD_COUNT = "download_count";
    public static final String COLUMN_IS_DOWNLOADED = "is_downloaded";
    public static final String COLUMN_DATA = "data";
    public static final String COLUMN_SCORE = "score";
    public static final String COLUMN_TIME = "time_stamp";
    public static final String COLUMN_PDF = "pdf";
    /** The category ids whose list fetch stored the daily update. */
    public static final String COLUMN_FETCHED_FOR = "fetched_for";

    /**
     * The column a result filter names: "cat_id=12" selects the results of category 12.
     */
    public static final String CATEGORY_FILTER_KEY = COLUMN_CAT_ID;
    public static final int DEFAULT_TYPE = 0;

    public AppDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Category, daily update, quote, download, info and book rows use the server id as a plain
        // INTEGER PRIMARY KEY, so a REPLACE with the same id overwrites the row.
        db.execSQL("CREATE TABLE " + TABLE_CATEGORY + " (" + COLUMN_ID + " INTEGER PRIMARY KEY, "
                + COLUMN_CAT_ID + " INTEGER, " + COLUMN_TITLE + " TEXT, " + COLUMN_IMAGE + " TEXT)");
        // view_count and is_fav default to 0, so a newly inserted update starts without a
        // bookmark. fetched_for stays NULL until a list fetch names it.
        db.execSQL("CREATE TABLE " + TABLE_DAILY_UPDATES + " (" + COLUMN_ID + " INTEGER PRIMARY KEY, "
                + COLUMN_CAT_ID + " INTEGER, " + COLUMN_TITLE + " TEXT, " + COLUMN_DESCRIPTION + " TEXT, "
                + COLUMN_IMAGE + " TEXT, " + COLUMN_UPDATED_AT + " TEXT, " + COLUMN_VIEW_COUNT + " INTEGER DEFAULT 0, "
                + COLUMN_IS_FAV + " INTEGER DEFAULT 0, " + COLUMN_FETCHED_FOR + " TEXT)");
        // A quote row without text is an id the server listed but whose quote is not loaded yet.
        db.execSQL("CREATE TABLE " + TABLE_QUOTES + " (" + COLUMN_ID + " INTEGER PRIMARY KEY, "
                + COLUMN_QUOTE + " TEXT, " + COLUMN_AUTHOR + " TEXT)");
        // A downloads row holds only the book id, counters and flags; titles and PDFs live in
        // books and are joined on id.
        db.execSQL("CREATE TABLE " + TABLE_DOWNLOADS + " (" + COLUMN_ID + " INTEGER PRIMARY KEY, "
                + COLUMN_TAG + " TEXT, " + COLUMN_TYPE + " INTEGER DEFAULT 0, " + COLUMN_DOWNLOAD_COUNT
                + " INTEGER DEFAULT 0, " + COLUMN_IS_DOWNLOADED + " INTEGER DEFAULT 0)");
        // AUTOINCREMENT makes each new result id larger than any used before, even after deletes,
        // so ordering by id DESC lists the newest results first.
        db.execSQL("CREATE TABLE " + TABLE_RESULTS + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_CAT_ID + " INTEGER, " + COLUMN_TITLE + " TEXT, " + COLUMN_SCORE + " TEXT, "
                + COLUMN_DATA + " TEXT, " + COLUMN_TIME + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_IMPORTANT_INFO + " (" + COLUMN_ID + " INTEGER PRIMARY KEY, "
                + COLUMN_TITLE + " TEXT, " + COLUMN_DESCRIPTION + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_BOOKS + " (" + COLUMN_ID + " INTEGER PRIMARY KEY, "
                + COLUMN_CAT_ID + " INTEGER, " + COLUMN_TITLE + " TEXT, " + COLUMN_PDF + " TEXT)");
    }

    /**
     * With DB_VERSION at 1 this is never called. If the version were raised, existing tables would
     * stay exactly as they are, because onCreate runs only for a new file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Runs the given work on the caller's thread, one piece of work at a time; an exception it
     * throws is printed and null returned.
     */
    public synchronized <T> T callDBFunction(Callable<T> function) {
        // The lock is this instance. Two threads going through callDBFunction wait for each other,
        // but the other public methods called directly take no lock.
        try {
            return function.call();
        } catch (Exception e) {
            // A Callable that returns null and one that throws look the same to the caller. The
            // printed trace is the only record of the failure.
            e.printStackTrace();
            return null;
        }
    }

    // MCQ categories

    public void insertCategories(List<CategoryBean> categories, int catId) {
        SQLiteDatabase db = getWritableDatabase();
        for (CategoryBean category : categories) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_ID, category.getId());
            values.put(COLUMN_CAT_ID, catId);
            values.put(COLUMN_TITLE, category.getTitle());
            values.put(COLUMN_IMAGE, category.getImage());
            // REPLACE overwrites a category stored under any catId and files it under this one.
            // Rows under catId that are missing from the list stay, until deleteExtraCategory
            // removes them.
            db.insertWithOnConflict(TABLE_CATEGORY, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Deletes the stored categories under catId that the given list no longer holds.
     */
    public void deleteExtraCategory(List<CategoryBean> categories, int catId, BaseDatabaseHelper.DataType type) {
        StringBuilder keep = new StringBuilder();
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(catId));
        for (CategoryBean category : categories) {
            // Builds one placeholder per kept id. Ids 3, 5 and 9 with catId 2 give "cat_id=? AND
            // id NOT IN (?,?,?)" with args ["2","3","5","9"]; catId comes first to match the first
            // placeholder.
            keep.append(keep.length() == 0 ? "?" : ",?");
            args.add(String.valueOf(category.getId()));
        }
        // With an empty list, keep is empty and the clause becomes NOT IN (). SQLite accepts that
        // and treats it as true for every row, so every category under catId is deleted.
        getWritableDatabase().delete(TABLE_CATEGORY, COLUMN_CAT_ID + "=? AND " + COLUMN_ID + " NOT IN (" + keep + ")",
                args.toArray(new String[0]));
    }

    /**
     * Fills the list with the categories stored under catId, emptying it first when clear is set.
     */
    public void fetchCategoryList(boolean clear, int catId, ArrayList<CategoryBean> list) {
        if (clear) {
            list.clear();
        }
        // Rows come in id order. Without clear they are appended to what the list already holds,
        // so calls for two catIds build one combined list.
        try (Cursor cursor = getReadableDatabase().query(TABLE_CATEGORY, null, COLUMN_CAT_ID + "=?",
                new String[]{String.valueOf(catId)}, null, null, COLUMN_ID)) {
            while (cursor.moveToNext()) {
                CategoryBean bean = new CategoryBean();
                bean.setId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID)));
                bean.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TITLE)));
                bean.setImage(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_IMAGE)));
                list.add(bean);
            }
        }
    }

    // Daily updates

    /**
     * Stores the updates, keeping the bookmark flag of rows already stored; a list fetch names the
     * category ids it was for (null keeps what the row had).
     */
    public void insertDailyUpdates(List<DailyUpdatesModel> updates, String fetchedFor) {
        SQLiteDatabase db = getWritableDatabase();
        for (DailyUpdatesModel update : updates) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_CAT_ID, update.getCategory_id());
            values.put(COLUMN_TITLE, update.getTitle());
            values.put(COLUMN_DESCRIPTION, update.getDescription());
            values.put(COLUMN_IMAGE, update.getImage());
            values.put(COLUMN_UPDATED_AT, update.getUpdatedAt());
            values.put(COLUMN_VIEW_COUNT, update.getViewCount());
            if (fetchedFor != null) {
                values.put(COLUMN_FETCHED_FOR, fetchedFor);
            }
            String[] args = {String.valueOf(update.getId())};
            // The code updates first and inserts only when no row has this id. is_fav is never put
            // in values, so a stored bookmark survives the update. REPLACE would instead delete
            // the row and reinsert it with is_fav back at its default of 0.
            if (db.update(TABLE_DAILY_UPDATES, values, COLUMN_ID + "=?", args) == 0) {
                // The id is added only for the insert, because the update matches it through the
                // where clause.
                values.put(COLUMN_ID, update.getId());
                db.insert(TABLE_DAILY_UPDATES, null, values);
            }
        }
    }

    /**
     * Fills the model from the stored row with that id; without a row the model is left as it is.
     */
    public void fetchDailyUpdate(DailyUpdatesModel model, int id) {
        try (Cursor cursor = getReadableDatabase().query(TABLE_DAILY_UPDATES, null, COLUMN_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null)) {
            // Only the first row is read; with id as the primary key there is at most one.
            if (cursor.moveToFirst()) {
                model.setId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID)));
                model.setCategory_id(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_CAT_ID)));
                model.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TITLE)));
                model.setDescription(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DESCRIPTION)));
                model.setImage(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_IMAGE)));
                model.setUpdatedAt(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_UPDATED_AT)));
                model.setViewCount(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_VIEW_COUNT)));
                model.setIsFav(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_IS_FAV)));
            }
        }
    }

    /**
     * Fills the list with the stored updates, newest first: the bookmarked ones when favOnly is
     * set, else those a list fetch for the category ids fetchedFor stored; of that category unless
     * catId is null.
     */
    public void fetchDailyUpdates(ArrayList<DailyUpdatesModel> list, Integer catId, String fetchedFor, boolean favOnly) {
        list.clear();
        // Bookmarked rows are chosen whatever fetched_for holds. For example, favOnly false,
        // fetchedFor "4,7" and catId 7 give "fetched_for=? AND cat_id=?" with args ["4,7","7"].
        String selection = favOnly ? COLUMN_IS_FAV + "=1" : COLUMN_FETCHED_FOR + "=?";
        List<String> args = new ArrayList<>();
        if (!favOnly) {
            // fetched_for is compared as one whole string, so "4,7" and "7,4" count as different
            // lists.
            args.add(fetchedFor);
        }
        if (catId != null) {
            selection += " AND " + COLUMN_CAT_ID + "=?";
            args.add(String.valueOf(catId));
        }
        // Only ids are selected here. Each model is then filled through fetchDailyUpdate, one
        // extra query per row, so the column mapping lives in that one method. Newest first holds
        // only as far as newer updates have higher ids.
        try (Cursor cursor = getReadableDatabase().query(TABLE_DAILY_UPDATES, new String[]{COLUMN_ID}, selection, args.toArray(new String[0]),
                null, null, COLUMN_ID + " DESC")) {
            while (cursor.moveToNext()) {
                DailyUpdatesModel model = new DailyUpdatesModel();
                fetchDailyUpdate(model, cursor.getInt(0));
                list.add(model);
            }
        }
    }

    public void updateFav(int fav, int id) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_IS_FAV, fav);
        // This changes only a row already stored. For an id not stored yet nothing happens, and a
        // later insert from insertDailyUpdates starts it at 0.
        getWritableDatabase().update(TABLE_DAILY_UPDATES, values, COLUMN_ID + "=?", new String[]{String.valueOf(id)});
    }

    public boolean deleteUpdate(int id) {
        // Returns true when a row with that id existed and was removed; a bookmarked update is
        // deleted all the same.
        return getWritableDatabase().delete(TABLE_DAILY_UPDATES, COLUMN_ID + "=?", new String[]{String.valueOf(id)}) > 0;
    }

    // Home quotes

    /**
     * Stores the quote ids the server lists; those not loaded yet become pending.
     */
    public void insertQuoteIds(List<Integer> ids) {
        SQLiteDatabase db = getWritableDatabase();
        for (Integer id : ids) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_ID, id);
            // IGNORE leaves an existing row untouched, so a quote already loaded keeps its text. A
            // new id gets a row with NULL quote and author, which getPendingQuoteIds then picks
            // up.
            db.insertWithOnConflict(TABLE_QUOTES, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    public void insertQuotes(List<QuoteData> quotes) {
        SQLiteDatabase db = getWritableDatabase();
        for (QuoteData quote : quotes) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_ID, quote.getId());
            values.put(COLUMN_QUOTE, quote.getQuote());
            values.put(COLUMN_AUTHOR, quote.getAuthor());
            // REPLACE fills in the pending row with the same id, or adds the quote if its id was
            // never listed.
            db.insertWithOnConflict(TABLE_QUOTES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Fills the list with the loaded quotes, newest first.
     */
    public void loadQuotes(ArrayList<QuoteData> list) {
        list.clear();
        // Rows with a NULL quote are skipped, so ids that are listed but not yet loaded never
        // reach the pager.
        try (Cursor cursor = getReadableDatabase().query(TABLE_QUOTES, null, COLUMN_QUOTE + " IS NOT NULL",
                null, null, null, COLUMN_ID + " DESC")) {
            while (cursor.moveToNext()) {
                QuoteData quote = new QuoteData();
                quote.setId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID)));
                quote.setQuote(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_QUOTE)));
                quote.setAuthor(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_AUTHOR)));
                list.add(quote);
            }
        }
    }

    /**
     * The ids whose quote is not loaded yet, or null when there are none.
     */
    public String[] getPendingQuoteIds() {
        try (Cursor cursor = getReadableDatabase().query(TABLE_QUOTES, new String[]{COLUMN_ID},
                COLUMN_QUOTE + " IS NULL", null, null, null, COLUMN_ID + " DESC")) {
            if (cursor.getCount() == 0) {
                return null;
            }
            // The array is sized from the row count and filled in the same id DESC order. Pending
            // ids 12, 40 and 41 give ["41","40","12"], read as strings.
            String[] ids = new String[cursor.getCount()];
            for (int i = 0; cursor.moveToNext(); i++) {
                ids[i] = cursor.getString(0);
            }
            return ids;
        }
    }

    /**
     * The smallest stored quote id, or 0 when none is stored.
     */
    public int getMinQuoteId() {
        // MIN over the table always yields one row, which holds NULL when the table is empty.
        // moveToFirst therefore succeeds either way, and the 0 comes from reading that NULL.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT MIN(" + COLUMN_ID + ") FROM " + TABLE_QUOTES, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    // Downloaded books

    public void incrementDownloadCount(int bookId) {
        SQLiteDatabase db = getWritableDatabase();
        // The row has to exist before the UPDATE, which would otherwise change nothing. The first
        // call for a book inserts the row with download_count 0 and then raises it to 1.
        ensureDownloadRow(db, bookId);
        // The increment is done inside SQL, so the stored count is read and written in one
        // statement instead of being read into Java first.
        db.execSQL("UPDATE " + TABLE_DOWNLOADS + " SET " + COLUMN_DOWNLOAD_COUNT + "=" + COLUMN_DOWNLOAD_COUNT
                + "+1 WHERE " + COLUMN_ID + "=?", new Object[]{bookId});
    }

    /**
     * Records the book as downloaded, with the tag_download breadcrumb and the type.
     */
    public void markDownloaded(int bookId, String tag, int type) {
        SQLiteDatabase db = getWritableDatabase();
        // Same order as in incrementDownloadCount, insert if missing and then update, so the
        // download_count of an existing row is kept.
        ensureDownloadRow(db, bookId);
        ContentValues values = new ContentValues();
        values.put(COLUMN_TAG, tag);
        values.put(COLUMN_TYPE, type);
        values.put(COLUMN_IS_DOWNLOADED, 1);
        db.update(TABLE_DOWNLOADS, values, COLUMN_ID + "=?", new String[]{String.valueOf(bookId)});
    }

    private void ensureDownloadRow(SQLiteDatabase db, int bookId) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, bookId);
        db.insertWithOnConflict(TABLE_DOWNLOADS, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void deleteDownload(int bookId) {
        ContentValues values = new ContentValues();
        // Only the flag is cleared; the row, its tag, type and download_count stay. A book that
        // was never stored is left as it is.
        values.put(COLUMN_IS_DOWNLOADED, 0);
        getWritableDatabase().update(TABLE_DOWNLOADS, values, COLUMN_ID + "=?", new String[]{String.valueOf(bookId)});
    }

    public List<Integer> getDownloadedBookIds() {
        List<Integer> ids = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_DOWNLOADS, new String[]{COLUMN_ID},
                COLUMN_IS_DOWNLOADED + "=1", null, null, null, null)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0));
            }
        }
        return ids;
    }

    /**
     * Stores the books of the subject catId, for the list of downloaded books.
     */
    public void insertBooks(List<SubjectModel> books, int catId) {
        SQLiteDatabase db = getWritableDatabase();
        for (SubjectModel book : books) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_ID, book.getId());
            values.put(COLUMN_CAT_ID, catId);
            values.put(COLUMN_TITLE, book.getTitle());
            values.put(COLUMN_PDF, book.getPdf());
            // REPLACE is keyed on the book id, so storing the same book under a second catId moves
            // it there rather than adding a copy.
            db.insertWithOnConflict(TABLE_BOOKS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Fills the list with the stored books recorded as downloaded, by title.
     */
    public void fetchDownloadedBooks(ArrayList<SubjectModel> list) {
        list.clear();
        // The inner JOIN leaves out downloaded ids that have no books row, as well as stored books
        // that were never downloaded.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT b." + COLUMN_ID + ", b." + COLUMN_TITLE + ", b."
                + COLUMN_PDF + " FROM " + TABLE_BOOKS + " b JOIN " + TABLE_DOWNLOADS + " d ON d." + COLUMN_ID + " = b."
                + COLUMN_ID + " WHERE d." + COLUMN_IS_DOWNLOADED + "=1 ORDER BY b." + COLUMN_TITLE, null)) {
            while (cursor.moveToNext()) {
                SubjectModel book = new SubjectModel(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
                // Every row here passed the is_downloaded filter, so the flag is set without being
                // read.
                book.setisDownloaded(true);
                list.add(book);
            }
        }
    }

    // Test results

    /**
     * Fills the list with the stored results that match the filter, such as
     * CATEGORY_FILTER_KEY + "=" + catId, newest first.
     */
    public void getResultList(ArrayList<ResultBean> list, String query) {
        list.clear();
        // The filter is used as the WHERE clause exactly as written, with no bound arguments. A
        // null filter returns every result.
        try (Cursor cursor = getReadableDatabase().query(TABLE_RESULTS, null, query, null, null, null, COLUMN_ID + " DESC")) {
            while (cursor.moveToNext()) {
                ResultBean bean = new ResultBean();
                bean.setId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID)));
                bean.setCatId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_CAT_ID)));
                bean.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TITLE)));
                bean.setScore(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SCORE)));
                bean.setData(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DATA)));
                bean.setTimeStamp(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TIME)));
                list.add(bean);
            }
        }
    }

    // Important info

    public void insertImportantInfo(int id, String title, String description) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, id);
        values.put(COLUMN_TITLE, title);
        values.put(COLUMN_DESCRIPTION, description);
        // REPLACE is keyed on id, so the latest title and description stored for an id win.
        getWritableDatabase().insertWithOnConflict(TABLE_IMPORTANT_INFO, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The stored description of that id, or "" when there is none.
     */
    public String getDescriptionById(int id) {
        try (Cursor cursor = getReadableDatabase().query(TABLE_IMPORTANT_INFO, new String[]{COLUMN_DESCRIPTION},
                COLUMN_ID + "=?", new String[]{String.valueOf(id)}, null, null, null)) {
            // A row whose description is NULL counts the same as a missing row.
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
            return "";
        }
    }
}
