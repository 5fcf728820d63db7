/*
 * Shows the DPP list in a DPPListFragment and opens a class list for one of three chemistry
 * courses from the click handler. onCreate sets the layout, and init warns when offline, adds the
 * fragment, sets up the toolbar and loads a banner ad. The tag and title read from the extras are
 * reused when starting ClassesActivity, where the tag gains one more step.
 */
package letest.ncertbooks;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.config.statistics.BaseStatsAdsActivity;
import com.config.statistics.model.StatisticsLevel;

import letest.ncertbooks.fragments.DPPListFragment;
import letest.ncertbooks.model.PublisherModel;
import letest.ncertbooks.utils.AppNetworkStatus;
import letest.ncertbooks.utils.HomeListData;
import letest.ncertbooks.utils.SupportUtil;
import telangana.board.textbooks.R;

public class ChemstryDPPActivity extends BaseStatsAdsActivity implements View.OnClickListener {
    String tagDownload;
    private String title;

    private void init() {
        if (!AppNetworkStatus.getInstance(this).isOnline())
            SupportUtil.customToast(this, "Check Internet connection to Download Files");

        initFragment();
        setupToolbar();
        SupportUtil.initAds(findViewById(com.mcq.R.id.rl_ad_banner), this, "dpp_mcq");
    }

    private void initFragment() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            int langids = extras.getInt("langids", 0);
            title = extras.getString("title", "DPP");
            // The tag defaults to empty, so a missing tag does not close this screen.
            tagDownload = extras.getString("tag_download", "");

            // Records a statistics level from the course id and the title.
            addStatistics(new StatisticsLevel(langids, title));
            // A recreated screen keeps its restored list.
            if (getSupportFragmentManager().findFragmentById(com.adssdk.R.id.content) != null) {
                return;
            }
            Fragment fragment = new DPPListFragment();
            fragment.setArguments(extras);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(com.adssdk.R.id.content, fragment);
            // On the back stack, the first Back pops the fragment and leaves the container empty,
            // and a second Back closes the activity.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else {
            finish();
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // The title defaults to "DPP", so only an empty title passed explicitly leaves both
            // the title and the back arrow unset.
            if (!TextUtils.isEmpty(title)) {
                ab.setTitle(title);
                ab.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    private void openClassesList(int courseId, String title) {
        Intent intent = new Intent(this, ClassesActivity.class);
        intent.putExtra("langids", courseId);
        PublisherModel model = null;
        // The home data map is keyed by course id. The tabs flag is passed only when an entry
        // exists; otherwise ClassesActivity gets no tabs_show extra.
        if (HomeListData.getFullHomedata() != null && HomeListData.getFullHomedata().get(courseId) != null) {
            model = HomeListData.getFullHomedata().get(courseId);
        }
        if (model != null) {
            intent.putExtra("tabs_show", model.getIsTabsShow());
        }

        // The tag gains one step, e.g. "Home" with "Chemistry Organic" becomes "Home->Chemistry
        // Organic".
        intent.putExtra("tag_download", tagDownload + "->" + title);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each of the three tiles maps to a fixed course id and title. Clicks from any other view
        // do nothing.
        if (id == R.id.ll_home_DPP_1_1) {
            openClassesList(6093, "Chemistry Inorganic");
        } else if (id == R.id.ll_home_DPP_1_2) {
            openClassesList(6097, "Chemistry Organic");
        } else if (id == R.id.ll_home_DPP_1_3) {
            openClassesList(6098, "Chemistry Physical");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_subjects);
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts as Back, and the item still goes to the superclass.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
