/*
 * Lets a fragment follow connectivity while the app configuration has not loaded yet, and passes
 * each change to the subclass through onConnectivityChanged. Whether the config is pending is read
 * once in onCreate. Only then is the network monitor registered with the host activity and, when
 * monitoring is enabled, a listener added under this fragment's hashCode. Monitoring stops at the
 * first connected event or in onDestroy, and the same hashCode key removes the listener.
 */
package letest.ncertbooks.fragments;

import android.app.Activity;
import android.os.Bundle;

import base.BaseFragment;

import com.config.network.ConnectivityListener;

import letest.ncertbooks.App;
import letest.ncertbooks.McqApplication;

public abstract class NetworkAwareFragment extends BaseFragment {
    private Activity activity;
    /**
     * Captured once in onCreate, so onDestroy tears monitoring down exactly when onCreate set it
     * up, even if the config loads in between.
     */
    private boolean configPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        configPending = isConfigPending();

        if (configPending) {
            startNetworkMonitoring();
            listenForConnectivity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (configPending) {
            stopNetworkMonitoring();
        }
    }

    private void listenForConnectivity() {
        if (App.isNetworkMonitorEnabled()) {
            McqApplication.getInstance().getConfigManager().getNetworkMonitor()
                    .setConnectivityListener(hashCode(), new ConnectivityListener() {
                        @Override
                        public void onNetworkStateChanged(boolean connected, boolean hasInternet) {
                            // The subclass hears the change before monitoring stops, so it also
                            // receives the connected event itself.
                            onConnectivityChanged(connected, hasInternet);
                            if (connected) {
                                stopNetworkMonitoring();
                            }
                        }
                    });
        }
    }

    private boolean isConfigPending() {
        return !McqApplication.getInstance().getConfigManager().isConfigLoaded();
    }

    private void startNetworkMonitoring() {
        McqApplication.getInstance().getConfigManager().getNetworkMonitor().register(activity);
    }

    private void stopNetworkMonitoring() {
        // Registering does not hang on the flag, so neither does unregistering.
        McqApplication.getInstance().getConfigManager().getNetworkMonitor().unregister(activity);
        if (App.isNetworkMonitorEnabled()) {
            McqApplication.getInstance().getConfigManager().getNetworkMonitor().removeConnectivityListener(hashCode());
        }
    }

    public abstract void onConnectivityChanged(boolean isConnected, boolean hasInternet);
}
