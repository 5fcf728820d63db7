/*
 * Getters only: no constructor or setter sets the fields, so both are null unless the object is
 * filled from outside.
 */
package letest.ncertbooks.model;

import java.util.ArrayList;

/**
 * A section of the home JSON: its title and its items.
 */
public class HomeBean {
    private String title;
    private ArrayList<HomeBeanData> subCategory;

    public String getTitle() {
        return title;
    }

    public ArrayList<HomeBeanData> getSubCategory() {
        return subCategory;
    }
}
