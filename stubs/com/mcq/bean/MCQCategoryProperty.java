// Stands in for the quiz engine's category property: the host and category a list is loaded for.
package com.mcq.bean;

import java.io.Serializable;

public class MCQCategoryProperty implements Serializable {
    private final String host;
    private final int catId;
    private Integer imageRes;

    public MCQCategoryProperty(String host, int catId) {
        this.host = host;
        this.catId = catId;
    }

    public void setImageRes(Integer imageRes) {
        this.imageRes = imageRes;
    }
}
