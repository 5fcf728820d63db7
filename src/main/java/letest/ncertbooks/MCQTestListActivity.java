/*
 * Hosts TestListFragment for the CategoryBean passed in the "title" extra, and offers a menu entry
 * that opens ResultListActivity with that same category. Without the extra it shows an error toast
 * and finishes.
 */
package letest.ncertbooks;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import letest.ncertbooks.fragments.TestListFragment;
import letest.ncertbooks.model.CategoryBean;
import letest.ncertbooks.utils.AppNetworkStatus;
import letest.ncertbooks.utils.SupportUtil;
import telangana.board.textbooks.R;

public class MCQTestListActivity extends BaseActivity {
    private String categoryTitle;
    private CategoryBean category;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcq_frame);
        initFragment();
        if (!AppNetworkStatus.getInstance(MCQTestListActivity.this).isOnline()) {  // No Internet
            SupportUtil.customToast(this, "Check Internet connection to Download Files");
        }
        SupportUtil.initAds(findViewById(R.id.adViewtop),this, "mcq_list");
    }

    private void initFragment() {
        category = (CategoryBean) getIntent().getSerializableExtra("title");
        if (category != null) {
            // categoryTitle must be set before setupToolbar, which reads it for the action bar
            // title.
            categoryTitle = category.getTitle();

            setupToolbar();
            Fragment fragment = new TestListFragment();
            Bundle data = new Bundle();
            data.putSerializable("title", category);
            // The fragment receives the same bean under "title" plus a "cat_id" flag set to true.
            data.putBoolean("cat_id", true);
            fragment.setArguments(data);
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, fragment).commit();
        } else {
            SupportUtil.showToastCentre(this, "Error, please try later.");
            finish();
        }
    }

    private void setupToolbar() {
        getSupportActionBar().setTitle(categoryTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_result, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_result) {
            openResultList();
        }

        return super.onOptionsItemSelected(item);
    }

    private void openResultList() {
        Intent intent = new Intent(this, ResultListActivity.class);
        // The results screen gets the bean this screen was started with, which initFragment found
        // non-null before anything else was set up.
        intent.putExtra("data", category);
        startActivity(intent);
    }
}
