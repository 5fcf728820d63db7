// Stands in for the quiz engine's SDK object: loads test categories and downloads questions from
// the content server; its test screens are the plain MCQScreenActivity.
package com.mcq;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mcq.activity.MCQScreenActivity;
import com.mcq.bean.MCQCategoryBean;
import com.mcq.bean.MCQCategoryProperty;
import com.mcq.bean.MCQMockHomeBean;
import com.mcq.listeners.MCQNetworkListListener;
import com.mcq.listeners.MCQTest;

import com.mcq.util.MCQDatabase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

public class MCQSdk {

    private final Context context;
    private final Supplier<String> baseUrl;
    private final MCQDatabase questions;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());

    /** baseUrl gives the content server's api root (ending with "/") at each request. */
    public MCQSdk(Context context, Supplier<String> baseUrl) {
        this.context = context.getApplicationContext();
        this.baseUrl = baseUrl;
        this.questions = new MCQDatabase(this.context);
    }

    private String get(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl.get() + path).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + path);
            }
            try (InputStream input = connection.getInputStream()) {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                input.transferTo(output);
                return output.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            connection.disconnect();
        }
    }

    /** The sub-categories of catId (catIdQuery is the request's query, "cat_id=" + catId). */
    public void fetchMockCategoryList(MCQCategoryProperty property, int catId, int imageResId, String catIdQuery, String host,
                                      String extra, MCQNetworkListListener<MCQCategoryBean> listener) {
        executor.execute(() -> {
            try {
                ArrayList<MCQCategoryBean> list = new Gson().fromJson(get("get-mcq-sub-categories?" + catIdQuery),
                        new TypeToken<ArrayList<MCQCategoryBean>>() {
                        }.getType());
                main.post(() -> {
                    listener.onDataRefresh(true);
                    listener.onSuccess(list);
                });
            } catch (Exception e) {
                main.post(() -> listener.onFailure(e));
            }
        });
    }

    /**
     * Downloads the questions of grandCatId into the quiz database; the callback tells whether the
     * test's query (an SQL condition over them) then finds any.
     */
    public void downloadMCQWithGrandCatID(String host, String query, int subCatId, int grandCatId, MCQTest.DownloadWithQuery callback) {
        executor.execute(() -> {
            try {
                JsonArray downloaded = new Gson().fromJson(get("get-mcq-questions?cat_id=" + grandCatId), JsonArray.class);
                for (JsonElement element : downloaded) {
                    JsonObject question = element.getAsJsonObject();
                    ContentValues values = new ContentValues();
                    values.put(MCQDatabase.COLUMN_ID, question.get("id").getAsInt());
                    values.put(MCQDatabase.COLUMN_CAT_ID, question.get("catId").getAsInt());
                    values.put(MCQDatabase.COLUMN_SUB_CAT_ID, question.get("subCatId").getAsInt());
                    values.put(MCQDatabase.COLUMN_QUESTION, question.get("question").getAsString());
                    values.put(MCQDatabase.COLUMN_OPTIONS, question.get("options").toString());
                    values.put(MCQDatabase.COLUMN_ANSWER, question.get("answer").getAsInt());
                    questions.insertQuestion(values);
                }
                boolean found = questions.countQuestions(query) > 0;
                main.post(() -> callback.openMCQ(found, found ? null : "No questions"));
            } catch (Exception e) {
                main.post(() -> callback.openMCQ(false, e.getMessage()));
            }
        });
    }

    /** Opens the test screen for the stored questions the query selects. */
    public void openMockTest(int catId, String query, MCQMockHomeBean test) {
        MCQScreenActivity.open(context, "Mock test " + test.getTitle() + " (" + questions.countQuestions(query)
                + " questions, " + test.getTestTime() + " min)", catId, query);
    }

    public void openCategory(int catId, String host) {
        MCQScreenActivity.open(context, "Category on " + host, catId, null);
    }
}
