/*
 * Starts other screens from a results page: the in-app browser through an explicit intent, and app
 * sharing through SupportUtil.
 */
package letest.ncertbooks.result.utils;

import android.app.Activity;
import android.content.Intent;

import letest.ncertbooks.BrowserActivity;
import letest.ncertbooks.utils.SupportUtil;

/**
 * Links and sharing of the results screens.
 */
public class SocialUtil {
    /**
     * Opens the link in the app's browser screen under the given title.
     */
    public static void openLinkInWebView(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        // The URL and the title travel to BrowserActivity as the "url" and "name" extras.
        intent.putExtra("url", url);
        intent.putExtra("name", title);
        activity.startActivity(intent);
    }

    public static void shareAndroidApp(Activity activity) {
        // Passes an empty text, so what is shared is decided by SupportUtil.share alone.
        SupportUtil.share("", activity);
    }
}
