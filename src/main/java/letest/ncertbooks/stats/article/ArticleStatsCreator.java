/*
 * Entry point for recording a view. It passes the model to the AppStatsManager singleton, which
 * stores the raised count at once.
 */
package letest.ncertbooks.stats.article;

import android.content.Context;

import letest.ncertbooks.stats.AppStatsManager;

/**
 * Records article views for the stats sent with later requests.
 */
public class ArticleStatsCreator {
    /**
     * Keeps the view for the next request that carries article stats.
     */
    public static void saveStatsData(Context context, ArticleStatsModel model) {
        AppStatsManager.getInstance(context).addArticleStats(model);
    }
}
