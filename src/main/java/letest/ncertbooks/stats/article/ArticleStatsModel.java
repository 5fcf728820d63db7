/*
 * Immutable key of one view. AppStatsManager counts two views as one entry only when id, catId and
 * type are all equal, comparing type with equals.
 */
package letest.ncertbooks.stats.article;

/**
 * One view of an article: its id, category and what was viewed (such as "content").
 */
public class ArticleStatsModel {
    private final int id;
    private final int catId;
    private final String type;

    public ArticleStatsModel(int id, int catId, String type) {
        this.id = id;
        this.catId = catId;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public int getCatId() {
        return catId;
    }

    public String getType() {
        return type;
    }
}
