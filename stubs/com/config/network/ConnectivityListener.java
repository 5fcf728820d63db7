// Stand-in for the maker's config library: told when the network comes or goes.
package com.config.network;

public interface ConnectivityListener {
    void onNetworkStateChanged(boolean isConnected, boolean isInternetAvailable);
}
