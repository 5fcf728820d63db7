// Stand-in for the maker's helper library: lists kept as JSON in SharedPreferences.
package com.helper.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ListMaintainer {

    private static final String PREFS = "list_maintainer";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveList(Context context, String key, List<?> list) {
        prefs(context).edit().putString(key, new Gson().toJson(list)).apply();
    }

    /** Returns null when nothing was saved under the key or the saved text can't be read. */
    public static <T> List<T> getList(Context context, String key, TypeToken<List<T>> typeToken) {
        String json = prefs(context).getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, typeToken.getType());
        } catch (Exception e) {
            Logger.e("ListMaintainer", e.toString());
            return null;
        }
    }
}
