/*
 * Writes error-level lines to Android's log. String.valueOf turns a null message into the text
 * "null".
 */
package letest.ncertbooks.utils;

import android.util.Log;

/**
 * The app's log: error lines go to Android's log under the given tag.
 */
public class Logger {
    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    /**
     * An error line without a tag of its own.
     */
    public static void e(String message) {
        e("Logger", message);
    }
}
