/*
 * Every public call goes through request, which runs on a cached thread pool. fetch builds the URL
 * from the base URL and the endpoint, sends a GET or a form POST, and returns the body as text.
 * The call's Parser turns that text into the result, often storing it through the database's
 * callDBFunction. Success or failure is then posted to the main thread's handler. After a failure,
 * the callback also receives a retry that repeats the same request. Shared state is only the
 * executor, the handler and one Gson; the context field serves saveUserPreferences.
 */
package letest.ncertbooks.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.helper.callback.Response;
import com.mcq.bean.MCQMockHomeBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import database.AppDatabase;
import letest.ncertbooks.App;
import letest.ncertbooks.model.CategoryBean;
import letest.ncertbooks.model.ClassModel;
import letest.ncertbooks.model.DailyUpdatesModel;
import letest.ncertbooks.model.HomeBean;
import letest.ncertbooks.model.QuoteData;
import letest.ncertbooks.model.SubjectModel;
import letest.ncertbooks.model.UserPreferencesEntity;
import letest.ncertbooks.result.bean.ResultDataModel;
import letest.ncertbooks.result.model.Boards;
import letest.ncertbooks.result.utils.SharedPrefUtil;
import letest.ncertbooks.stats.AppStatsManager;
import letest.ncertbooks.utils.pref.AppPreferences;

/**
 * Calls the content server at AppPreferences' base URL. Requests run on a background thread,
 * where the answer is parsed and stored in the database; callbacks run on the main thread. An
 * HTTP error, a connection error or an answer that does not parse reaches the failure path.
 */
public class NetworkUtil {

    public interface OnCustomResponse {
        /**
         * result is true on success. response is then the parsed answer as text; on failure it is
         * the error message, which may be null.
         */
        void onCustomResponse(boolean result, String response);
    }

    /**
     * Turns the server's answer into the result, storing it where the app reads it.
     */
    private interface Parser<T> {
        /**
         * Runs on the background thread. Any exception it throws goes to the failure path,
         * together with a retry.
         */
        T parse(String body) throws Exception;
    }

    /**
     * A cached pool makes threads as needed, so calls run in parallel and answers can arrive in
     * any order.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Posts every callback onto the main looper, so screens can touch views in them.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * One Gson serves all threads; Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    private final Context context;

    public NetworkUtil(Context context) {
        // Kept for saveUserPreferences, which saves the selection through UserPreferenceManager.
        this.context = context;
    }

    /**
     * Gson returns null for an empty body or the literal null. Throwing here sends such an answer
     * to the failure path instead of handing null to a parser.
     */
    private static <T> T fromJson(String body, Type type) {
        T result = GSON.fromJson(body, type);
        if (result == null) {
            throw new com.google.gson.JsonParseException("Empty answer");
        }
        return result;
    }

    private static AppDatabase database() {
        // Looked up on each use from the App instance.
        return App.getInstance().getDatabase();
    }

    private static String encode(Object value) {
        // Null becomes an empty value. For example, "a b,c" becomes "a+b%2Cc".
        return URLEncoder.encode(value == null ? "" : String.valueOf(value), StandardCharsets.UTF_8);
    }

    /**
     * GET endpoint?query, or POST when form is not null; failures offer a retry of the same call.
     */
    private static <T> void request(String endpoint, String query, String form, Parser<T> parser, Response.Callback<T> callback) {
        EXECUTOR.execute(() -> {
            try {
                // An empty query gives the bare endpoint, and "cat_id=5" gives
                // "endpoint?cat_id=5". A POST form travels separately in the body.
                T result = parser.parse(fetch(endpoint + (query.isEmpty() ? "" : "?" + query), form));
                MAIN.post(() -> callback.onSuccess(result));
            } catch (Exception e) {
                MAIN.post(() -> {
                    callback.onFailure(e);
                    // Runs right after onFailure on the main thread. Using the retry starts a
                    // fresh background request with the same arguments, and another failure offers
                    // another retry.
                    callback.onRetry(() -> request(endpoint, query, form, parser, callback));
                });
            }
        });
    }

    private static String fetch(String path, String form) throws IOException {
        // The base URL is read for each request, so a changed base URL takes effect on the next
        // call.
        HttpURLConnection connection = (HttpURLConnection) new URL(AppPreferences.getBaseUrl(App.getAppContext()) + path).openConnection();
        // Allows 15 seconds to connect and 15 to read. A timeout throws an IOException, which
        // reaches the failure path.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (form != null) {
                // Writing a body turns HttpURLConnection's request into a POST.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream output = connection.getOutputStream()) {
                    output.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Any status but 200, even another 2xx, counts as failure, and the message names the
            // status and the path.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + path);
            }
            try (InputStream input = connection.getInputStream()) {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                // Reads 4 KB chunks until the end of the stream. Decoding the whole body once, as
                // UTF-8, keeps multibyte characters intact across chunk edges.
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
                return output.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            // Runs after success and after every throw, so the connection is always released.
            connection.disconnect();
        }
    }

    /**
     * Reports success with the given text, or failure with the error's message.
     */
    private static <T> Response.Callback<T> toListener(OnCustomResponse listener) {
        // No onRetry override, so the retry request offers goes to Response.Callback's own
        // onRetry.
        return new Response.Callback<T>() {
            @Override
            public void onSuccess(T response) {
                // Integer 12 becomes "12", and a description string passes unchanged.
                listener.onCustomResponse(true, String.valueOf(response));
            }

            @Override
            public void onFailure(Exception e) {
                listener.onCustomResponse(false, e.getMessage());
            }
        };
    }

    /**
     * Stores the quotes of the category below maxId (newest first, one page); the answer is the
     * number stored, and an empty page counts as a failure.
     */
    public static void fetchHomeQuotes(int catId, int maxId, OnCustomResponse listener) {
        request("get-quotes", "cat_id=" + catId + "&max_id=" + maxId, null, NetworkUtil::storeQuotes, toListener(listener));
    }

    private static Integer storeQuotes(String body) {
        List<QuoteData> quotes = fromJson(body, new TypeToken<List<QuoteData>>() {
        }.getType());
        // An empty list throws, so the listener gets false with the message "No quotes".
        if (quotes.isEmpty()) {
            throw new IllegalStateException("No quotes");
        }
        // The lambda returns null because only the insert matters.
        database().callDBFunction(() -> {
            database().insertQuotes(quotes);
            return null;
        });
        // The listener receives this size as text, e.g. "20".
        return quotes.size();
    }

    /**
     * Stores the ids of the quotes below minId as pending; fetchHomeArticleArrayId loads them.
     * requestTag only names the request in the log.
     */
    public static void fetchHomeLatestIds(int catId, int minId, int requestTag) {
        // minId is sent as the max_id parameter.
        request("get-quote-ids", "cat_id=" + catId + "&max_id=" + minId, null, body -> {
            List<Integer> ids = fromJson(body, new TypeToken<List<Integer>>() {
            }.getType());
            database().callDBFunction(() -> {
                database().insertQuoteIds(ids);
                return null;
            });
            return ids.size();
        }, new Response.Callback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                Logger.e("NetworkUtil", requestTag + ": " + count + " quote ids");
            }

            @Override
            public void onFailure(Exception e) {
                Logger.e("NetworkUtil", requestTag + ": " + e);
            }
        });
    }

    /**
     * Loads and stores the quotes with these ids.
     */
    public static void fetchHomeArticleArrayId(String[] ids, OnCustomResponse listener) {
        // Ids are joined with commas and then encoded, so {"3","7"} becomes ids=3%2C7.
        request("get-quotes-by-ids", "ids=" + encode(String.join(",", ids)), null, NetworkUtil::storeQuotes, toListener(listener));
    }

    /**
     * Stores the important-info text of that id; the answer is its HTML description.
     */
    public static void fetchContentImportantID(int id, OnCustomResponse listener) {
        request("get-important-content", "id=" + id, null, body -> {
            JsonObject content = fromJson(body, JsonObject.class);
            // A missing title is stored as empty text.
            String title = content.has("title") ? content.get("title").getAsString() : "";
            // A missing description makes get return null, and the throw reaches the failure path.
            String description = content.get("description").getAsString();
            database().callDBFunction(() -> {
                database().insertImportantInfo(id, title, description);
                return null;
            });
            return description;
        }, toListener(listener));
    }

    /**
     * Stores the daily update of that id, sending the article stats with the request (the kept
     * views are dropped once it succeeds); the answer is its title.
     */
    public static void fetchDailyUpdatesID(Context context, int id, String stats, OnCustomResponse listener) {
        // Sent as a POST form with an empty query, so the id and the encoded stats travel in the
        // body.
        request("get-daily-update", "", "id=" + id + "&stats=" + encode(stats), body -> {
            DailyUpdatesModel update = fromJson(body, DailyUpdatesModel.class);
            // Runs only after the answer parses, so a failed or unparsable request keeps the views
            // for the next one.
            AppStatsManager.getInstance(context).clearArticleStats();
            database().callDBFunction(() -> {
                // null as the second argument, where fetchDailyUpdates passes its category ids.
                database().insertDailyUpdates(Collections.singletonList(update), null);
                return null;
            });
            return update.getTitle();
        }, toListener(listener));
    }

    /**
     * Stores the page of daily updates below maxId (0: the latest), newest first, of the
     * category catIds or the categories under it; the answer is the number stored.
     */
    public static void fetchDailyUpdates(String catIds, int maxId, Response.Callback<Integer> callback) {
        // maxId 0 or less leaves max_id out: "cat_id=2" for the latest, "cat_id=2&max_id=40" for
        // an older page.
        request("get-daily-updates", "cat_id=" + encode(catIds) + (maxId > 0 ? "&max_id=" + maxId : ""), null, body -> {
            List<DailyUpdatesModel> updates = fromJson(body, new TypeToken<List<DailyUpdatesModel>>() {
            }.getType());
            database().callDBFunction(() -> {
                database().insertDailyUpdates(updates, catIds);
                return null;
            });
            return updates.size();
        }, callback);
    }

    public static void getBoards(Response.Callback<List<Boards>> callback) {
        // Parsed only, nothing stored; the list goes straight to the callback.
        request("get-boards", "", null, body -> fromJson(body, new TypeToken<List<Boards>>() {
        }.getType()), callback);
    }

    public static void getBoardContentByCategoryId(int categoryId, Response.Callback<ResultDataModel> callback) {
        // Nothing stored; Gson fills the whole ResultDataModel, including its nested colours and
        // content model.
        request("get-board-content", "cat_id=" + categoryId, null, body -> fromJson(body, ResultDataModel.class), callback);
    }

    public static void getSubCatForMCQ(int categoryId, Response.Callback<List<CategoryBean>> callback) {
        request("get-mcq-sub-categories", "cat_id=" + categoryId, null, body -> fromJson(body, new TypeToken<List<CategoryBean>>() {
        }.getType()), callback);
    }

    /**
     * The tests of an MCQ category, each with its time and marking.
     */
    public static void getMcqTests(int categoryId, Response.Callback<List<MCQMockHomeBean>> callback) {
        request("get-mcq-tests", "cat_id=" + categoryId, null, body -> fromJson(body, new TypeToken<List<MCQMockHomeBean>>() {
        }.getType()), callback);
    }

    /**
     * The subjects of a class: the children of its node in the category tree, ranked.
     */
    public static void getSubjects(int classId, Response.Callback<List<SubjectModel>> callback) {
        request("get-subjects", "cat_id=" + classId, null, body -> fromJson(body, new TypeToken<List<SubjectModel>>() {
        }.getType()), callback);
    }

    /**
     * The PDF books of a subject, stored so the downloaded ones can be listed offline.
     */
    public static void getBooks(int subjectId, Response.Callback<List<SubjectModel>> callback) {
        // Stores the books under subjectId and then hands the same list to the callback.
        request("get-books", "cat_id=" + subjectId, null, body -> {
            List<SubjectModel> books = fromJson(body, new TypeToken<List<SubjectModel>>() {
            }.getType());
            database().callDBFunction(() -> {
                database().insertBooks(books, subjectId);
                return null;
            });
            return books;
        }, callback);
    }

    /**
     * Keeps the home JSON of the app for the home screens; the answer tells whether it holds any
     * section.
     */
    public void getHomeData(String appId, String catId, String version, Response.Callback<Boolean> callback) {
        // All three values are encoded, so a null one is sent as an empty parameter.
        request("get-home-data", "app_id=" + encode(appId) + "&cat_id=" + encode(catId) + "&version=" + encode(version), null, body -> {
            List<HomeBean> home = fromJson(body, new TypeToken<List<HomeBean>>() {
            }.getType());
            // The body is stored only after it parses as a list. An empty list is still stored,
            // and the answer is then false.
            SharedPrefUtil.setHomeListJson(body);
            return !home.isEmpty();
        }, callback);
    }

    /**
     * The children of the node catId of that host's tree, ranked, with the node itself as extra.
     */
    public void getSubCategoriesTree(String host, int catId, AppCallback.SubCatCallback callback) {
        // host is encoded, while catId is sent as a plain number.
        request("get-sub-categories-tree", "host=" + encode(host) + "&cat_id=" + catId, null,
                body -> fromJson(body, SubCategoryTree.class), new Response.Callback<SubCategoryTree>() {
                    @Override
                    public void onSuccess(SubCategoryTree tree) {
                        callback.onDataRefreshFromServer(true);
                        // Missing children become an empty list. parent is null when the answer
                        // lacks it.
                        callback.onSuccess(tree.children != null ? tree.children : new ArrayList<>(), tree.parent);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        callback.onFailure(e);
                    }

                    @Override
                    public void onRetry(com.helper.callback.NetworkListener.Retry retry) {
                        // Passes request's retry on, so SubCatCallback users can repeat the call.
                        callback.onRetry(retry);
                    }
                });
    }

    /**
     * Gson target for the tree answer, so the field names parent and children must match the JSON
     * keys.
     */
    private static class SubCategoryTree {
        private ClassModel parent;
        private ArrayList<ClassModel> children;
    }

    /**
     * Sends the user's chosen categories (a JSON array of category_id, parent_id and host) and,
     * once the server has them, keeps them as this device's selection. classList is the list they
     * were chosen from.
     */
    public void saveUserPreferences(String userId, String preferences, List<ClassModel> classList, Response.Callback<Boolean> callback) {
        // A POST form. The same preferences text goes to the server and is then parsed again here
        // for the local selection.
        request("save-user-preferences", "", "user_id=" + encode(userId) + "&preferences=" + encode(preferences), body -> {
            JsonObject answer = fromJson(body, JsonObject.class);
            List<UserPreferencesEntity> selection = new ArrayList<>();
            // Each item needs category_id, parent_id and host. A missing one throws before
            // anything is saved locally.
            for (JsonElement element : GSON.fromJson(preferences, JsonArray.class)) {
                JsonObject item = element.getAsJsonObject();
                selection.add(new UserPreferencesEntity(item.get("category_id").getAsInt(), item.get("parent_id").getAsInt(),
                        item.get("host").getAsString()));
            }
            // Both lists are saved whenever the answer parses, even when the saved count falls
            // short and the answer is false.
            UserPreferenceManager.saveSelectionList(context, selection);
            UserPreferenceManager.saveClassList(context, classList);
            // True when the server kept every one of them.
            return answer.get("saved").getAsInt() == selection.size();
        }, callback);
    }
}
