// Stand-in for the maker's config library: loads the app's config JSON from the server and holds the network monitor.
package com.config;

import com.config.network.NetworkMonitor;
import com.helper.callback.Response;
import com.helper.task.TaskRunner;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ConfigManager {

    private final NetworkMonitor networkMonitor = new NetworkMonitor();
    private volatile JSONObject config;

    public NetworkMonitor getNetworkMonitor() {
        return networkMonitor;
    }

    public boolean isConfigLoaded() {
        return config != null;
    }

    /** The last config loaded, or null. */
    public JSONObject getConfig() {
        return config;
    }

    /**
     * Fetches the JSON object at url in the background and keeps it; the callback (may be null)
     * runs on the main thread.
     */
    public void loadConfig(String url, Response.Callback<JSONObject> callback) {
        final Exception[] error = new Exception[1];
        TaskRunner.getInstance().executeAsync(() -> {
            try {
                return fetchJson(url);
            } catch (Exception e) {
                error[0] = e;
                return null;
            }
        }, result -> {
            if (result != null) {
                config = result;
                if (callback != null) {
                    callback.onSuccess(result);
                }
            } else if (callback != null) {
                callback.onFailure(error[0] != null ? error[0] : new IOException("No config from " + url));
            }
        });
    }

    private static JSONObject fetchJson(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream input = connection.getInputStream()) {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
                return new JSONObject(new String(output.toByteArray(), StandardCharsets.UTF_8));
            }
        } finally {
            connection.disconnect();
        }
    }
}
