package letest.ncertbooks.utils;

import android.util.Log;

/**
 * The app's log: error lines go to Android's log under the given tag.
 */
public class Logger {
    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
