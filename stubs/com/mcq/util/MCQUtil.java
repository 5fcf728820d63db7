// Stands in for the quiz engine's helpers: the category property of a host's category.
package com.mcq.util;

import com.mcq.bean.MCQCategoryProperty;

public class MCQUtil {

    public static MCQCategoryProperty getCatProperty(String host, int catId) {
        return new MCQCategoryProperty(host, catId);
    }
}
