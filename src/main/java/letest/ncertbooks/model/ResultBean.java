/*
 * A Serializable mutable bean; score and timeStamp are kept as strings, so any parsing or
 * formatting happens in the code that reads them.
 */
package letest.ncertbooks.model;

import java.io.Serializable;

/**
 * A stored test result of a category; data holds the answers, empty when none were kept.
 */
public class ResultBean implements Serializable {
    private int id;
    /**
     * The category whose test this result scores.
     */
    private int catId;
    private String title;
    private String score;
    private String data;
    /**
     * A plain string; its format depends on whoever sets it.
     */
    private String timeStamp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
