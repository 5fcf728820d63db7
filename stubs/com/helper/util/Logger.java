// Stand-in for the maker's helper library: error logging.
package com.helper.util;

import android.util.Log;

public class Logger {

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
