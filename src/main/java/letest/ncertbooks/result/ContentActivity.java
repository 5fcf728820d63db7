/*
 * Shows one result category's content: it reads a category id from the launching intent, fetches
 * that category's data over the network, and renders a header, a title, an HTML description and up
 * to five link buttons. initLayouts binds the views and starts fetchContent. The success callback
 * stores the response in boardContent and resultContentModel, then setDataToViews fills the views
 * and setButtonUI styles the buttons. Button clicks read link type and URL from
 * resultContentModel, so they only act once a fetch has succeeded. The refresh menu item repeats
 * the fetch and rewrites the same views.
 */
package letest.ncertbooks.result;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.adssdk.PageAdsAppCompactActivity;
import com.helper.callback.Response;
import com.helper.util.BaseUtil;

import letest.ncertbooks.result.bean.OtherPropertiesResult;
import letest.ncertbooks.result.bean.ResultContentModel;
import letest.ncertbooks.result.bean.ResultDataModel;
import letest.ncertbooks.result.utils.GeneralUtils;
import letest.ncertbooks.result.utils.SocialUtil;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.SupportUtil;
import letest.ncertbooks.utils.WebViewUtil;
import letest.ncertbooks.utils.pref.AppPreferences;

import telangana.board.textbooks.R;

public class ContentActivity extends PageAdsAppCompactActivity implements View.OnClickListener {
    String TAG = "ContentActivity";
    int categoryId;
    /**
     * Last successful response; it stays null until a fetch succeeds, and onClick uses that null
     * state to refuse clicks.
     */
    ResultDataModel boardContent;
    CardView cvButton1, cvButton2, cvButton3, cvButton4, cvButton5;
    TextView tvButton1, tvButton2, tvButton3, tvButton4, tvButton5;
    private TextView tvTitle;
    private WebView tvDesc;
    String headerTitle;
    String mainTitle;
    String mainDescription;
    /**
     * Source of button labels, URLs and link types: either the nested model from
     * otherPropertiesResult or, when that is null, boardContent itself, which the assignment shows
     * is a ResultContentModel.
     */
    ResultContentModel resultContentModel;
    private OtherPropertiesResult otherPropertiesResult;
    private ImageView ivContentMain;

    /**
     * Link type value that opens in the browser; any other type value opens in the in-app web
     * view.
     */
    private final int TYPE_URL_EXTERNAL = 1;

    @SuppressLint("CheckResult")
    private void fetchContent() {
        // An id of 0 means no target was passed, so no request is sent and no progress dialog is
        // shown.
        if (categoryId != 0) {
            BaseUtil.showDialog(this, "Please Wait....", true);
            NetworkUtil.getBoardContentByCategoryId(categoryId, new Response.Callback<ResultDataModel>() {
                @Override
                public void onSuccess(ResultDataModel content) {
                    BaseUtil.hideDialog();
                    boardContent = content;
                    otherPropertiesResult = boardContent.getOtherPropertiesResult();
                    resultContentModel = otherPropertiesResult.getResultContentModel() != null ?
                            otherPropertiesResult.getResultContentModel() : boardContent;
                    // Views are filled only after both fields above are set, because setButtonUI
                    // reads resultContentModel and otherPropertiesResult.
                    setDataToViews();
                }

                @Override
                public void onFailure(Exception e) {
                    BaseUtil.hideDialog();
                    // On failure the earlier content fields keep their values; only the
                    // description web view is replaced with a centred notice.
                    setDataWebView("<br/><br/><h2 style=\"color: #00C3D8; text-align: center;\">No Data Found</h2>");
                }

            });
        }
    }

    private void handleLinkClick(int type, String linkUrl) {
        // An empty or null URL means the link is not live yet, so a toast is shown instead of
        // opening anything.
        if (!SupportUtil.isEmptyOrNull(linkUrl)) {
            if (type == TYPE_URL_EXTERNAL) {
                BaseUtil.openLinkInBrowserChrome(this, linkUrl);
            } else {
                SocialUtil.openLinkInWebView(this, linkUrl, boardContent.getTitle());
            }
        } else {
            GeneralUtils.showToast("This Link will be active when Result Declare.");
        }
    }

    private void initLayouts() {
        if (getIntent().hasExtra("board_category_id"))
            categoryId = getIntent().getIntExtra("board_category_id", 0);
        // A missing extra and an explicit 0 both land here. finish() only schedules the activity
        // to close, so the method carries on, and fetchContent then skips the request because the
        // id is 0.
        if (categoryId == 0) {
            GeneralUtils.showToast("Target not define.");
            finish();
        }

        ivContentMain = findViewById(R.id.ivContentMain);
        tvTitle = findViewById(com.mcq.R.id.tvTitle);
        tvDesc = findViewById(R.id.tvDesc);
        cvButton1 = findViewById(R.id.cvButton1);
        cvButton2 = findViewById(R.id.cvButton2);
        cvButton3 = findViewById(R.id.cvButton3);
        cvButton4 = findViewById(R.id.cvButton4);
        cvButton5 = findViewById(R.id.cvButton5);
        tvButton1 = findViewById(R.id.tvButton1);
        tvButton2 = findViewById(R.id.tvButton2);
        tvButton3 = findViewById(R.id.tvButton3);
        tvButton4 = findViewById(R.id.tvButton4);
        tvButton5 = findViewById(R.id.tvButton5);

        cvButton1.setOnClickListener(this);
        cvButton2.setOnClickListener(this);
        cvButton3.setOnClickListener(this);
        cvButton4.setOnClickListener(this);
        cvButton5.setOnClickListener(this);

        // The fetch starts only after all views and listeners exist, since the callback writes
        // into them.
        fetchContent();

        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setButtonUI() {
        // Button n takes its label from link_textn in resultContentModel and its colour from
        // linkColorn in otherPropertiesResult's colours; a button with an empty label is hidden.
        setValueAndColor(resultContentModel.getLink_text1(), otherPropertiesResult.getColors().getLinkColor1(), cvButton1, tvButton1);
        setValueAndColor(resultContentModel.getLink_text2(), otherPropertiesResult.getColors().getLinkColor2(), cvButton2, tvButton2);
        setValueAndColor(resultContentModel.getLink_text3(), otherPropertiesResult.getColors().getLinkColor3(), cvButton3, tvButton3);
        setValueAndColor(resultContentModel.getLink_text4(), otherPropertiesResult.getColors().getLinkColor4(), cvButton4, tvButton4);
        setValueAndColor(resultContentModel.getLink_text5(), otherPropertiesResult.getColors().getLinkColor5(), cvButton5, tvButton5);
    }

    private void setDataWebView(String stringData) {
        String bgColor = "#FFFFFF";
        String textColor = "#000000";
        // When isDayMode is true the page is drawn black on white, otherwise white on black. The
        // defaults above are overwritten in both branches.
        if (!AppPreferences.isDayMode(this)) {
            bgColor = "#000000";
            textColor = "#FFFFFF";
        } else {
            bgColor = "#FFFFFF";
            textColor = "#000000";
        }
        WebViewUtil.setDataWebView(tvDesc, stringData, bgColor, textColor);
    }

    private void setValueAndColor(String title, String bgColor, CardView cardView, TextView textView) {
        // Example: title "Check Result" with colour "#FF5722" shows the card with that background.
        // An unparsable colour makes Color.parseColor throw after the card is already shown and
        // labelled, so the card keeps its current background.
        if (!SupportUtil.isEmptyOrNull(title)) {
            try {
                cardView.setVisibility(View.VISIBLE);
                textView.setText(title);
                // An empty colour keeps the card's current background instead of reaching
                // parseColor.
                if (!TextUtils.isEmpty(bgColor)) {
                    cardView.setCardBackgroundColor(Color.parseColor(bgColor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            cardView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks before the first successful fetch only show a toast, since resultContentModel is
        // still null then.
        if (boardContent != null) {
            switch (v.getId()) {
                // Each card maps to the link type and URL with the same number.
                case R.id.cvButton1:
                    handleLinkClick(resultContentModel.getLinkType1(), resultContentModel.getLink_url1());
                    break;

                case R.id.cvButton2:
                    handleLinkClick(resultContentModel.getLinkType2(), resultContentModel.getLink_url2());
                    break;

                case R.id.cvButton3:
                    handleLinkClick(resultContentModel.getLinkType3(), resultContentModel.getLink_url3());
                    break;

                case R.id.cvButton4:
                    handleLinkClick(resultContentModel.getLinkType4(), resultContentModel.getLink_url4());
                    break;

                case R.id.cvButton5:
                    handleLinkClick(resultContentModel.getLinkType5(), resultContentModel.getLink_url5());
            }
        } else {
            GeneralUtils.showToast("Content not found, Please refresh.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_advance);
        initLayouts();

        // Ads are set up after initLayouts, so the content request is already under way by then.
        SupportUtil.initAds(findViewById(com.mcq.R.id.rlBannerAds), this,
                "article_desc");
        SupportUtil.loadNativeAd(this, findViewById(R.id.rlNativeAd), true,
                com.adssdk.R.layout.ads_native_unified_card);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (itemId == com.adssdk.R.id.action_share) {
            SocialUtil.shareAndroidApp(this);
            return true;
        }
        // Refresh re-runs the same request; on success every view is rewritten from the new
        // response.
        if (itemId == com.mcq.R.id.action_refresh) {
            fetchContent();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fills the screen from boardContent: the header message goes to the action bar title, the
     * title to tvTitle, and the mobile description to the web view in the current day or night
     * colours.
     */
    protected void setDataToViews() {
        if (boardContent != null) {
            headerTitle = boardContent.getHeader_message();
            mainTitle = boardContent.getTitle();
            mainDescription = boardContent.getDescription_mobile();

            if (getSupportActionBar() != null) getSupportActionBar().setTitle(headerTitle);
            tvTitle.setText(mainTitle);
            this.setDataWebView(mainDescription);

            // The main image is always hidden here; no image is loaded into it in this class.
            ivContentMain.setVisibility(View.GONE);
            setButtonUI();
        } else {
            GeneralUtils.showToast("Content not found, Please refresh.");
        }
    }
}
