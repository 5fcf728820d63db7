/*
 * Hosts a sub-category tree fragment for the launching intent's extras, with a titled toolbar and
 * a banner ad. initFragment passes the extras unchanged as the fragment's arguments and posts the
 * add to the main looper, so the fragment is added after onCreate returns. Without extras the
 * screen closes.
 */
package letest.ncertbooks;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import letest.ncertbooks.fragments.SubCategoryTreeFragment;
import letest.ncertbooks.utils.SupportUtil;

public class SubCategoryTreeActivity extends BaseActivity {
	private String title;

	private void initFragment() {
		final Bundle args = getIntent().getExtras();
		if (args != null) {
			title = args.getString("title");
			Runnable task = new Runnable() {
				@Override
				public void run() {
					// A recreated screen keeps its restored fragment.
					if (getSupportFragmentManager().findFragmentById(com.adssdk.R.id.content) != null) {
						return;
					}
					Fragment fragment = new SubCategoryTreeFragment();
					fragment.setArguments(args);
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					transaction.add(com.adssdk.R.id.content, fragment);
					transaction.commit();
				}
			};
			// Posting delays the add until onCreate, including the ad setup, has finished.
			new Handler(Looper.myLooper()).post(task);
			setUpToolBar();
		} else {
			finish();
		}
	}

	private void setUpToolBar() {
		// Uses whatever action bar the activity already has; with none, nothing is set.
		androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			SupportUtil.actionBarColor(this, actionBar);
			if (!TextUtils.isEmpty(title)) {
				actionBar.setTitle(title);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(telangana.board.textbooks.R.layout.activity_frag_holder);
		initFragment();
		SupportUtil.initAds(findViewById(com.mcq.R.id.rl_ad_banner), this, "subject");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up is handled as a back press and reported as consumed.
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
