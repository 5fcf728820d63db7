/*
 * A singleton tied to the running App; it is rebuilt when the App instance changes. It builds one
 * MCQSdk lazily and forwards category and mock-test opening to it. Screens register themselves as
 * the current activity, which is held weakly, and switchProfileView starts sign-in from that
 * activity. Payment status listeners are kept by integer key.
 */
package letest.ncertbooks;

import android.app.Activity;

import com.config.ConfigManager;
import com.login.LoginSdk;
import com.mcq.MCQSdk;
import com.mcq.activity.MCQScreenActivity;
import com.mcq.bean.MCQMockHomeBean;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import letest.ncertbooks.model.CategoryProperty;
import letest.ncertbooks.utils.pref.AppPreferences;

/**
 * The app's side of the quiz engine: one instance that opens the engine's screens through its
 * SDK object, and holds the user session and the payment-status listeners.
 */
public class McqApplication {
    public static final String DEFAULT_HOST = "gk_main_host";

    private static McqApplication instance;
    /**
     * Captured when the object is built; getInstance compares it with the current App to decide
     * whether to build a fresh instance.
     */
    private final App app = App.getInstance();
    /**
     * Weak, so this singleton does not keep a closed activity alive. It starts empty, and get()
     * returns null once the activity is gone.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private MCQSdk mcqSdk;
    private final UserSession userSession = new UserSession();
    /**
     * Keyed, so a screen can remove its own listener. A second add with the same key replaces the
     * first, and insertion order is kept.
     */
    private final Map<Integer, PaymentStatusListener> paymentStatusListeners = new LinkedHashMap<>();

    /**
     * The instance of the running application.
     */
    public static synchronized McqApplication getInstance() {
        // Rebuilt when App.getInstance() changes, so the held app, SDK and listeners never belong
        // to an earlier App instance.
        if (instance == null || instance.app != App.getInstance()) {
            instance = new McqApplication();
        }
        return instance;
    }

    /**
     * The activity the engine's screens are opened from.
     */
    public void registerActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void init() {
        // Only forces the SDK object to be built early.
        getMcqSdk();
    }

    /**
     * The SDK object, asking the content server at the base URL set at each request.
     */
    public synchronized MCQSdk getMcqSdk() {
        if (mcqSdk == null) {
            // A supplier rather than a fixed string, so a base URL changed later in preferences
            // still reaches the SDK.
            mcqSdk = new MCQSdk(app, () -> AppPreferences.getBaseUrl(app));
        }
        return mcqSdk;
    }

    public ConfigManager getConfigManager() {
        return app.getConfigManager();
    }

    public UserSession getUserSession() {
        return userSession;
    }

    public void openMcqCategory(Activity activity, CategoryProperty property) {
        // Registered first, so a later sign-in prompt opens from this screen.
        registerActivity(activity);
        getMcqSdk().openCategory(property.getId(), property.getHost());
    }

    public void openCategory(int catId, String host) {
        getMcqSdk().openCategory(catId, host);
    }

    public void openMockTest(CategoryProperty property, int catId, String query, MCQMockHomeBean test, boolean isReattempt) {
        getMcqSdk().openMockTest(catId, query, test);
    }

    public void openQuestionBookmarks(Activity activity) {
        MCQScreenActivity.open(activity, "Question bookmarks", 0, null);
    }

    public void openProfileOption(Activity activity) {
        MCQScreenActivity.open(activity, "Profile options", 0, null);
    }

    /**
     * The profile's switch button: while no one is signed in it opens the sign-in from the
     * registered activity, on its login page when asked.
     */
    public void switchProfileView(boolean isOpenLoginPage) {
        Activity activity = currentActivity.get();
        // Does nothing once registration is complete, or when the registered activity is gone.
        if (activity != null && !LoginSdk.getInstance().isRegComplete()) {
            LoginSdk.getInstance().openLogin(activity, isOpenLoginPage, true);
        }
    }

    public void addPaymentStatusListener(int key, PaymentStatusListener listener) {
        paymentStatusListeners.put(key, listener);
    }

    public void removePaymentStatusListener(int key) {
        paymentStatusListeners.remove(key);
    }

    /**
     * Told when the payment status changes, with the new subscription model.
     */
    public interface PaymentStatusListener {
        void onPaymentStatusChanged(Object model);
    }

    /**
     * The signed-in user, from the sign-in library.
     */
    public static class UserSession {
        public String getUserFirebaseId() {
            return LoginSdk.getInstance().getUserId();
        }
    }
}
