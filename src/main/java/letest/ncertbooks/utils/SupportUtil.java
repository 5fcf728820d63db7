/*
 * Static helpers that screens call directly, with no shared state apart from one constant. Flavour
 * switches are fixed return values. Ad slots and the premium card are hidden. Store links and the
 * share sheet go through ACTION_VIEW and ACTION_SEND intents. Screen launchers pack the extras
 * their target activities read. handleNotification sends a launch intent on to either the
 * deep-link helper or the screen named in a notification's JSON payload.
 */
package letest.ncertbooks.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.helper.util.BaseUtil;
import com.mcq.activity.MCQScreenActivity;
import com.mcq.listeners.MCQTest;

import org.json.JSONException;
import org.json.JSONObject;

import app.deeplink.DeepLinkHelper;
import letest.ncertbooks.AndroidDownloadFileByProgressBarActivity;
import letest.ncertbooks.McqApplication;
import letest.ncertbooks.SubCategoryTreeActivity;
import letest.ncertbooks.mcq.activity.MCQIntermediateActivity;
import letest.ncertbooks.model.CategoryProperty;
import telangana.board.textbooks.R;
import updates.UpdatesActivity;

/**
 * Small helpers shared by the screens: toasts, sharing and store links, screen launchers, the
 * app flavour's settings and the ad slots (which show no ads).
 */
public class SupportUtil {

    /**
     * The category id of the daily updates.
     */
    private static final String DAILY_UPDATE_IDS = "27123";

    // Settings of this app flavour.
    public static boolean isAppPunjabBoard(Context context) {
        // Fixed to false, so every caller takes its non-Punjab-board branch.
        return false;
    }

    public static boolean isAppNCERTEnglish(Context context) {
        return false;
    }

    public static boolean isPaymentSubscribeFeatureApp() {
        // Always false, which is why pmtShowHideHomeCard always hides the premium card.
        return false;
    }

    public static boolean isEnableStatsInCurrentFlavour(Context context) {
        return true;
    }

    public static String getDailyUpdateIds() {
        return DAILY_UPDATE_IDS;
    }

    /**
     * True for null, "" and the text "null".
     */
    public static boolean isEmptyOrNull(String text) {
        // TextUtils.isEmpty handles null before equalsIgnoreCase runs, so nothing is dereferenced
        // on null. Because the match ignores case, "NULL" and "Null" also count as empty.
        return TextUtils.isEmpty(text) || text.equalsIgnoreCase("null");
    }

    public static boolean isNotConnected(Context context) {
        // Asks the shared AppNetworkStatus instance and inverts it, so true means offline.
        return !AppNetworkStatus.getInstance(context).isOnline();
    }

    public static void customToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastCentre(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // Centred instead of the default bottom position, so the message sits mid-screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToastInternet(Context context) {
        showToastCentre(context, "No internet connection.");
    }

    public static void showNoData(View view) {
        BaseUtil.showNoData(view, View.VISIBLE);
    }

    public static void actionBarColor(Activity activity, ActionBar actionBar) {
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.colorPrimary)));
    }

    /**
     * Bottom bar item colours: the active colour when checked, the hint colour otherwise.
     */
    public static ColorStateList getNavColorPrimary(Context context) {
        // A ColorStateList uses the first state set that matches. The empty set matches every
        // state, so it must stay last, or checked items would never get the active colour.
        return new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{ContextCompat.getColor(context, R.color.gk_bottom_bar_color_active),
                        ContextCompat.getColor(context, R.color.themeHintColor)});
    }

    // Ads show nothing: their slots are hidden.
    public static void initAds(View adView, Activity activity) {
        initAds(adView, activity, "default");
    }

    /**
     * pageName is not used. A null view is allowed and leaves nothing to do.
     */
    public static void initAds(View adView, Activity activity, String pageName) {
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }

    public static void loadNativeAd(Activity activity, View adView, boolean isLarge, int layoutRes) {
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }

    public static void pmtShowHideHomeCard(View premiumCard, Activity activity) {
        if (premiumCard != null) {
            premiumCard.setVisibility(isPaymentSubscribeFeatureApp() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shares the text followed by the app's store link.
     */
    public static void share(String text, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // With text "Hi" the shared body is "Hi", a newline, then the store URL. With null or ""
        // it is the store URL alone.
        intent.putExtra(Intent.EXTRA_TEXT, (TextUtils.isEmpty(text) ? "" : text + "\n") + getStoreUrl(context));
        Intent chooser = Intent.createChooser(intent, "Share with");
        // Starting an activity from a non-Activity context, such as the application, needs a new
        // task. Without this flag Android refuses the start.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public static void rateUs(Context context) {
        // The market scheme is handled by an installed store app. When there is none, openStore
        // shows a toast.
        openStore(context, "market://details?id=" + context.getPackageName());
    }

    public static void updateApp(Context context) {
        rateUs(context);
    }

    public static void accountAppOpens(Context context) {
        // Uri.encode keeps spaces and symbols in the app name from breaking the query; for
        // example, "My App" becomes "My%20App".
        openStore(context, "market://search?q=pub:" + Uri.encode(context.getString(R.string.app_name)));
    }

    public static void downloadPdfReader(Activity activity) {
        openStore(activity, "market://search?q=" + Uri.encode("pdf reader"));
    }

    private static String getStoreUrl(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /**
     * Opens a store link; without a store app a toast says so.
     */
    private static void openStore(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Same new-task rule as in share for contexts that are not activities.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            customToast(context, "No app store found");
        }
    }

    /**
     * Opens the download screen for one file. tagDownload is the breadcrumb the download is
     * recorded with; isAdvanced picks the in-app viewer.
     */
    public static void openPdfDownloadActivity(Activity activity, int id, String title, String fileName, String fileUrl,
                                               String tagDownload, boolean autoDownload, boolean isAdvanced, int viewCount) {
        // Both title_sub_cat and tag_download carry tagDownload. The download screen reads its
        // data from these extra keys.
        Intent intent = new Intent(activity, AndroidDownloadFileByProgressBarActivity.class);
        intent.putExtra("bookid", id);
        intent.putExtra("title", title);
        intent.putExtra("title_sub_cat", tagDownload);
        intent.putExtra("imagename", fileName);
        intent.putExtra("file_url", fileUrl);
        intent.putExtra("tag_download", tagDownload);
        intent.putExtra("auto_download", autoDownload);
        intent.putExtra("isadvanced", isAdvanced);
        activity.startActivity(intent);
    }

    /**
     * As above, for a file whose URL was built from the folder URL path.
     */
    public static void openPdfDownloadActivity(Activity activity, int id, String title, String fileName, String path,
                                               String fileUrl, String tagDownload, boolean autoDownload, boolean isAdvanced,
                                               int viewCount) {
        // An empty or null fileUrl is built from the folder path. For example, path "uploads/", id
        // 12 and fileName "a.pdf" give "uploads/12/a.pdf". A non-empty fileUrl is used as given.
        openPdfDownloadActivity(activity, id, title, fileName, TextUtils.isEmpty(fileUrl) ? path + id + "/" + fileName : fileUrl,
                tagDownload, autoDownload, isAdvanced, viewCount);
    }

    /**
     * Opens the category tree below the node id of that host's tree.
     */
    public static void openSubCategoryTreeActivity(Activity activity, int id, String title, String hostType) {
        Intent intent = new Intent(activity, SubCategoryTreeActivity.class);
        intent.putExtra("cat_id", id);
        intent.putExtra("title", title);
        intent.putExtra("host_type", hostType);
        activity.startActivity(intent);
    }

    /**
     * Downloads the questions of catId through the quiz engine; the callback tells whether the
     * query then finds any.
     */
    public static void downloadMCQWithGrandCatID(String host, String query, int subCatId, int catId,
                                                 MCQTest.DownloadWithQuery callback) {
        // Delegates to the quiz SDK held by the application singleton. The result arrives later
        // through the callback, not as a return value.
        McqApplication.getInstance().getMcqSdk().downloadMCQWithGrandCatID(host, query, subCatId, catId, callback);
    }

    /**
     * Opens the mock test chooser of the category: Individual / Group / All for a mock test with
     * direction, the three levels otherwise.
     */
    public static void callMcqListActivity(Activity activity, CategoryProperty property) {
        Intent intent = new Intent(activity, MCQIntermediateActivity.class);
        intent.putExtra("cat_id", property.getId());
        intent.putExtra("title", property.getTitle());
        // The whole property travels under cat_property, next to its id and title as separate
        // extras.
        intent.putExtra("cat_property", property);
        intent.putExtra("data", property.isMockWithDirection());
        activity.startActivity(intent);
    }

    /**
     * Opens the updates of the ids' categories in a screen of their own with that title; tab 1
     * shows the bookmarked ones.
     */
    public static void openUpdatesActivity(Activity activity, String ids, String title, int tab) {
        Intent intent = new Intent(activity, UpdatesActivity.class);
        intent.putExtra("ids", ids);
        intent.putExtra("title", title);
        intent.putExtra("tab", tab);
        activity.startActivity(intent);
    }

    public static void openMockLeaderBoard(Activity activity) {
        MCQScreenActivity.open(activity, "Mock test leaderboard", 0, null);
    }

    /**
     * A valid deep link opens the article it names; otherwise a "notification_data" extra, JSON
     * such as {"screen":"letest.ncertbooks.DailyUpdateFullDesActivity","id":5,"cat_id":2}, opens
     * that screen with its id and cat_id.
     */
    public static void handleNotification(Activity activity) {
        // A valid deep link takes priority, and any notification_data extra is then ignored.
        if (DeepLinkHelper.INSTANCE.isDeepLinkValid(activity)) {
            DeepLinkHelper.INSTANCE.openFromIntent(activity);
            return;
        }
        // Guards against a missing launch intent. An absent or empty extra means this was not a
        // notification launch.
        String data = activity.getIntent() == null ? null : activity.getIntent().getStringExtra("notification_data");
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            // getString throws JSONException when "screen" is missing. optInt gives 0 when id or
            // cat_id is absent.
            Intent intent = new Intent().setClassName(activity, json.getString("screen"));
            intent.putExtra("id", json.optInt("id"));
            intent.putExtra("cat_id", json.optInt("cat_id"));
            activity.startActivity(intent);
        } catch (JSONException | ActivityNotFoundException e) {
            Logger.e("handleNotification", e.toString());
        }
    }
}
