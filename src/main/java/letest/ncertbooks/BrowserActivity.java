/*
 * Shows one web page in a WebView with a toolbar title and ads. The URL and title come from the
 * "url" and "name" extras, and fall back to a built-in policy page and title string. Links tapped
 * in the page load in the same WebView, and the progress bar hides once the page is first drawn or
 * finishes loading.
 */
package letest.ncertbooks;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.adssdk.AdsAppCompactActivity;

import letest.ncertbooks.utils.SupportUtil;
import telangana.board.textbooks.R;

public class BrowserActivity extends AdsAppCompactActivity {


    private String pageUrl = "https://privacy.example/app-privacy-policy";
    private String pageTitle;
    private ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        // Must run before initWebView so pageUrl is set before loadUrl.
        readIntentExtras();
        initWebView();
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setTitle(pageTitle);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        SupportUtil.initAds(findViewById(R.id.adViewtop), this, "default");
        SupportUtil.loadNativeAd(this, findViewById(R.id.rl_native_ads), true, com.adssdk.R.layout.ads_native_unified_card);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        progressBar = findViewById(com.adssdk.R.id.progressBar);
        WebView webView = findViewById(R.id.webView);
        webView.setWebViewClient(new PageLoadClient());
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE fetches from the network every time, so a page loaded earlier is not shown
        // offline.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(pageUrl);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    public void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each extra falls back on its own when missing, so a bundle with only "url" still
            // gets the policy title.
            pageUrl = extras.getString("url", "https://privacy.example/app-privacy-policy");
            pageTitle = extras.getString("name", getResources().getString(R.string.title_policy));

        } else {
            pageUrl = "https://privacy.example/app-privacy-policy";
            pageTitle = getResources().getString(R.string.title_policy);
        }
    }

    private class PageLoadClient extends WebViewClient {
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            // This fires when new content is first drawn, often before onPageFinished. Both hide
            // the bar, so whichever comes first does it.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loadUrl keeps navigation inside this view instead of handing
            // the link to another app.
            super.shouldOverrideUrlLoading(view, url);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }
    }

}
