/*
 * A Serializable settings bean carried in a Bundle extra; TestListFragment reads it from "data",
 * takes its host for the question download and passes the whole object to openMockTest.
 */
package letest.ncertbooks.model;

import java.io.Serializable;

/**
 * How an MCQ category opens: its id, title, image, server host and test options.
 */
public class CategoryProperty implements Serializable {
    private int id;
    private String title;
    private int imageResId;
    /**
     * Unlike the other fields, imageUrl can only be read here, because no setter is declared.
     */
    private String imageUrl;
    /**
     * The host that TestListFragment.openTest passes to the question download.
     */
    private String host;
    private boolean subCat;
    private boolean seeAnswer;
    private boolean mockWithDirection;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public boolean isSubCat() {
        return subCat;
    }

    public void setSubCat(boolean subCat) {
        this.subCat = subCat;
    }

    public boolean isSeeAnswer() {
        return seeAnswer;
    }

    public void setSeeAnswer(boolean seeAnswer) {
        this.seeAnswer = seeAnswer;
    }

    public boolean isMockWithDirection() {
        return mockWithDirection;
    }

    public void setMockWithDirection(boolean mockWithDirection) {
        this.mockWithDirection = mockWithDirection;
    }
}
