// Stands in for the quiz engine's category bean: one category of a mock-test list.
package com.mcq.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MCQCategoryBean implements Serializable {
    @SerializedName("id")
    private int categoryId;
    private String title;

    public int getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }
}
