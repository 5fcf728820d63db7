/*
 * A Serializable article bean whose one piece of logic, formatCount, shortens counts for display;
 * SubjectModel.getViewCountFormatted reuses it.
 */
package letest.ncertbooks.model;

import java.io.Serializable;

/**
 * A daily update (article); id stays null until the model is filled.
 */
public class DailyUpdatesModel implements Serializable {
    /**
     * An Integer, so "not set" can be told apart from 0; HistoryManager reads it for the history
     * match and for the stored JSON.
     */
    private Integer id;
    private int category_id;
    private String title;
    private String description;
    private String image;
    private String updatedAt;
    private int viewCount;
    private int isFav;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * The count shortened for display: 950 stays "950", 1500 gives "1.5K", 2000000 gives "2M".
     */
    public String getViewCountFormatted() {
        return formatCount(viewCount);
    }

    public int getFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    static String formatCount(int count) {
        // Counts below 1000, negatives included, come back as plain digits.
        if (count < 1000) {
            return String.valueOf(count);
        }
        // Millions are checked first, so 1500000 becomes "1.5M" rather than "1500.0K".
        boolean millions = count >= 1000000;
        // Locale.US keeps a dot as the decimal mark on every device, so the ".0" test below works;
        // 12345 gives "12.3".
        String text = String.format(java.util.Locale.US, "%.1f", count / (millions ? 1000000f : 1000f));
        // 1000 formats as "1.0", loses its ".0" and becomes "1K".
        return (text.endsWith(".0") ? text.substring(0, text.length() - 2) : text) + (millions ? "M" : "K");
    }
}
