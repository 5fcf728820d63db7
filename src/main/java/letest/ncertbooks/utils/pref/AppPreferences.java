/*
 * Reads and writes the app's settings in one private preferences file. Each getter falls back to a
 * default when nothing is stored: the base_url string resource, a zoom of 100, and day mode on.
 */
package letest.ncertbooks.utils.pref;

import android.content.Context;
import android.content.SharedPreferences;

import telangana.board.textbooks.R;

/**
 * The app's own settings: the content server's base URL, the text zoom of article pages and day
 * mode.
 */
public class AppPreferences {

    private static final String PREFS = "app_preferences";
    private static final String BASE_URL = "base_url";
    private static final String WEB_FONT_SIZE = "web_font_size";
    private static final String DAY_MODE = "day_mode";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Ends with "api/v7/"; callers add the endpoint, or drop that part for the uploads folder.
     */
    public static String getBaseUrl(Context context) {
        // Falls back to the base_url string resource until setBaseUrl stores an override.
        return prefs(context).getString(BASE_URL, context.getString(R.string.base_url));
    }

    public static void setBaseUrl(Context context, String baseUrl) {
        // apply saves in the background. Getters in this process see the new value immediately.
        prefs(context).edit().putString(BASE_URL, baseUrl).apply();
    }

    /**
     * A WebView text zoom in percent, 100 by default.
     */
    public static int getWebFontSize(Context context) {
        // For example, 150 makes article text one and a half times its normal size.
        return prefs(context).getInt(WEB_FONT_SIZE, 100);
    }

    public static void setWebFontSize(Context context, int size) {
        prefs(context).edit().putInt(WEB_FONT_SIZE, size).apply();
    }

    public static boolean isDayMode(Context context) {
        // Defaults to true, so day mode is on until something stores false.
        return prefs(context).getBoolean(DAY_MODE, true);
    }
}
