/*
 * Shows one daily-update article. It reads the article id and category id from the launching
 * intent and fills the shared DailyUpdatesModel from the local database; when the article is
 * found, it fills the toolbar, date, view count, header image and an HTML WebView. When the
 * article is missing locally, it asks the server for it through NetworkUtil, either at once or
 * from a connectivity listener once internet returns. The reply arrives in onCustomResponse, which
 * sets responseReceived and reruns loadContent against the database. Links inside the article open
 * in the browser, or in the PDF download screen when they end in .pdf, and floating buttons share
 * the article or change its text zoom.
 */
package letest.ncertbooks;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.adssdk.AdsSDK;
import com.adssdk.util.AdsCallBack;
import com.config.util.ConfigUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.helper.util.BaseUtil;
import com.squareup.picasso.Picasso;

import java.util.concurrent.Callable;

import database.AppDatabase;
import letest.ncertbooks.history.HistoryManager;
import letest.ncertbooks.model.DailyUpdatesModel;
import letest.ncertbooks.stats.AppStatsManager;
import letest.ncertbooks.stats.article.ArticleStatsCreator;
import letest.ncertbooks.stats.article.ArticleStatsModel;
import letest.ncertbooks.utils.AppStyle;
import letest.ncertbooks.utils.DynamicUrlCreator;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.SupportUtil;
import letest.ncertbooks.utils.pref.AppPreferences;
import telangana.board.textbooks.R;

public class DailyUpdateFullDesActivity extends BaseActivity implements NetworkUtil.OnCustomResponse, View.OnClickListener, AdsCallBack {
private static final String TAG = DailyUpdateFullDesActivity.class.getSimpleName();
/**
 * Both ids come from the intent extras "id" and "cat_id"; Bundle.getInt gives 0 for a missing key.
 */
private int updateId = 0;
private int catId;
/**
 * Filled in place by fetchDailyUpdate; a null getId() after the fetch means the article is not
 * stored locally.
 */
private final DailyUpdatesModel updatesModel = new DailyUpdatesModel();
/**
 * Set by onCustomResponse, so if the article is still missing on the next loadContent pass the
 * screen closes instead of fetching again.
 */
private Boolean responseReceived = false;
private String description = "";
private DynamicUrlCreator urlCreator;
private FloatingActionButton shareFab, fontFab, mainFab;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_daily_update_full_des);
	SupportUtil.initAds(findViewById(R.id.adViewtop), this, "default");
	loadNativeAds();
	// Must run before loadContent, which reads both ids, and initViews must also precede it
	// because loadContent writes to the views it looks up. finish() inside readIntentExtras only
	// schedules closing, so the later calls still run with ids of 0.
	readIntentExtras();
	initViews();
	loadContent();
}

@Override
protected void onDestroy() {
	// A listener still waiting for the internet would hold this closed screen.
	McqApplication.getInstance().getConfigManager().getNetworkMonitor().removeConnectivityListener(hashCode());
	super.onDestroy();
}

public void readIntentExtras() {
	final Bundle bundle = getIntent().getExtras();
	if (bundle != null) {
		updateId = bundle.getInt("id");
		catId = bundle.getInt("cat_id");
	} else {
		finish();
	}
}

/**
 * Runs from onCreate and again from onCustomResponse after the server replies, reading the
 * database anew each time.
 */
private void loadContent() {
	AppStatsManager.getInstance(App.getContext()).getArticleStatsData(new ArticleStatsModel(updateId, catId, "content"));
	final AppDatabase appDatabase = App.getInstance().getAppDatabase();
	appDatabase.callDBFunction(new Callable<Void>() {
		@Override
		public Void call() {
			appDatabase.fetchDailyUpdate(updatesModel, updateId);
			return null;
		}
	});
	// Found locally: fill the screen. Not found: fetch if online and not yet answered, otherwise
	// close with a toast.
	if (updatesModel != null && updatesModel.getId() != null) {
		setupToolbar(updatesModel.getTitle());
		description = updatesModel.getDescription();
		if (!TextUtils.isEmpty(updatesModel.getUpdatedAt())) {
			dateView.setText(updatesModel.getUpdatedAt());
			dateView.setVisibility(View.VISIBLE);
		} else {
			dateView.setVisibility(View.GONE);
		}
		if (updatesModel.getViewCount() > 0) {
			viewCountView.setText(updatesModel.getViewCountFormatted());
			viewCountView.setText(getString(R.string.views, updatesModel.getViewCountFormatted()));
			viewCountView.setVisibility(View.VISIBLE);
		} else {
			viewCountView.setVisibility(View.GONE);
		}
		loadDescriptionHtml(description);
		final String imgUrl = buildImageUrl(updatesModel.getImage());
		Picasso.get()
				.load(imgUrl)
				.placeholder(R.drawable.test_img)
				.error(R.drawable.test_img)
				.into(expandedImage);
		HistoryManager.getInstance(this).saveHistory(updatesModel, catId);
		// statsEnabled is cleared in the network branch, so an article reached through a server
		// fetch skips this local stats save on the second pass.
		if (statsEnabled) {
			ArticleStatsCreator.saveStatsData(this, new ArticleStatsModel(updateId, catId, "content"));
		}
	} else {
		if (ConfigUtil.isConnected(this)) {
			final String stats = AppStatsManager.getInstance(App.getContext()).getArticleStatsData(new ArticleStatsModel(updateId, catId, "content"));
			statsEnabled = false;
			if (!responseReceived) {
				if (App.isInternetAvailable()) {
					NetworkUtil.fetchDailyUpdatesID(this, updateId, stats, this);
				} else {
					// Keyed by this activity's hashCode, the same key that onConnectivityChanged
					// and onDestroy use to remove it.
					McqApplication.getInstance().getConfigManager().getNetworkMonitor().setConnectivityListener(hashCode(),
							(isConnected, hasInternet) -> onConnectivityChanged(stats, isConnected, hasInternet));
				}
			} else {
				SupportUtil.customToast(DailyUpdateFullDesActivity.this, "Check Internet connection to Download Files");
				finish();
			}
		} else {
			SupportUtil.customToast(this, "Check Internet connection to Download Files");
			finish();
		}
	}
}

private DynamicUrlCreator getUrlCreator() {
	if (urlCreator == null) {
		urlCreator = new DynamicUrlCreator(this);
	}
	return urlCreator;
}

/**
 * Strips the "api/v7/" segment from the stored base URL and appends the image path; for example,
 * base "x/api/v7/" and image "a.jpg" give "x/uploads/images/a.jpg".
 */
public static String buildImageUrl(String image) {
	return AppPreferences.getBaseUrl(App.getContext()).replace("api/v7/", "") + "uploads/images/" + image;
}

/**
 * Returns the text between the last '/' and the last '.', so ".../books/ch1.pdf" gives "ch1"
 * without its extension; empty, non-PDF or slash-free URLs give "error.pdf".
 */
private String extractFileName(String pdfUrl) {
	if (!TextUtils.isEmpty(pdfUrl) && !isNotPdf(pdfUrl)) {
		if (pdfUrl.contains("/")) {
			return pdfUrl.substring(pdfUrl.lastIndexOf('/') + 1, (pdfUrl.lastIndexOf('.')));
		}
	}
	return "error.pdf";
}

@Override
public void onCustomResponse(boolean success, String msg) {
	responseReceived = true;
	loadContent();
}

private CollapsingToolbarLayout collapsingToolbar;

/**
 * The share button's visibility serves as the menu's open or closed state, and the main button's
 * icon swaps between plus and cross to match.
 */
private void toggleFabMenu() {
	if (shareFab.getVisibility() == View.VISIBLE) {
		mainFab.setImageResource(R.drawable.plus_white);
		setFabVisibility(View.GONE);
	} else {
		mainFab.setImageResource(com.mcq.R.drawable.cross);
		setFabVisibility(View.VISIBLE);
	}
}

/**
 * Stored first so that loadDescriptionHtml applies the same zoom to the next article.
 */
private void setFontSize(int fontSize) {
	AppPreferences.setWebFontSize(this, fontSize);
	webView.getSettings().setTextZoom(fontSize);
}

private WebView webView;
private ImageView expandedImage;
private boolean dayMode;
private View contentView;
private boolean statsEnabled = true;
private TextView viewCountView;
private TextView dateView;

@Override
public void onClick(View view) {
	int id = view.getId();
	if (id == R.id.fb_main) {
		toggleFabMenu();
	} else if (id == R.id.fb_share) {
		shareArticle();
	} else if (id == R.id.fb_font) {
		showFontDialog();
	} else if (id == R.id.dlg_minus_font) {
		// setTextZoom takes a percentage, so each tap moves the size by 10 percent points from the
		// stored value, down to 50 at the least.
		setFontSize(Math.max(50, AppPreferences.getWebFontSize(this) - 10));
	} else if (id == R.id.dlg_plus_font) {
		// Each tap adds 10 percent points to the stored value.
		setFontSize(AppPreferences.getWebFontSize(this) + 10);
	}
}

private void initViews() {
	webView = findViewById(R.id.tv_full_des);
	// A transparent WebView lets contentView's day or night colour, set in loadDescriptionHtml,
	// show through.
	webView.setBackgroundColor(0);
	expandedImage = findViewById(R.id.expandedImage);
	mainFab = findViewById(R.id.fb_main);
	shareFab = findViewById(R.id.fb_share);
	fontFab = findViewById(R.id.fb_font);
	viewCountView = findViewById(com.adssdk.R.id.tv_view_count);
	dateView = findViewById(R.id.tv_date);
	mainFab.setOnClickListener(this);
	shareFab.setOnClickListener(this);
	fontFab.setOnClickListener(this);
	contentView = findViewById(R.id.content_main);
	// Read once here and then used by loadDescriptionHtml for every page colour.
	dayMode = AppPreferences.isDayMode(this);
}

/**
 * Case-insensitive suffix test on the whole string, so "a.PDF" counts as a PDF but "a.pdf?x=1"
 * does not.
 */
private boolean isNotPdf(String url) {
	return !url.toLowerCase().endsWith(".pdf");
}

/**
 * Acts only when the network has internet and the content view is showing; the listener is removed
 * before fetching so later connectivity changes do not send the request again.
 */
private void onConnectivityChanged(String stats, boolean isConnected, boolean hasInternet) {
	if (isConnected && hasInternet && contentView != null && contentView.getVisibility() == View.VISIBLE) {
		McqApplication.getInstance().getConfigManager().getNetworkMonitor().removeConnectivityListener(hashCode());
		NetworkUtil.fetchDailyUpdatesID(this, updateId, stats, this);
	}
}

private void showFontDialog() {
	final AlertDialog.Builder builder = new AlertDialog.Builder(this, com.mcq.R.style.DialogTheme);
	final LayoutInflater inflater = getLayoutInflater();
	// The dialog's plus and minus buttons call this activity's onClick, which changes the zoom
	// live while the dialog stays open; the layout's own OK button is hidden and the builder's
	// button is used instead.
	final View dialogView = inflater.inflate(R.layout.dialog_font, null);
	dialogView.findViewById(R.id.dlg_minus_font).setOnClickListener(this);
	dialogView.findViewById(R.id.dlg_plus_font).setOnClickListener(this);
	dialogView.findViewById(R.id.btn_ok).setVisibility(View.GONE);
	builder.setView(dialogView);
	builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	});
	builder.create().show();
}

private void openLinkInBrowser(String link, String htmlText) {
	BaseUtil.openLinkInBrowserChrome(this, link);
}

/**
 * Opens the PDF download screen with the article title, the file name from extractFileName and the
 * view count; any exception is printed and the tap is dropped.
 */
private void openPDF(String url) {
	try {
		if (updatesModel != null) {
			SupportUtil.openPdfDownloadActivity(this, updateId, updatesModel.getTitle(),
					extractFileName(url), url, updatesModel.getTitle(),
					true, true,
					updatesModel.getViewCount());
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
}

@SuppressLint("RestrictedApi")
private void setFabVisibility(int visibility) {
	shareFab.setVisibility(visibility);
	fontFab.setVisibility(visibility);
}

private void loadDescriptionHtml(String description) {
	// The container and the HTML body get matching colours: black text on white in day mode, the
	// reverse otherwise.
	contentView.setBackgroundColor(dayMode ? Color.WHITE : Color.BLACK);
	int fontSize = AppPreferences.getWebFontSize(this);
	webView.getSettings().setTextZoom(fontSize);
	final String mimeType = "text/html";
	final String encoding = "utf-8";
	final String fontColor = dayMode ? "#000" : "#FFF";
	final String bgColor = dayMode ? "#FFF" : "#000";
	// description is inserted as raw HTML, so its tags render inside this page.
	String text = "<html><head>"
			+ "<style type=\"text/css\">body{color: " + fontColor + "; " + "background-color: " + bgColor + "}"
			+ "</style></head>"
			+ "<body>"
			+ description
			+ "</body></html>";
	webView.loadDataWithBaseURL(null, text, mimeType, encoding, null);
	webView.setWebViewClient(new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			super.shouldOverrideUrlLoading(view, request);
			if (isNotPdf(request.getUrl().toString())) {
				openLinkInBrowser(request.getUrl().toString(), updatesModel.getTitle());
			} else {
				openPDF(request.getUrl().toString());
			}
			return true;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			super.shouldOverrideUrlLoading(view, url);
			return true;
		}
	});
}

private void shareArticle() {
	if (updatesModel != null && !TextUtils.isEmpty(updatesModel.getTitle())) {
		// Html.fromHtml strips markup so the shared title is plain text.
		getUrlCreator().shareUpdatesArticleV1(this, updatesModel.getId(), updatesModel.getCategory_id(), Html.fromHtml(updatesModel.getTitle()).toString(), false);
	}
}

private void setupToolbar(String title) {
	final Toolbar toolbar = findViewById(R.id.toolbar);
	setSupportActionBar(toolbar);
	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	collapsingToolbar = findViewById(R.id.collapsing_toolbar);
	collapsingToolbar.setTitle(title);
	collapsingToolbar.setExpandedTitleColor(Color.TRANSPARENT);
	if (!AppStyle.isStateBoardResultDesign()) {
		final AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// Zero only when fully collapsed, for example an offset of -300 with a scroll
				// range of 300, which turns the icons and title white; any other position turns
				// them black.
				if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
					if (toolbar != null) {
						colorizeToolbar(toolbar, Color.WHITE);
					}
				} else {
					if (toolbar != null) {
						colorizeToolbar(toolbar, Color.BLACK);
					}
				}
			}
		});
	}
}

public void colorizeToolbar(Toolbar toolbarView, int toolbarIconsColor) {
	try {
		// MULTIPLY tints each ImageButton child's drawable, such as the up arrow, with the given
		// colour; any failure is printed and ignored.
		final PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(toolbarIconsColor, PorterDuff.Mode.MULTIPLY);
		for (int i = 0; i < toolbarView.getChildCount(); i++) {
			final View v = toolbarView.getChildAt(i);
			if (v instanceof ImageButton) {
				((ImageButton) v).getDrawable().setColorFilter(colorFilter);
			}
		}
		toolbarView.setTitleTextColor(toolbarIconsColor);
		toolbarView.setSubtitleTextColor(toolbarIconsColor);
		if (collapsingToolbar != null) {
			collapsingToolbar.setCollapsedTitleTextColor(toolbarIconsColor);
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
	int id = item.getItemId();
	if (id == android.R.id.home) {
		onBackPressed();
		return true;
	}
	return super.onOptionsItemSelected(item);
}

private void loadNativeAds() {
}

private boolean adsLoaded = false;

@Override
public void onNativeAdsCache() {
	// The flag lets only the first cache callback act; on that call, the callback registered under
	// this class name is removed.
	if (!adsLoaded) {
		adsLoaded = true;
		if (AdsSDK.getInstance() != null) {
			AdsSDK.getInstance().removeAdsCallBack(this.getClass().getName());
		}
		loadNativeAds();
	}
}
}
