/*
 * Shows one category's classes as a three-column tile grid or, with tabs_show, as tabs. onCreate
 * resolves the category id through a fallback chain of extras, builds the adapter over the classes
 * list and calls loadClasses. loadClasses fills that list either from HomeListData or from the
 * server tree, then showClasses draws it. The same classes list backs both the adapter and the
 * tabs. subjectsExtras carries every incoming extra onward and adds the chosen class and the
 * longer download tag.
 */
package letest.ncertbooks;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.helper.callback.NetworkListener;
import com.helper.util.BaseUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.subjects.ui.SubjectListAdapter;
import letest.ncertbooks.fragments.SubjectListFragment;
import letest.ncertbooks.model.ClassModel;
import letest.ncertbooks.model.SubjectModel;
import letest.ncertbooks.utils.AppCallback;
import letest.ncertbooks.utils.Constants;
import letest.ncertbooks.utils.HomeListData;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.SolutionsListData;
import letest.ncertbooks.utils.SupportUtil;
import telangana.board.textbooks.R;

/**
 * The classes of one category ("langids", or "cat_id" for the sections): the app's own class list
 * (HomeListData) when it holds the category, else the children of its node in the server's tree
 * ("host_type"). A class tile opens NewSubjectsActivity with the tag grown by the class title
 * (with "is_mcq_subject", MCQSubjectActivity for the class);
 * with "tabs_show" the classes are tabs above the subjects of the chosen one.
 */
public class ClassesActivity extends BaseActivity implements SubjectListAdapter.SubjectClickListener {

    /**
     * Resolved once in onCreate. It is 0 when no extra names a category and the book type is not
     * one of the known ones.
     */
    private int catId;
    private String tagDownload;
    private boolean tabsShow;
    /**
     * Filled once by either load path; the adapter and the tabs both read this list.
     */
    private final ArrayList<SubjectModel> classes = new ArrayList<>();
    private SubjectListAdapter adapter;
    private View noDataView;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes);
        Intent intent = getIntent();
        // langids wins over cat_id, which wins over the book-type lookup. With only booktype "RD
        // SHARMA SOLUTION", the id becomes SolutionsListData.RD_SHARMA.
        catId = intent.getIntExtra("langids", intent.getIntExtra("cat_id", getBookTypeId(intent.getStringExtra("booktype"))));
        tagDownload = intent.getStringExtra("tag_download");
        tabsShow = intent.getBooleanExtra("tabs_show", false);
        String title = intent.getStringExtra("title");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            SupportUtil.actionBarColor(this, actionBar);
            // An empty or missing title keeps the action bar's default title.
            if (!TextUtils.isEmpty(title)) {
                actionBar.setTitle(title);
            }
        }
        noDataView = findViewById(R.id.ll_no_data);
        tabLayout = findViewById(R.id.tab_layout);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new SubjectListAdapter(this, classes, 0, this, title, tagDownload);
        adapter.setClassMode(true);
        recyclerView.setAdapter(adapter);
        loadClasses();
        SupportUtil.initAds(findViewById(R.id.rl_ad_banner), this, "classes");
    }

    /**
     * The category of the NCERT home's tiles, which name only their book type.
     */
    private static int getBookTypeId(String bookType) {
        if ("NCERT Books".equals(bookType)) {
            return Constants.ENGLISH_NCERT_BOOKS_2022_2023;
        } else if ("NCERT Solution English".equals(bookType)) {
            return 505;
        } else if ("RD SHARMA SOLUTION".equals(bookType)) {
            return SolutionsListData.RD_SHARMA;
        } else if ("ll_hc_verma_solution".equals(bookType)) {
            return SolutionsListData.HC_VERMA;
        }
        // Any other book type, or none, gives 0.
        return 0;
    }

    protected void loadClasses() {
        // A category missing from the app's own map is loaded from the server instead. Entries
        // keep the map's insertion order, because a LinkedHashMap iterates that way.
        LinkedHashMap<Integer, String> data = HomeListData.getHomeAllData().get(catId);
        if (data == null) {
            loadClassesFromServer();
            return;
        }
        for (Map.Entry<Integer, String> entry : data.entrySet()) {
            // The map's key becomes the class id and its value the title.
            classes.add(new SubjectModel(entry.getKey(), entry.getValue(), null));
        }
        showClasses();
    }

    protected void loadClassesFromServer() {
        // The no-data view shows progress while the request runs.
        BaseUtil.showNoDataProgress(noDataView);
        String host = getIntent().getStringExtra("host_type");
        // Without host_type, the default MCQ host is asked.
        new NetworkUtil(this).getSubCategoriesTree(host != null ? host : McqApplication.DEFAULT_HOST, catId,
                new AppCallback.SubCatCallback() {
                    @Override
                    public void onDataRefreshFromServer(boolean isDataSyncedWithServer) {
                    }

                    @Override
                    public void onSuccess(ArrayList<ClassModel> result, ClassModel extra) {
                        for (ClassModel model : result) {
                            classes.add(new SubjectModel(model.getId(), model.getTitle(), null));
                        }
                        showClasses();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A failure still calls showClasses, so when nothing has loaded the
                        // no-data message replaces the progress.
                        showClasses();
                    }

                    @Override
                    public void onRetry(NetworkListener.Retry retry) {
                        // Retry is offered only while nothing has loaded, so classes already on
                        // screen are not covered by the retry view.
                        if (classes.isEmpty()) {
                            BaseUtil.showNoDataRetry(noDataView, retry);
                        }
                    }
                });
    }

    private void showClasses() {
        // The no-data view is visible exactly when no class was found, and the classes are drawn
        // in both cases.
        BaseUtil.showNoData(noDataView, classes.isEmpty() ? View.VISIBLE : View.GONE);
        if (!tabsShow) {
            adapter.notifyDataSetChanged();
            return;
        }
        // Tabs replace the tiles: the first tab added is selected and shows its subjects.
        findViewById(R.id.recycler_view).setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        // The listener must be in place before addTab. Otherwise the automatic selection of the
        // first tab would show no subjects.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Fragment fragment = new SubjectListFragment();
                fragment.setArguments(subjectsExtras((SubjectModel) tab.getTag()));
                // replace swaps out the previous class's subject list on each tab change.
                getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        for (SubjectModel model : classes) {
            tabLayout.addTab(tabLayout.newTab().setText(model.getTitle()).setTag(model));
        }
    }

    /**
     * This screen's extras with the class as "classid" and "title", and the tag grown by its
     * title: "English Medium" becomes "English Medium->Class X".
     */
    private Bundle subjectsExtras(SubjectModel model) {
        // Copies every incoming extra, so values such as host_type and tabs_show reach the next
        // screen as well.
        Bundle extras = new Bundle(getIntent().getExtras());
        extras.putInt("classid", model.getId());
        extras.putString("title", model.getTitle());
        extras.putString("tag_download", tagDownload + "->" + model.getTitle());
        return extras;
    }

    @Override
    public void onSubjectClick(SubjectModel subject) {
        // MCQ categories skip the subject screen and open the quiz subjects for the class id.
        // is_mcq_sub_cat defaults to true when it is not given.
        if (getIntent().getBooleanExtra("is_mcq_subject", false)) {
            startActivity(new Intent(this, MCQSubjectActivity.class).putExtra("cat_id", subject.getId())
                    .putExtra("title", subject.getTitle())
                    .putExtra("is_mcq_sub_cat", getIntent().getBooleanExtra("is_mcq_sub_cat", true)));
            return;
        }
        Intent intent = new Intent(this, NewSubjectsActivity.class);
        intent.putExtras(subjectsExtras(subject));
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts as Back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
