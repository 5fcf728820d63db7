// Stand-in for the maker's config library: watches the default network and tells the listeners, on the main thread.
package com.config.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class NetworkMonitor {

    private final Map<Integer, ConnectivityListener> listeners = new LinkedHashMap<>();
    private ConnectivityManager manager;
    private int registrations;

    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            notifyListeners(true);
        }

        @Override
        public void onLost(Network network) {
            notifyListeners(false);
        }
    };

    /** Starts watching; each register needs its own unregister before watching stops. */
    public void register(Context context) {
        if (context == null) {
            return;
        }
        if (registrations++ == 0) {
            manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            manager.registerDefaultNetworkCallback(networkCallback);
        }
    }

    public void unregister(Context context) {
        if (registrations > 0 && --registrations == 0 && manager != null) {
            manager.unregisterNetworkCallback(networkCallback);
            manager = null;
        }
    }

    public void setConnectivityListener(int key, ConnectivityListener listener) {
        synchronized (listeners) {
            listeners.put(key, listener);
        }
    }

    public void removeConnectivityListener(int key) {
        synchronized (listeners) {
            listeners.remove(key);
        }
    }

    private void notifyListeners(boolean connected) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ArrayList<ConnectivityListener> current;
            synchronized (listeners) {
                current = new ArrayList<>(listeners.values());
            }
            // A copy, as listeners may remove themselves while being told.
            for (ConnectivityListener listener : current) {
                listener.onNetworkStateChanged(connected, connected);
            }
        });
    }
}
