/*
 * Shows one piece of HTML article content in a WebView, with a share action and a font-size
 * dialog. The HTML comes from the launching intent's "des" extra. When that is empty,
 * loadDescriptionAsync reads it from the database by contentId, and if that is empty too the
 * server is asked, with onCustomResponse receiving the answer. Every source ends in
 * loadHtmlContent, which wraps the HTML in day or night colors and sends link taps to a PDF screen
 * or an in-app browser. The floating buttons and the font dialog's buttons share one onClick
 * handler.
 */
package letest.ncertbooks;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.adssdk.AdsSDK;
import com.adssdk.util.AdsCallBack;
import com.config.statistics.BaseStatsAdsActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.helper.task.TaskRunner;

import java.util.concurrent.Callable;

import database.AppDatabase;
import letest.ncertbooks.utils.AppStyle;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.SupportUtil;
import letest.ncertbooks.utils.pref.AppPreferences;
import telangana.board.textbooks.R;

public class ImportantInfoDesActivity extends BaseStatsAdsActivity implements View.OnClickListener, NetworkUtil.OnCustomResponse,
        AdsCallBack {
    /**
     * Kept as "" rather than null, so the equalsIgnoreCase checks in initViews and in the load
     * callback work even with no extras. A database read in loadDescriptionAsync may overwrite it
     * from a background task.
     */
    private String description = "";
    private String title = "";
    private String showDate = "";
    private WebView webView;
    private FloatingActionButton fabMain, fabShare, fabFont;
    private View contentView;
    private boolean dayMode;

    /**
     * Row id used for the database lookup, the server fetch, statistics and the PDF screen; 0 when
     * the intent has no "id".
     */
    private int contentId = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_important_info_des2);
        // Extras must be read before the toolbar title is set and before initViews picks a content
        // source, since both use the fields filled here.
        readIntentExtras();
        SupportUtil.initAds(findViewById(R.id.adViewtop),this, "default");
        loadNativeAds();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
            SupportUtil.actionBarColor(this, getSupportActionBar());
        }
        initViews();
    }

    private void readIntentExtras() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            description = mBundle.getString("des","");
            title = mBundle.getString("title", "");
            showDate = mBundle.getString("show_date", "");
            contentId = mBundle.getInt("id", 0);
            // Statistics are recorded only when the intent carries extras at all.
            addStatistics(getStatisticsLevel(contentId, title));
            setEnableOnDestroyMethod();
        }
    }

    private String getPdfFileName(String url){
        if(!TextUtils.isEmpty(url) && !isNotPdfUrl(url) && url.contains("/"))
            return (url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.')));
        else return "error.pdf";

    }

    /**
     * The share button's visibility is the menu's open state. Visible means open, so the tap hides
     * both buttons and restores the plus icon; otherwise both appear and the icon becomes a cross.
     */
    private void toggleFabMenu() {
        if(fabShare.getVisibility() == View.VISIBLE){
            fabMain.setImageResource(R.drawable.plus_white);
            setFabMenuVisibility(View.GONE);
        }else{
            fabMain.setImageResource(com.mcq.R.drawable.cross);
            setFabMenuVisibility(View.VISIBLE);
        }
    }

    private void setFabMenuVisibility(int visibility){
        fabShare.setVisibility(visibility);
        fabFont.setVisibility(visibility);
    }

    /**
     * Saves the new zoom percentage first, so later loads and the next plus or minus step start
     * from it, then applies it to the current page.
     */
    private void setFontSize(int webFontSize) {
        AppPreferences.setWebFontSize(ImportantInfoDesActivity.this, webFontSize);
        webView.getSettings().setTextZoom(webFontSize);
    }

    private void initViews() {
        // Only the self-study design shows the header with title and date, and each of those two
        // views is hidden when its text is empty.
        if(AppStyle.isApplySelfStudyDesign(this)){
            findViewById(R.id.rl_article_header).setVisibility(View.VISIBLE);
            TextView tvTitle = findViewById(com.adssdk.R.id.tv_title);
            TextView tvDate = findViewById(R.id.tv_date);

            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(showDate)) {
                tvDate.setText(showDate);
                tvDate.setVisibility(View.VISIBLE);
            } else {
                tvDate.setVisibility(View.GONE);
            }
        }else{
            findViewById(R.id.rl_article_header).setVisibility(View.GONE);
        }
        webView = findViewById(R.id.tv_full_des);
        // Color 0 is fully transparent, so the WebView does not paint over the content view's
        // background set in loadHtmlContent.
        webView.setBackgroundColor(0);

        fabMain = findViewById(R.id.fb_main);
        fabShare = findViewById(R.id.fb_share);
        fabFont = findViewById(R.id.fb_font);
        fabMain.setOnClickListener(this);
        fabShare.setOnClickListener(this);
        fabFont.setOnClickListener(this);

        contentView = findViewById(R.id.content_main);
        dayMode = AppPreferences.isDayMode(this);

        // A non-empty extra is used directly, and then no database or network lookup happens.
        if(!description.equalsIgnoreCase("")){
            loadHtmlContent(description);
        }else {
            loadDescriptionAsync();
        }
    }

    /**
     * Checks only the URL's ending, case-insensitively, so "A.PDF" counts as a PDF while
     * "a.pdf?x=1" does not.
     */
    private boolean isNotPdfUrl(String url){
        return !url.toLowerCase().endsWith(".pdf");
    }

    /**
     * A new dialog is built on each call. Its minus and plus buttons go to this activity's
     * onClick, which changes the zoom while the dialog stays open; only OK or a cancel closes it.
     */
    private void showFontDialog(){
        Dialog dialog;
        if(AppStyle.isApplySelfStudyDesign(this)){
            dialog = new BottomSheetDialog(this, com.mcq.R.style.DialogThemeFullScreen);
        }else{
            dialog = new Dialog(this, com.mcq.R.style.DialogThemeFullScreen);
        }
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.dialog_font);

        dialog.findViewById(R.id.dlg_minus_font).setOnClickListener(this);
        dialog.findViewById(R.id.dlg_plus_font).setOnClickListener(this);
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_imp_info, menu);
        return true;
    }

    private void openInBrowser(String url, String title) {
        Intent intent = new Intent(ImportantInfoDesActivity.this, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", title);
        intent.putExtra("type", true);
        intent.putExtra("_Click_Article", title);
        startActivity(intent);
    }

    private void fetchContentFromServer() {
        NetworkUtil.fetchContentImportantID(contentId, this);
    }

    /**
     * Each call rebuilds the page. The zoom is reread from preferences, and dayMode, read once in
     * initViews, picks black text on white or white on black for both the outer view and the HTML
     * body.
     */
    private void loadHtmlContent(String htmlData) {
        contentView.setBackgroundColor(dayMode ? Color.WHITE : Color.BLACK);
        webView.getSettings().setTextZoom(AppPreferences.getWebFontSize(this));
        String fontColor = "#000";
        String bgColor = "#FFF";
        if(!dayMode){
            fontColor = "#FFF";
            bgColor = "#000";
        }
        // Example: night mode and "<p>Hi</p>" give a body styled with color #FFF and background
        // #000 that wraps that paragraph.
        String input = "<html><head><style type=\"text/css\">body{color: " + fontColor + "; background-color: " + bgColor + "}</style></head><body>" + htmlData + "</body></html>";
        webView.loadDataWithBaseURL(null, input, "text/html", "utf-8", null);

        // Link taps happen after the page is shown, so setting the client after the load call
        // still covers them.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                super.shouldOverrideUrlLoading(view, request);
                if (isNotPdfUrl(request.getUrl().toString())) {
                    openInBrowser(request.getUrl().toString(), title);
                }else {
                    openPDF(request.getUrl().toString());
                }
                // Returning true stops the WebView from navigating by itself; the link is handled
                // only by the screen opened above.
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                return true;
            }
        });
    }

    private void shareContent() {
        // Html.fromHtml turns the title's markup into plain text, so tags and entities are not
        // sent in the share.
        String sharingData = Html.fromHtml(title).toString();
        SupportUtil.share(sharingData, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       // Each handled item returns true; anything else goes to the superclass.
       int id = item.getItemId();
        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else if (id == com.adssdk.R.id.action_share) {
            shareContent();
            return true;
        } else if (id == R.id.action_font) {
            showFontDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
       int viewId = v.getId();
        if (viewId == R.id.dlg_minus_font) {
            // Each tap moves the stored zoom by 10 percentage points, e.g. 100 becomes 90, and
            // applies it at once.
            setFontSize(AppPreferences.getWebFontSize(this) - 10);


        } else if (viewId == R.id.dlg_plus_font) {
            setFontSize(AppPreferences.getWebFontSize(this) + 10);


        } else if (viewId == R.id.fb_main) {
            toggleFabMenu();


        } else if (viewId == R.id.fb_share) {
            shareContent();


        } else if (viewId == R.id.fb_font) {
            showFontDialog();


        }
    }

    private void loadNativeAds() {
    }

    @Override
    public void onCustomResponse(boolean success, String response) {
        // On failure nothing is loaded, so the WebView stays blank.
        if (success) {
            loadHtmlContent(response);
        }
    }

    @Override
    public void onNativeAdsCache() {
        // The flag makes only the first cache notification act. That call unregisters this
        // screen's callback, keyed by class name, so later notifications stop arriving.
        if (!nativeAdsShown) {
            nativeAdsShown = true;
            if (AdsSDK.getInstance() != null) {
                AdsSDK.getInstance().removeAdsCallBack(getClass().getName());
            }
            loadNativeAds();
        }
    }

    /**
     * Nothing opens when the title is empty, and any exception from starting the download screen
     * is printed and the tap is dropped.
     */
    private void openPDF(String url) {
        try {
            if(!TextUtils.isEmpty(title)){
                SupportUtil.openPdfDownloadActivity(this, contentId,
                        title, getPdfFileName(url), url, title,true, true,0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean nativeAdsShown = false;

    /**
     * The database read runs inside callDBFunction on TaskRunner's worker and stores its result in
     * description. onComplete then shows it, or, when it is still empty, falls through to the
     * server request, whose answer arrives in onCustomResponse.
     */
    public void loadDescriptionAsync() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final AppDatabase database = App.getInstance().getDatabase();
                database.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() {
                        description = database.getDescriptionById(contentId);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                if (!description.equalsIgnoreCase("")) {
                    loadHtmlContent(description);
                } else {
                    fetchContentFromServer();
                }
            }
        });

    }
}
