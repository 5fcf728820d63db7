/*
 * Checks the in-app browser screen: which URL its WebView loads and which title its action bar
 * shows, with and without the url and name extras, and that the progress bar hides once the page
 * is shown. Robolectric's shadow WebView records the last loaded URL and the client, so no page is
 * actually fetched.
 */
package letest.ncertbooks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import telangana.board.textbooks.R;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    private BrowserActivity open(Intent intent) {
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    @Test
    public void withoutExtrasShowsThePrivacyPolicy() {
        // A null intent carries no extras, so the screen falls back to the privacy policy page and
        // the title_policy string.
        BrowserActivity activity = open(null);
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("https://privacy.example/app-privacy-policy", shadowOf(webView).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.title_policy), activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void extrasChooseThePageAndTitle() {
        Intent intent = new Intent(App.getAppContext(), BrowserActivity.class)
                .putExtra("url", "http://localhost/result.html").putExtra("name", "Results");
        BrowserActivity activity = open(intent);
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("http://localhost/result.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Results", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void progressBarHidesWhenThePageIsShown() {
        BrowserActivity activity = open(null);
        WebView webView = activity.findViewById(R.id.webView);
        // The progress bar's id comes from the com.adssdk resources, not from the app's own R.
        View progressBar = activity.findViewById(com.adssdk.R.id.progressBar);
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        // The client's page-visible callback is invoked by hand, because the shadow never calls
        // it. Until it runs, the bar stays visible.
        shadowOf(webView).getWebViewClient().onPageCommitVisible(webView, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, progressBar.getVisibility());
    }
}
