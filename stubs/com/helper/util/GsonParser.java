// Stand-in for the maker's helper library: JSON through Gson.
package com.helper.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class GsonParser {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object, TypeToken<?> typeToken) {
        return GSON.toJson(object, typeToken.getType());
    }
}
