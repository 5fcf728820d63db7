/*
 * Lists the sub-categories of one category, fetched through the MCQ SDK, and lets the user start a
 * test from them. In single mode a tap starts the download at once; in multi mode rows are toggled
 * and then confirmed with the submit button. Chosen category ids go into selectedValueToQuery and
 * are turned into an "IN (a,b,c)" filter by getQuery and toString. That filter is downloaded, then
 * the mock test opens and this screen finishes. The selected flags are index-aligned with
 * categories and are rebuilt whenever setUpList runs. Intent extras are read first because
 * catProperty, catId and multiSelect drive every later step.
 */
package letest.ncertbooks.mcq.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adssdk.PageAdsAppCompactActivity;
import com.helper.util.BaseUtil;
import com.mcq.bean.MCQCategoryBean;
import com.mcq.bean.MCQCategoryProperty;
import com.mcq.bean.MCQMockHomeBean;
import com.mcq.listeners.MCQNetworkListListener;
import com.mcq.listeners.MCQTest;
import com.mcq.util.MCQUtil;

import adapters.CategoryAdapter;
import gk.mokerlib.paid.util.DbHelper;

import java.util.ArrayList;

import letest.ncertbooks.McqApplication;
import letest.ncertbooks.model.CategoryProperty;
import letest.ncertbooks.utils.Logger;
import letest.ncertbooks.utils.SupportUtil;
import telangana.board.textbooks.R;

public class SelectCategoryActivity extends PageAdsAppCompactActivity implements CategoryAdapter.CategoryClickListener,
        View.OnClickListener {

    private RecyclerView recyclerView;
    private ArrayList<MCQCategoryBean> categories;
    private CategoryAdapter adapter;
    private String host;
    /**
     * One flag per entry in categories at the same index; it stays null until the list has loaded.
     */
    private boolean[] selected;
    private boolean multiSelect;
    private int catId = 0;
    private boolean useGkHost;
    private CategoryProperty catProperty;
    /**
     * Category ids for the next download; it is cleared at the start of each submit and each
     * single-mode tap, so earlier picks never carry over.
     */
    private ArrayList<Integer> selectedValueToQuery = new ArrayList<>();
    private String title;
    private String query;
    private int imageResId;
    private String imageUrl;

    /**
     * Same settings as the intermediate chooser's bean, except the test time is fixed at 0.
     */
    private MCQMockHomeBean getMCQMockHomeBean() {
        MCQMockHomeBean mcqMockHomeBean = new MCQMockHomeBean();
        mcqMockHomeBean.setNegativeMarking(0d);
        mcqMockHomeBean.setTestMarks(0d);
        mcqMockHomeBean.setSeeAnswer(true);
        mcqMockHomeBean.setTestTime(0);
        mcqMockHomeBean.setQuestMarks(1d);
        mcqMockHomeBean.setTitle(title);
        mcqMockHomeBean.setId(catId);
        return mcqMockHomeBean;
    }

    /**
     * Each lookup is null-checked so the method does nothing when the layout has no such view.
     */
    private void hideNoDataView() {
        if (findViewById(com.adssdk.R.id.ll_no_data) != null) {
            findViewById(com.adssdk.R.id.ll_no_data).setVisibility(View.GONE);
        }
    }

    private void openMockActivity(String query) {
        McqApplication.getInstance().openMockTest(catProperty, catId, query, getMCQMockHomeBean(), false);
        finish();
    }

    /**
     * Hides the progress bar and the submit button, then shows "No internet connection." when
     * offline or "No data" otherwise.
     */
    private void showEmptyState() {
        if (findViewById(com.adssdk.R.id.player_progressbar) != null) {
            findViewById(com.adssdk.R.id.player_progressbar).setVisibility(View.GONE);
        }
        if (findViewById(R.id.bt_submit) != null) {
            findViewById(R.id.bt_submit).setVisibility(View.GONE);
        }
        if (findViewById(com.mcq.R.id.tv_no_data) != null) {
            ((TextView) findViewById(com.mcq.R.id.tv_no_data)).setText(SupportUtil.isNotConnected(this) ? "No internet connection." : "No data");
            findViewById(com.mcq.R.id.tv_no_data).setVisibility(View.VISIBLE);
        }
    }

    /**
     * A missing "data" extra defaults to true, meaning multi-select; catId 6 selects
     * "translater_host", and any other id selects "gk_main_host".
     */
    private void getDataFromArg() {
        catProperty = (CategoryProperty) getIntent().getSerializableExtra("cat_property");
        multiSelect = getIntent().getBooleanExtra("data", true);
        catId = getIntent().getIntExtra("cat_id", 0);
        getIntent().getIntExtra("position", 0);
        imageResId = catProperty.getImageResId();
        imageUrl = catProperty.getImageUrl();
        title = getIntent().getStringExtra("title");
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        useGkHost = catId != 6;
        host = useGkHost ? "gk_main_host" : "translater_host";
    }

    /**
     * For example, selected ids 4 and 9 give the sub-category column name followed by " IN (4,9)".
     */
    private String getQuery() {
        return DbHelper.COLUMN_SUB_CAT_ID + " IN " + toString(selectedValueToQuery.toArray());
    }

    /**
     * The query is stored in a field so the callback opens the test with the same filter, and the
     * first selected id is passed alongside catId.
     */
    private void handleMCQ() {
        query = getQuery();
        BaseUtil.showDialog(SelectCategoryActivity.this, "Downloading...", true);
        SupportUtil.downloadMCQWithGrandCatID(catProperty.getHost(), query, selectedValueToQuery.get(0), catId,
                new MCQTest.DownloadWithQuery() {
                    @Override
                    public void openMCQ(boolean downloaded, String errMessage) {


                        BaseUtil.hideDialog();
                        if (downloaded) {

                            openMockActivity(query);
                        } else {
                            SupportUtil.showToastCentre(SelectCategoryActivity.this, "Error , Please try later");
                        }
                    }
                });
    }

    /**
     * A one-column grid lays out the rows as a single vertical list; the submit listener is
     * attached only in multi-select mode.
     */
    private void initViews() {
        recyclerView = findViewById(R.id.itemsRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        if (multiSelect) {
            findViewById(R.id.bt_submit).setOnClickListener(this);
            findViewById(R.id.bt_submit).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The fetch is filtered by "cat_id=" plus catId, with the property's image resource cleared. A
     * success carrying a null or empty list changes nothing, while a failure shows the empty
     * state.
     */
    private void loadData() {
        if (catProperty != null) {
            MCQCategoryProperty mcqProperty = MCQUtil.getCatProperty(this.catProperty.getHost(), catId);
            mcqProperty.setImageRes(null);
            String catIdQuery = "cat_id=" + catId;
            McqApplication.getInstance().getMcqSdk().fetchMockCategoryList(mcqProperty, catId, imageResId, catIdQuery, this.catProperty.getHost(), "",
                    new MCQNetworkListListener<MCQCategoryBean>() {
                        @Override
                        public void onDataRefresh(boolean refresh) {

                        }

                        @Override
                        public void onSuccess(ArrayList<MCQCategoryBean> itemList) {
                            if (itemList != null && itemList.size() > 0) {
                                hideNoDataView();
                                categories = itemList;
                                setUpList();
                            }

                        }

                        @Override
                        public void onFailure(Exception e) {
                            Logger.e(e.toString());
                            showEmptyState();
                        }
                    });
        }
    }

    private void setUpList() {
        // Only multi-select mode has a submit listener, so only it shows the button.
        if (multiSelect && findViewById(R.id.bt_submit) != null) {
            findViewById(R.id.bt_submit).setVisibility(View.VISIBLE);
        }
        // A fresh all-false array drops any earlier selection, and its size must match categories
        // because the click handlers index both with the same position.
        selected = new boolean[categories.size()];
        for (int i = 0; i < selected.length; i++) {
            selected[i] = false;
        }
        adapter = new CategoryAdapter(categories, this, selected, imageUrl);
        adapter.setMultiSelect(multiSelect);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Collects ids of the flagged rows in list order; for example flags false, true, true over ids
     * 3, 5, 8 give 5 and 8. With nothing flagged, a toast asks for a category instead.
     */
    @Override
    public void onClick(View view) {
        selectedValueToQuery.clear();
        if (selected != null && selected.length > 0) {
            for (int i = 0; i < selected.length; i++) {
                if (selected[i]) {
                    selectedValueToQuery.add(categories.get(i).getCategoryId());
                }
            }
        }
        if (selectedValueToQuery.size() > 0) {
            handleMCQ();
        } else {
            Toast.makeText(this, "Please select Category", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Extras must be read before initViews and loadData, since multiSelect and catProperty are
     * used by both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_cat);
        getDataFromArg();
        initViews();
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.paid_share_menu, menu);
        return true;
    }

    /**
     * Multi mode toggles the tapped row's flag and redraws the list; single mode replaces the
     * selection with the tapped id and downloads straight away.
     */
    @Override
    public void onCustomItemClick(int position) {
        if (multiSelect) {
            selected[position] = !selected[position];
            adapter.notifyDataSetChanged();
        } else {
            selectedValueToQuery.clear();
            selectedValueToQuery.add(categories.get(position).getCategoryId());
            handleMCQ();
        }
    }

    /**
     * Null gives "null", an empty array gives "()", and otherwise the elements are joined with ","
     * inside parentheses, so one element 7 gives "(7)". The loop has no condition and exits
     * through the return when i reaches the last index.
     */
    public String toString(Object[] a) {
        if (a == null)
            return "null";
        int iMax = a.length - 1;
        if (iMax == -1)
            return "()";

        StringBuilder b = new StringBuilder();
        b.append('(');
        for (int i = 0; ; i++) {
            b.append(a[i]);
            if (i == iMax)
                return b.append(')').toString();
            b.append(",");
        }
    }

    /**
     * Up navigation finishes the screen; share passes an empty string to SupportUtil.share.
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
