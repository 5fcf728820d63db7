/*
 * Hosts a video list fragment built from the launching intent's extras, which are passed on
 * unchanged as its arguments, and sets up a banner ad. Without extras the screen closes.
 */
package letest.ncertbooks;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import letest.ncertbooks.fragments.VideoListFragment;
import letest.ncertbooks.utils.SupportUtil;

public class VideoListActivity extends BaseActivity {

	private void initFragment() {
		final Bundle args = getIntent().getExtras();
		if (args != null) {
			Runnable task = new Runnable() {
				@Override
				public void run() {
					// A recreated screen keeps its restored fragment.
					if (getSupportFragmentManager().findFragmentById(com.adssdk.R.id.content) != null) {
						return;
					}
					Fragment fragment = new VideoListFragment();
					fragment.setArguments(args);
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					transaction.add(com.adssdk.R.id.content, fragment);
					transaction.commit();
				}
			};
			// The add is posted to this thread's looper, so it runs only after onCreate, including
			// the ad setup, has returned.
			new Handler(Looper.myLooper()).post(task);
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(telangana.board.textbooks.R.layout.activity_frag_holder);
		initFragment();
		SupportUtil.initAds(findViewById(com.mcq.R.id.rl_ad_banner), this, "subject");
	}
}
