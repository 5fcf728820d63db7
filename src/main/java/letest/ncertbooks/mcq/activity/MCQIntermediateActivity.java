/*
 * Shows a three-option chooser whose labels and icons depend on the boolean "data" extra. In mode
 * form (true), the first two options open SelectCategoryActivity for single or multiple picks and
 * the third downloads the whole category. In level form (false), each option sets a test time of
 * 20, 15 or 10 and then downloads the category. Intent extras read in onCreate fill catId, title
 * and categoryProperty. The catId filter goes through the download and into the mock-test opener,
 * after which this screen finishes. testTime is shared state: it must be set before handleMCQ,
 * because getMCQMockHomeBean reads it only when the download callback fires.
 */
package letest.ncertbooks.mcq.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adssdk.PageAdsAppCompactActivity;
import com.helper.util.BaseUtil;
import com.mcq.bean.MCQMockHomeBean;
import com.mcq.listeners.MCQTest;

import database.AppDatabase;
import letest.ncertbooks.McqApplication;
import letest.ncertbooks.model.CategoryProperty;
import letest.ncertbooks.utils.SupportUtil;
import letest.ncertbooks.App;
import telangana.board.textbooks.R;

public class MCQIntermediateActivity extends PageAdsAppCompactActivity implements View.OnClickListener {

    private String title;
    private int catId;
    private int position;
    private boolean dataMode;
    private TextView[] textViews;
    private ImageView[] imageViews;
    private CategoryProperty categoryProperty;
    /**
     * Starts at 0 and is changed only by the level-form options in onClick, so a mode-form
     * download carries whatever value it held last.
     */
    private int testTime = 0;
    /**
     * Filter on the category column built in getDataFromArg, for example catId 12 gives the column
     * name followed by "=12"; the same string is used for the download and for opening the test.
     */
    private String query = "";
    private AppDatabase database;
    private Activity self;
    /**
     * Index-aligned with modesIcons; setDataInView pairs entry i of the chosen titles with entry i
     * of the chosen icons, and onClick also reuses modes[0] and modes[1] as the next screen's
     * title.
     */
    private String[] modes = new String[]{
            "Individual", "Group", "All"
    };
    private String[] levels = new String[]{
            "Beginner", "Intermediate", "Advanced"
    };
    private int[] modesIcons = new int[]{
            R.drawable.ic_individual, R.drawable.ic_group, R.drawable.ic_all
    };
    private int[] levelsIcons = new int[]{
            R.drawable.ic_beginner, R.drawable.ic_intermediate, R.drawable.ic_advance
    };

    /**
     * Test settings have no negative marking, one mark per question and answers visible; testTime
     * is read at call time, so it reflects the option last clicked.
     */
    private MCQMockHomeBean getMCQMockHomeBean() {
        MCQMockHomeBean mcqMockHomeBean = new MCQMockHomeBean();
        mcqMockHomeBean.setNegativeMarking(0d);
        mcqMockHomeBean.setTestMarks(0d);
        mcqMockHomeBean.setTestTime(testTime);
        mcqMockHomeBean.setQuestMarks(1d);
        mcqMockHomeBean.setTitle(title);
        mcqMockHomeBean.setSeeAnswer(true);
        mcqMockHomeBean.setId(catId);
        return mcqMockHomeBean;
    }

    /**
     * Opens the test with the same category property and filter used for the download, then closes
     * this chooser.
     */
    private void openMockActivity(String query) {
        McqApplication.getInstance().openMockTest(categoryProperty, catId, query, getMCQMockHomeBean(), false);
        finish();
    }

    /**
     * Missing extras fall back to data true (mode form), cat_id 0 and position 0.
     */
    private void getDataFromArg() {

        dataMode = getIntent().getBooleanExtra("data", true);
        catId = getIntent().getIntExtra("cat_id", 0);
        position = getIntent().getIntExtra("position", 0);
        title = getIntent().getStringExtra("title");

        categoryProperty = (CategoryProperty) getIntent().getSerializableExtra("cat_property");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        database = App.getInstance().getDatabase();
        query = AppDatabase.COLUMN_CAT_ID + "=" + catId;
    }

    /**
     * catId is passed for both id arguments; the callback hides the dialog first, then either
     * opens the test with the same query or shows a centred error toast.
     */
    private void handleMCQ() {
        BaseUtil.showDialog(MCQIntermediateActivity.this, "Downloading...", true);
        SupportUtil.downloadMCQWithGrandCatID(categoryProperty.getHost(), query, catId, catId,
                new MCQTest.DownloadWithQuery() {
                    @Override
                    public void openMCQ(boolean downloaded, String errMessage) {


                        BaseUtil.hideDialog();
                        if (downloaded) {

                            openMockActivity(query);
                        } else {
                            SupportUtil.showToastCentre(MCQIntermediateActivity.this, "Error , Please try later");
                        }
                    }
                });
    }

    /**
     * Three slots match the three option rows; setDataInView writes indexes 0 to 2, so both title
     * arrays must keep three entries.
     */
    private void initView() {
        imageViews = new ImageView[3];
        textViews = new TextView[3];
        textViews[0] = findViewById(R.id.tv_mcq_one);
        textViews[1] = findViewById(R.id.tv_mcq_two);
        textViews[2] = findViewById(R.id.tv_mcq_three);
        imageViews[0] = findViewById(R.id.iv_mcq_one);
        imageViews[1] = findViewById(R.id.iv_mcq_two);
        imageViews[2] = findViewById(R.id.iv_mcq_three);
    }

    private void openCategory(boolean multiSelect, String screenTitle) {

        Intent intent = new Intent(MCQIntermediateActivity.this, SelectCategoryActivity.class);
        intent.putExtra("cat_id", catId);
        intent.putExtra("data", multiSelect);
        intent.putExtra("cat_property", categoryProperty);
        intent.putExtra("title", screenTitle);
        intent.putExtra("_Click_Article", testTime);
        startActivity(intent);
    }

    /**
     * dataMode alone selects both arrays, so titles and icons always come from the same form.
     */
    private void setDataInView() {
        String[] titles;
        int[] icons;
        if (dataMode) {
            titles = modes;
        } else {
            titles = levels;
        }
        if (dataMode) {
            icons = modesIcons;
        } else {
            icons = levelsIcons;
        }
        for (int i = 0; i < titles.length; i++) {
            textViews[i].setText(titles[i]);
            imageViews[i].setImageResource(icons[i]);
        }
    }

    private void setOnClickOnView() {
        findViewById(R.id.ll_one).setOnClickListener(this);
        findViewById(R.id.ll_three).setOnClickListener(this);
        findViewById(R.id.ll_two).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (SupportUtil.isNotConnected(this)) {
            SupportUtil.showToastInternet(this);
        }
        switch (view.getId()) {
            case R.id.ll_one:
                // openCategory's flag becomes the next screen's multiSelect: false for the first
                // mode row, true for the second.
                if (dataMode) {
                    openCategory(false, modes[0]);
                } else {
                    // In level form the first, second and third rows set test time 20, 15 and 10
                    // respectively before downloading.
                    testTime = 20;
                    handleMCQ();
                }
                break;
            case R.id.ll_two:
                if (dataMode) {
                    openCategory(true, modes[1]);
                } else {
                    testTime = 15;
                    handleMCQ();
                }
                break;
            case R.id.ll_three:
                if (dataMode) {
                    // The third mode row downloads directly without changing testTime.
                    handleMCQ();
                } else {
                    testTime = 10;
                    handleMCQ();
                }
                break;
        }
    }

    /**
     * getDataFromArg must run before setDataInView because dataMode picks the labels, and initView
     * must run before it because it fills the arrays being written.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcq_inter);
        self = this;
        getDataFromArg();
        initView();
        setOnClickOnView();
        setDataInView();
        SupportUtil.initAds(findViewById(R.id.ll_ad), this, "mcq_list");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.share_menu, menu);
        return true;
    }

    /**
     * Up navigation just finishes this screen; share passes an empty string to SupportUtil.share.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;

            case com.adssdk.R.id.action_share:
                SupportUtil.share("", this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
