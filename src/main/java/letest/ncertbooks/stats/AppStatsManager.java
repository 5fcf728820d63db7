/*
 * Keeps article view counts as one JSON array string in a private preferences file. Every call
 * reads the array first. withView then either raises the count of the entry with the same id,
 * cat_id and type, or appends a new entry with count 1. addArticleStats writes the result back,
 * getArticleStatsData only returns it, and clearArticleStats removes the key. All three are
 * synchronized on the single instance, so two read-modify-write steps cannot interleave and lose a
 * view.
 */
package letest.ncertbooks.stats;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import letest.ncertbooks.stats.article.ArticleStatsModel;

/**
 * Article views kept until a request carries them to the server, as counts per id, category and
 * type.
 */
public class AppStatsManager {
    private static final String PREFS = "app_stats";
    private static final String ARTICLE_STATS = "article_stats";
    /**
     * Created on the first getInstance call and kept for the process.
     */
    private static AppStatsManager instance;
    private SharedPreferences prefs;

    public static synchronized AppStatsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppStatsManager();
        }
        // Reset from the application context on every call, so the singleton holds no activity;
        // the file is the same each time.
        instance.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return instance;
    }

    public synchronized void addArticleStats(ArticleStatsModel model) {
        JSONArray stats = withView(readStats(), model);
        prefs.edit().putString(ARTICLE_STATS, stats.toString()).apply();
    }

    /**
     * The kept views with this one added, as JSON such as
     * [{"id":5,"cat_id":2,"type":"content","count":1}]; nothing is kept by this call.
     */
    public synchronized String getArticleStatsData(ArticleStatsModel model) {
        return withView(readStats(), model).toString();
    }

    /**
     * Drops the kept views once a request has carried them to the server.
     */
    public synchronized void clearArticleStats() {
        prefs.edit().remove(ARTICLE_STATS).apply();
    }

    private JSONArray readStats() {
        try {
            // An absent key reads as "[]". Stored text that is not a JSON array also gives an
            // empty array, and the next add then overwrites the old counts.
            return new JSONArray(prefs.getString(ARTICLE_STATS, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static JSONArray withView(JSONArray stats, ArticleStatsModel model) {
        try {
            for (int i = 0; i < stats.length(); i++) {
                JSONObject item = stats.getJSONObject(i);
                // All three must agree, so views of id 5 in category 2 typed "content" and typed
                // another way count apart. A null model type throws here.
                if (item.getInt("id") == model.getId() && item.getInt("cat_id") == model.getCatId()
                        && model.getType().equals(item.getString("type"))) {
                    // The object belongs to stats, so raising it in place updates the returned
                    // array. For example, count 1 becomes 2.
                    item.put("count", item.getInt("count") + 1);
                    return stats;
                }
            }
            // No match found: a new entry starts at count 1, e.g.
            // {"id":5,"cat_id":2,"type":"content","count":1}.
            stats.put(new JSONObject().put("id", model.getId()).put("cat_id", model.getCatId())
                    .put("type", model.getType()).put("count", 1));
        } catch (JSONException e) {
            // On a JSON error the array returns without this view.
            e.printStackTrace();
        }
        return stats;
    }
}
