/*
 * A singleton that answers isOnline from the connectivity service's active network.
 */
package letest.ncertbooks.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class AppNetworkStatus {
    private static AppNetworkStatus instance;
    /**
     * Replaced with the application context on each getInstance call, so the singleton holds no
     * activity.
     */
    private Context context;

    /**
     * The one instance, asking through the given context's application.
     */
    public static synchronized AppNetworkStatus getInstance(Context context) {
        if (instance == null) {
            instance = new AppNetworkStatus();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network gives false. So does a network that exists but is
        // not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
