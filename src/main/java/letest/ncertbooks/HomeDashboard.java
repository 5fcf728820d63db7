/*
 * Runs the main screen. A bottom navigation bar swaps fragments into the content container, a side
 * drawer opens profile, bookmarks, downloads, history and other screens, and the toolbar menu
 * offers rating and sharing. Every fragment swap goes through replaceFragment, which adds it to
 * the back stack; the Home fragment is kept and reused, while the other fragments are built fresh
 * on each tap. The drawer's update item starts hidden and appears only when the inherited
 * enableUpdateItem hook runs, and back must be pressed twice within two seconds to leave.
 */
package letest.ncertbooks;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.login.LoginSdk;
import com.mcq.util.MCQClassUtil;
import com.pdfviewer.PDFViewer;

import letest.ncertbooks.activity.UserProfileActivity;
import letest.ncertbooks.fragments.BoardResultFragment;
import letest.ncertbooks.fragments.HomeFragment;
import letest.ncertbooks.fragments.MainFragment;
import letest.ncertbooks.fragments.SolutionFragment;
import letest.ncertbooks.history.HistoryActivity;
import letest.ncertbooks.utils.HomeListData;
import letest.ncertbooks.utils.SupportUtil;
import telangana.board.textbooks.R;
import updates.UpdatesFragment;

public class HomeDashboard extends BaseDashboardActivity implements
		NavigationView.OnNavigationItemSelectedListener {

	/**
	 * @return new constructed fragment
	 */
	public static Fragment createPlaceholderFragment() {
		return new Fragment();
	}

	/**
	 * Set by the first back press and cleared by a delayed task 2000 ms later.
	 */
	boolean backPressedOnce = false;
	/**
	 * Stays 0 in this class and is passed to UpdatesFragment as its starting tab.
	 */
	private int updateTabId = 0;
	private MenuItem updateMenuItem;
	private Fragment homeFragment;
	/**
	 * Method reference through which the bottom bar calls onNavItemSelected.
	 */
	private final NavigationBarView.OnItemSelectedListener navItemListener =
			this::onNavItemSelected;

	/**
	 * The home fragment is built once and reused, so switching back to Home keeps its state.
	 */
	private Fragment getHomeFragment() {
		if (homeFragment == null) {
			homeFragment = HomeFragment.newInstance();
		}
		return homeFragment;
	}

	/**
	 * Hides the item until enableUpdateItem runs, and colours its whole "App Update" title red
	 * with a span.
	 */
	private void setupUpdateMenuItem(NavigationView navigationView) {
		updateMenuItem = navigationView.getMenu().findItem(R.id.nav_update);
		if (updateMenuItem != null) {
			updateMenuItem.setVisible(false);
			final SpannableString spannableString = new SpannableString("App Update");
			spannableString.setSpan(
					new ForegroundColorSpan(Color.RED),
					0, spannableString.length(), 0);
			updateMenuItem.setTitle(spannableString);
		}
	}

	@Override
	protected void enableUpdateItem() {
		if (updateMenuItem != null) {
			updateMenuItem.setVisible(true);
		}
	}

	/**
	 * The Updates check is a separate if, and the else-if chain below matches none of its branches
	 * for that id, so the Updates fragment is kept. The notes item only launches an activity and
	 * leaves fragment null, so nothing is replaced; returning true still marks the tapped item as
	 * selected.
	 */
	private boolean onNavItemSelected(MenuItem item) {
		Fragment fragment = null;
		if (item.getItemId() == R.id.app_navigation_update) {
			// Kept in the inherited dailyUpdateIds field.
			dailyUpdateIds = SupportUtil.getDailyUpdateIds();
			fragment = UpdatesFragment.newInstance(updateTabId, dailyUpdateIds);
			setToolbarTitle("Updates");
			onLoadingChanged(true);
		}
		if (item.getItemId() == R.id.navigation_home) {
			fragment = getHomeFragment();
			setToolbarTitle("Home");
		} else if (item.getItemId() == R.id.navigation_board_result) {
			fragment = BoardResultFragment.newInstance();
			setToolbarTitle("Board Result");
		} else if (item.getItemId() == R.id.navigation_books) {
			fragment = SolutionFragment.newInstance();
			setToolbarTitle("Ref Book");
		} else if (item.getItemId() == R.id.navigation_notes) {
			openSolutionClasses(HomeListData.SOLUTION_ID);
		}
		if (fragment != null) {
			replaceFragment(fragment);
		}
		return true;
	}

	/**
	 * Opens ClassesActivity as a Solution list for the given language id, with tabs hidden.
	 */
	private void openSolutionClasses(int langid) {
		Intent intent = new Intent(HomeDashboard.this, ClassesActivity.class);
		intent.putExtra("booktype", "Solution");
		intent.putExtra("langids", langid);
		intent.putExtra("tabs_show", false);
		intent.putExtra("tag_download", "Solution");
		intent.putExtra("title", "Solution");
		startActivity(intent);
	}

	@Override
	protected void onLoadingChanged(boolean is_loading) {
	}

	@Override
	public void onBackPressed() {
		// On a second press within the window, super handles back first and then finish closes the
		// activity, even if fragments remain on the back stack.
		if (backPressedOnce) {
			super.onBackPressed();
			finish();
		} else {
			backPressedOnce = true;
			Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
			new Handler(Looper.myLooper()).
					postDelayed(new Runnable() {
						@Override
						public void run() {
							backPressedOnce = false;
						}
					}, 2000);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tamilnadu);
		final Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		SupportUtil.initAds(findViewById(R.id.adViewtop), this);
		// MainFragment is the first content, placed before the bottom bar is wired up.
		replaceFragment(MainFragment.newInstance());
		setToolbarTitle(getResources().getString(com.adssdk.R.string.app_name));
		bottomNavigation = findViewById(R.id.navigation);
		bottomNavigation.setItemIconTintList(SupportUtil.getNavColorPrimary(this));
		bottomNavigation.setItemTextColor(SupportUtil.getNavColorPrimary(this));
		bottomNavigation.setOnItemSelectedListener(navItemListener);
		bottomNavigation.setSelectedItemId(R.id.navigation_home);
		final DrawerLayout drawer = findViewById(R.id.drawer_layout);
		final ActionBarDrawerToggle toggle =
				new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open,
						R.string.navigation_drawer_close);
		drawer.addDrawerListener(toggle);
		toggle.syncState();
		NavigationView navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			SupportUtil.actionBarColor(this, actionBar);
		}
		SupportUtil.handleNotification(this);
		// Runs last, so updateMenuItem stays null until here and enableUpdateItem does nothing
		// before this point.
		setupUpdateMenuItem(navigationView);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		setupOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.nav_profile) {
			UserProfileActivity.open(this, false, true);
		} else if (id == R.id.nav_share) {
			SupportUtil.share("", this);
		} else if (id == R.id.nav_rate_us) {
			SupportUtil.rateUs(this);
		} else if (id == R.id.nav_more_apps) {
			SupportUtil.accountAppOpens(this);
		} else if (id == R.id.privacy_policy) {
			startActivity(new Intent(this, BrowserActivity.class));
		} else if (id == R.id.nav_downloaded_books) {
			PDFViewer.openPdfDownloadedListActivity(this);
		} else if (id == R.id.nav_update) {
			SupportUtil.updateApp(this);
		} else if (id == R.id.nav_bookmark_pdf) {
			PDFViewer.openPdfBookmarkActivity(this);
		} else if (id == R.id.nav_bookmark) {
			SupportUtil.openUpdatesActivity(this, SupportUtil.getDailyUpdateIds(),
					"Article Bookmarks", 1);
		} else if (id == R.id.nav_bookmark_que) {
			McqApplication.getInstance().openQuestionBookmarks(this);
		} else if (id == R.id.nav_leader_performance) {
			// Performance needs a logged-in user id; without one, only a centred toast appears.
			if (!LoginSdk.getInstance().isLoginComplete()) {
				SupportUtil.showToastCentre(this, "Please login first.");
			} else {
				MCQClassUtil.openPerformanceActivity(this, LoginSdk.getInstance().getUserId());
			}
		} else if (id == R.id.nav_leader_history) {
			startActivity(new Intent(this, HistoryActivity.class));
		}

		// Every drawer choice, matched or not, closes the drawer and reports the item as handled.
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_rateUs) {
			SupportUtil.rateUs(this);
		} else if (id == com.adssdk.R.id.action_share) {
			SupportUtil.share("", this);
		}

		// Handled items still fall through to super, whose result is returned.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * A fragment with no arguments gets an "isbookmark" of 0; one that already has arguments, such
	 * as the reused Home fragment after its first use, keeps them. Each swap is committed onto the
	 * back stack.
	 */
	public void replaceFragment(Fragment fragment) {
		if (fragment.getArguments() == null) {
			final Bundle bundle = new Bundle();
			bundle.putInt("isbookmark", 0);
			fragment.setArguments(bundle);
		}
		final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(com.adssdk.R.id.content, fragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
}
