/*
 * Application singleton. onCreate stores the instance, builds the database and the config manager,
 * and starts loading the config from the base URL, so every static getter returns null until
 * onCreate has run. The paired getters for the instance, the context and the database are aliases
 * that return the same objects. Two small counters, one for item views and one for opened PDFs,
 * log each event with its running number and are reset together by clearSession.
 */
package letest.ncertbooks;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.config.ConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import database.AppDatabase;
import letest.ncertbooks.utils.AppNetworkStatus;
import letest.ncertbooks.utils.pref.AppPreferences;

/**
 * The application: holds the database and the config manager, loads the app config from the
 * server at start, and gives the default home JSON shipped as an asset.
 */
public class App extends Application {
    private static final String TAG = "App";
    private static final String HOME_DEFAULT_ASSET = "home_default.json";

    /**
     * Set once in onCreate; the static accessors read it without checking it.
     */
    private static App instance;
    private AppDatabase database;
    private ConfigManager configManager;
    private final Analytics analytics = new Analytics();
    private final PdfTracker pdfTracker = new PdfTracker();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        database = new AppDatabase(this);
        configManager = new ConfigManager();
        // A null callback starts the load with no one told of its result. BaseDashboardActivity
        // checks isConfigLoaded later and asks again when the load has not finished.
        configManager.loadConfig(AppPreferences.getBaseUrl(this) + "get-app-config", null);
    }

    public static App getInstance() {
        return instance;
    }

    public static App getAppInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static boolean isInternetAvailable() {
        return AppNetworkStatus.getInstance(instance).isOnline();
    }

    /**
     * Screens waiting for the network listen to the config manager's network monitor.
     */
    public static boolean isNetworkMonitorEnabled() {
        return true;
    }

    public AppDatabase getDatabase() {
        return database;
    }

    public AppDatabase getAppDatabase() {
        return database;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public boolean isDebugMode() {
        // True for builds whose manifest sets the debuggable flag.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Starts a new session: the analytics counts begin again.
     */
    public void clearSession() {
        // Both counters are reset together, so the next logged view and the next opened PDF are
        // each numbered 1.
        analytics.itemViews = 0;
        pdfTracker.pdfsOpened = 0;
    }

    /**
     * The home sections used until the server's home JSON is stored.
     */
    public String getDefaultHomeJson() {
        // try-with-resources closes the asset stream on both the normal path and the failure path.
        try (InputStream input = getAssets().open(HOME_DEFAULT_ASSET)) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // Reads in 4096-byte chunks until read returns -1 at the end of the stream; a
            // 10,000-byte file takes three reads with data.
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            return new String(output.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            // Callers get null, not an empty string, when the asset is missing or cannot be read.
            return null;
        }
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public PdfTracker getPdfTracker() {
        return pdfTracker;
    }

    /**
     * Stand-in for the analytics service: events are only logged.
     */
    public static class Analytics {
        private int itemViews;

        public void logItemView(String id, String title) {
            // The pre-increment makes the first view of a session log 1.
            Log.d(TAG, "item view " + (++itemViews) + " in session: " + id + " " + title);
        }
    }

    /**
     * Stand-in for the analytics service's PDF events: they are only logged.
     */
    public static class PdfTracker {
        private int pdfsOpened;

        public void trackPdfOpened(String id, String title) {
            Log.d(TAG, "pdf opened " + (++pdfsOpened) + " in session: " + id + " " + title);
        }

        public void trackPdfViewer(String viewer) {
            Log.d(TAG, "pdf viewer: " + viewer);
        }
    }
}
