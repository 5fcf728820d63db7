/*
 * Shows a category grid for the category named in the launching intent. onCreate reads the extras
 * into fields, stops without a download tag, sets the toolbar title, and adds a
 * CategoryGridFragment marked as not a sub-category, with arguments built from those fields. The
 * ad banner is set up last.
 */
package letest.ncertbooks;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.adssdk.PageAdsAppCompactActivity;

import letest.ncertbooks.fragments.CategoryGridFragment;
import letest.ncertbooks.utils.SupportUtil;

public class SubCatActivity extends PageAdsAppCompactActivity {
	private int categoryId;
	private int type;
	private String title;
	private int image;
	private String imageUrl;
	private String tabSelected;
	private String tagDownload;

	private void setupToolbar(String title) {
		Toolbar toolbar = findViewById(telangana.board.textbooks.R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			// A null or empty title keeps the toolbar's current title.
			if (!SupportUtil.isEmptyOrNull(title)) {
				getSupportActionBar().setTitle(title);
			}
		}
	}

	private void loadFragment(int categoryId, String hostType, boolean isGridView) {
		// A missing "cat_id" extra defaults to 0; in that case no fragment is added and only the
		// toolbar and ad show.
		if (categoryId != 0) {
			Fragment fragment = new CategoryGridFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("cat_id", categoryId);
			bundle.putString("title", title);
			bundle.putString("host_type", hostType);
			bundle.putString("tag_download", tagDownload);
			bundle.putString("image_url", imageUrl);
			bundle.putString("tab_selected", tabSelected);
			bundle.putInt("image", image);
			bundle.putBoolean("is_grid_view", isGridView);
			bundle.putBoolean("is_sub_category", false);
			fragment.setArguments(bundle);
			// The fragment goes into frameLayout without a back-stack entry.
			getSupportFragmentManager().beginTransaction().add(telangana.board.textbooks.R.id.frameLayout, fragment).commit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(telangana.board.textbooks.R.layout.activity_sub_cat);
		categoryId = getIntent().getIntExtra("cat_id", 0);
		type = getIntent().getIntExtra("type", 0);
		image = getIntent().getIntExtra("image", 0);
		imageUrl = getIntent().getStringExtra("image_url");
		tabSelected = getIntent().getStringExtra("tab_selected");
		String tagDownload = getIntent().getStringExtra("tag_download");
		// A null or empty "tag_download" shows a toast and closes the screen.
		if (tagDownload == null || tagDownload.equals("")) {
			Toast.makeText(this, "Please send Tag", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// The field is set only after the check, so loadFragment always passes a non-empty tag.
		this.tagDownload= tagDownload;
		String hostType = getIntent().getStringExtra("host_type");
		// Grid view is on unless the extra is explicitly false.
		boolean isGridView = getIntent().getBooleanExtra("is_grid_view", true);
		title = getIntent().getStringExtra("title");
		setupToolbar(title);
		loadFragment(categoryId, hostType, isGridView);
		SupportUtil.initAds(findViewById(telangana.board.textbooks.R.id.ll_ad), this, "subject");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up closes the screen before the parent handler runs.
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
