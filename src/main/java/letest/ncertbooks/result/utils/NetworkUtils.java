/*
 * Asks the shared AppNetworkStatus instance whether the active network is connected.
 */
package letest.ncertbooks.result.utils;

import android.content.Context;

import letest.ncertbooks.utils.AppNetworkStatus;

/**
 * Network state for the results screens.
 */
public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        return AppNetworkStatus.getInstance(context).isOnline();
    }
}
