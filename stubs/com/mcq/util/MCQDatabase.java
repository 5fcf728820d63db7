// Stands in for the quiz engine's question store: the questions downloaded for tests.
package com.mcq.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import gk.mokerlib.paid.util.DbHelper;

public class MCQDatabase extends SQLiteOpenHelper {

    public static final String TABLE_QUESTIONS = "mcq_questions";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_CAT_ID = "cat_id";
    public static final String COLUMN_SUB_CAT_ID = DbHelper.COLUMN_SUB_CAT_ID;
    public static final String COLUMN_QUESTION = "question";
    public static final String COLUMN_OPTIONS = "options";
    public static final String COLUMN_ANSWER = "answer";

    public MCQDatabase(Context context) {
        super(context, "mcq.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_QUESTIONS + " (" + COLUMN_ID + " INTEGER PRIMARY KEY, " + COLUMN_CAT_ID
                + " INTEGER, " + COLUMN_SUB_CAT_ID + " INTEGER, " + COLUMN_QUESTION + " TEXT, " + COLUMN_OPTIONS
                + " TEXT, " + COLUMN_ANSWER + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void insertQuestion(ContentValues values) {
        getWritableDatabase().insertWithOnConflict(TABLE_QUESTIONS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The number of stored questions the test's query (an SQL condition such as "cat_id=12") selects. */
    public synchronized long countQuestions(String query) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_QUESTIONS, query);
    }
}
