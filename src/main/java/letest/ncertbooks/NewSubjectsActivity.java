/*
 * Shows a subject list fragment for the screen named in the launching intent, under a titled
 * toolbar and above a banner ad. onCreate sets the layout, then initFragment checks the extras,
 * queues the fragment and sets up the toolbar, and the ad banner is initialised last.
 */
package letest.ncertbooks;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import letest.ncertbooks.fragments.SubjectListFragment;
import letest.ncertbooks.utils.SupportUtil;

public class NewSubjectsActivity extends BaseActivity {
	/**
	 * Set from the "title" extra in initFragment and read by setUpToolBar, so it must be assigned
	 * before setUpToolBar runs.
	 */
	private String title;

	/**
	 * SubjectListFragment receives this activity's own extras as its arguments. Missing extras
	 * close the activity, and a null or empty "tag_download" shows a toast and closes it too.
	 */
	private void initFragment() {
		final Bundle args = getIntent().getExtras();
		if (args != null) {
			title = args.getString("title");
			String tagDownload = args.getString("tag_download");
			if (tagDownload == null || tagDownload.equals("")) {
				Toast.makeText(this, "Please send Tag", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			args.putString("tag_download", tagDownload);
			Runnable task = new Runnable() {
				@Override
				public void run() {
					Fragment fragment = new SubjectListFragment();
					fragment.setArguments(args);
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					transaction.add(com.adssdk.R.id.content, fragment);
					transaction.commit();
				}
			};
			// The fragment transaction is posted to this thread's looper, so it runs after
			// onCreate has returned, once the toolbar and ad banner are set up.
			new Handler(Looper.myLooper()).post(task);
			// title was read above, so setUpToolBar can apply it.
			setUpToolBar();
		} else {
			finish();
		}
	}

	private void setUpToolBar() {
		Toolbar toolbar = findViewById(telangana.board.textbooks.R.id.toolbar);
		setSupportActionBar(toolbar);
		androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			SupportUtil.actionBarColor(this, actionBar);
			// A null or empty title leaves the toolbar's current title.
			if (!TextUtils.isEmpty(title)) {
				actionBar.setTitle(title);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(telangana.board.textbooks.R.layout.activity_new_subjects);
		initFragment();
		SupportUtil.initAds(findViewById(com.mcq.R.id.rl_ad_banner), this, "subject");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(telangana.board.textbooks.R.menu.menu_classes, menu);
		return true;
	}
}
