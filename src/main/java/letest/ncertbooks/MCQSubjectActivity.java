/*
 * Lists the MCQ subcategories of one category, shown from the local database first and refreshed
 * from the server once. onCreate starts loadCategoriesAsync with null, which only reads stored
 * rows, and onCategoriesLoaded shows them and, on the first pass, calls fetchData. A non-empty
 * server list goes back through loadCategoriesAsync, which replaces the stored rows and rereads
 * them, while firstLoad, already cleared, stops another fetch. Tapping a row opens that
 * subcategory's MCQ screen through McqApplication.
 */
package letest.ncertbooks;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.SubjectAdapter;
import com.config.network.ConnectivityListener;
import com.config.statistics.BaseStatsAdsActivity;
import com.config.statistics.model.StatisticsLevel;
import com.helper.callback.NetworkListener;
import com.helper.callback.Response;
import com.helper.task.TaskRunner;
import com.helper.util.BaseDatabaseHelper;
import com.helper.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

import database.AppDatabase;
import letest.ncertbooks.model.CategoryBean;
import letest.ncertbooks.model.CategoryProperty;
import letest.ncertbooks.utils.AppNetworkStatus;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.SupportUtil;
import telangana.board.textbooks.R;

public class MCQSubjectActivity extends BaseStatsAdsActivity implements SubjectAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private SubjectAdapter adapter;
    private View noDataView, progressView;
    private TextView noDataText;

    private String subjectTitle;

    private int categoryId;
    /**
     * Read from "is_mcq_sub_cat", default true, and passed on to each opened category.
     */
    private boolean isSubCategory = true;
    /**
     * The same list object backs every adapter created in setUpList; it is refilled in place,
     * never replaced.
     */
    private ArrayList<CategoryBean> categories = new ArrayList<>();
    /**
     * Cleared by fetchData, so only the first database load leads to a server request.
     */
    private boolean firstLoad = true;
    private boolean fromNotification = false;
    private AppDatabase dataProvider;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_cat);
        SupportUtil.initAds(findViewById(R.id.ll_ad), this, "mcq_list");

        // Only a warning; the stored list still loads offline.
        if (!AppNetworkStatus.getInstance(MCQSubjectActivity.this).isOnline()) {  // No Internet
            SupportUtil.customToast(this, "Check Internet connection to Download Files");
        }

        // initDataFromArg must run first, because it sets categoryId and dataProvider, which the
        // database load started below uses.
        initDataFromArg();
        setupToolbar();
        initView();
        loadCategoriesAsync(null);
    }

    private void fetchCategories() {
        NetworkUtil.getSubCatForMCQ(categoryId, new Response.Callback<List<CategoryBean>>() {
            @Override
            public void onSuccess(List<CategoryBean> categoryBeans) {
                // A null or empty server list leaves stored rows untouched and shows the no-data
                // text.
                if (categoryBeans != null && categoryBeans.size() > 0) {
                    loadCategoriesAsync(categoryBeans);
                } else {
                    showNoData();
                }
            }

            @Override
            public void onFailure(Exception e) {
                showNoData();
            }

            @Override
            public void onRetry(NetworkListener.Retry retry) {
                // The retry prompt appears only when nothing is listed yet.
                if (categories == null || categories.size() <= 0)
                    BaseUtil.showNoDataRetry(noDataView, retry);
            }
        });
    }

    private void loadCategoriesAsync(List<CategoryBean> categoryBeans) {
        // The database work runs through TaskRunner and its result goes to onCategoriesLoaded.
        // Null means read only; a list means replace, then read.
        TaskRunner.getInstance().executeAsync(() -> saveCategoriesInDb(categoryBeans), this::onCategoriesLoaded);
    }

    private void openTestList(CategoryBean data) {
        Intent intent = new Intent(this, MCQTestListActivity.class);
        intent.putExtra("title", data);
        startActivity(intent);
    }

    private ArrayList<CategoryBean> saveCategories(List<CategoryBean> categoryBeans) throws Exception {
        // Replacing stored rows happens only for a non-empty list. In both cases the list is then
        // reloaded from the database, into a new list: the shown one changes on the main thread.
        if (categoryBeans != null && categoryBeans.size() > 0) {
            dataProvider.deleteExtraCategory(categoryBeans, categoryId, BaseDatabaseHelper.DataType.CATEGORY);
            dataProvider.insertCategories(categoryBeans, categoryId);
        }
        ArrayList<CategoryBean> stored = new ArrayList<>();
        dataProvider.fetchCategoryList(true, categoryId, stored);
        return stored;
    }

    private ArrayList<CategoryBean> saveCategoriesInDb(List<CategoryBean> categoryBeans) throws Exception {
        return dataProvider.callDBFunction(() -> saveCategories(categoryBeans));
    }

    private void onCategoriesLoaded(ArrayList<CategoryBean> stored) {
        if (stored != null) {
            categories.clear();
            categories.addAll(stored);
        }
        // The list is set up only when rows exist, so an empty result leaves the no-data view as
        // it was.
        if (categories != null && categories.size() > 0)
            loadData();
        if (firstLoad)
            fetchData();
    }

    private void fetchData() {
        firstLoad = false;
        // Being offline here shows the no-data text, and this method schedules no later retry.
        if (!SupportUtil.isNotConnected(this)) {
            // Until the app's config is loaded, the request waits for a network change. The
            // listener removes itself on its first call, so it fetches at most once, and only when
            // that change reports internet.
            if (App.getAppInstance().getConfigManager().isConfigLoaded()) {
                fetchCategories();
            } else {
                App.getAppInstance().getConfigManager().getNetworkMonitor().setConnectivityListener(hashCode(), new ConnectivityListener() {
                    @Override
                    public void onNetworkStateChanged(boolean connectivity, boolean isInternetAvailable) {
                        App.getAppInstance().getConfigManager().getNetworkMonitor().removeConnectivityListener(MCQSubjectActivity.this.hashCode());
                        if (connectivity && isInternetAvailable) {
                            fetchCategories();
                        }
                    }
                });
            }
        } else {
            showNoData();
        }
    }

    private void initDataFromArg() {
        Intent intent = getIntent();
        subjectTitle = intent.getStringExtra("title");
        // Defaults to 0 without the "cat_id" extra.
        categoryId = intent.getIntExtra("cat_id", 0);
        fromNotification = getIntent().getBooleanExtra("from_notification", false);
        isSubCategory = getIntent().getBooleanExtra("is_mcq_sub_cat", true);
        addStatistics(new StatisticsLevel(categoryId, subjectTitle));
        // A notification launch opens the test list at once, on top of this screen, using the
        // CategoryBean in the "notification" extra.
        if(fromNotification){
            openTestList((CategoryBean) getIntent().getSerializableExtra("notification"));
        }
        dataProvider = App.getInstance().getDatabase();
    }

    private void initView() {
        noDataView = findViewById(com.adssdk.R.id.ll_no_data);
        noDataText = findViewById(com.mcq.R.id.tv_no_data);
        progressView = findViewById(com.adssdk.R.id.player_progressbar);
        recyclerView = findViewById(R.id.itemsRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
    }

    private void loadData() {
        noDataView.setVisibility(View.GONE);
        setUpList();
    }

    private void setUpList() {
        // A new adapter is set on each load instead of notifying the old one.
        adapter = new SubjectAdapter(this, categories, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCustomItemClick(int position) {
        // Being offline only shows a toast; the category still opens.
        if (SupportUtil.isNotConnected(this)) {
            SupportUtil.showToastInternet(this);
        }
        CategoryProperty property = new CategoryProperty();
        // One fixed category id selects the "translater_host" key, and every other id uses
        // "translater_host_2".
        property.setHost((categoryId == 44543) ? "translater_host" : "translater_host_2");

        property.setId(categories.get(position).getId());
        property.setSubCat(isSubCategory);
        property.setImageResId(R.drawable.mcq_test);
        property.setTitle(categories.get(position).getTitle());
        McqApplication.getInstance().openMcqCategory(MCQSubjectActivity.this, property);
    }

    @Override
    protected void onDestroy() {
        // A listener still waiting for the config's network change would hold this closed screen.
        App.getAppInstance().getConfigManager().getNetworkMonitor().removeConnectivityListener(hashCode());
        super.onDestroy();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(subjectTitle);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The message reflects connectivity at the moment of the call.
     */
    private void showNoData() {
        progressView.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
        noDataText.setText(SupportUtil.isNotConnected(this) ? "No internet connection." : "No Data");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       int id = item.getItemId();
        if (id == android.R.id.home) {
            // Back is triggered and the event still goes on to the superclass.
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the live list, not a copy, to other classes in the package.
     */
    static ArrayList getCategories(MCQSubjectActivity activity) {
        return activity.categories;
    }

    /**
     * Takes the same path as a server result: null only rereads the database, while a non-empty
     * list replaces stored rows first.
     */
    static void showCategories(MCQSubjectActivity activity, List categories) {
        activity.loadCategoriesAsync(categories);
    }
}
