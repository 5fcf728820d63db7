/*
 * A plain Serializable holder with getters and setters and no logic; TestListFragment receives one
 * under its "title" argument and reads only its id.
 */
package letest.ncertbooks.model;

import java.io.Serializable;

/**
 * An MCQ category (subject) as the server lists it and the database stores it.
 */
public class CategoryBean implements Serializable {
    private int id;
    private String title;
    private String image;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
