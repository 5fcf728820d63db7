/*
 * A Serializable bean of four fields with getters and setters and no logic; choosing between
 * imageUrl and categoryImage is left to the code that draws the tile.
 */
package letest.ncertbooks.model;

import java.io.Serializable;

/**
 * A category tile of a grid: its name, and an image URL or, without one, a drawable.
 */
public class CategoryBeanData implements Serializable {
    private int id;
    private String categoryName;
    private String imageUrl;
    /**
     * A drawable resource id; 0 until it is set, as with any int field.
     */
    private int categoryImage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(int categoryImage) {
        this.categoryImage = categoryImage;
    }
}
