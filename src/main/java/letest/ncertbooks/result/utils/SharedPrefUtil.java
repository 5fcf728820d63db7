/*
 * Reads and writes one private preferences file, opened through the application context on every
 * call. It keeps the raw home JSON that NetworkUtil.getHomeData stores after parsing. It also
 * builds board image URLs from the configured base URL.
 */
package letest.ncertbooks.result.utils;

import android.content.Context;
import android.content.SharedPreferences;

import letest.ncertbooks.App;
import letest.ncertbooks.utils.pref.AppPreferences;

/**
 * Stored server data of the home and results screens: the home JSON, and the board images'
 * URLs.
 */
public class SharedPrefUtil {
    private static final String PREFS = "result_prefs";
    private static final String HOME_LIST_JSON = "home_list_json";

    private static SharedPreferences prefs() {
        return App.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The home JSON the server sent last, or null before the first answer.
     */
    public static String getHomeListJson() {
        return prefs().getString(HOME_LIST_JSON, null);
    }

    public static void setHomeListJson(String json) {
        // apply writes to disk in the background, while a read right after still sees the new
        // value from memory.
        prefs().edit().putString(HOME_LIST_JSON, json).apply();
    }

    /**
     * Board images lie in the server's uploads folder: base "x/api/v7/" and "a.png" give
     * "x/uploads/images/a.png".
     */
    public static String getBoardImageUrl(String image) {
        // replace removes every occurrence of "api/v7/", not only a trailing one.
        return AppPreferences.getBaseUrl(App.getAppContext()).replace("api/v7/", "") + "uploads/images/" + image;
    }
}
