/*
 * Opens one list screen for a category given in the launching intent: an MCQ list, an exam list or
 * an article list. On the article list, a menu toggle switches between bookmarked and all items.
 * onCreate runs setupToolbar, readIntentExtras and loadFragmentForType in that order.
 * replaceFragment copies the fields filled from the extras into every new fragment's arguments, so
 * the extras must be read before any fragment is made. fragmentTag is set while the list is
 * chosen; it is passed to the ad setup and decides whether the bookmark menu item shows.
 */
package letest.ncertbooks;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.adssdk.PageAdsAppCompactActivity;

import letest.ncertbooks.fragments.ArticleListFragment;
import letest.ncertbooks.fragments.ExamListFragment;
import letest.ncertbooks.fragments.McqListFragment;
import letest.ncertbooks.model.CategoryProperty;
import letest.ncertbooks.utils.SupportUtil;

public class NcertMcqActivity extends PageAdsAppCompactActivity {
    private MenuItem favoriteMenuItem;
    private String tagDownload;
    private boolean isBookmark = false;
    private String title;
    private boolean showDate = true;
    /**
     * Starts as "mcq_list" and becomes "article_list" only when the article list is chosen, so an
     * id that matches no case leaves it at "mcq_list".
     */
    private String fragmentTag = "mcq_list";
    private int type;
    private int categoryId;
    private CategoryProperty categoryProperty;
    private void setupToolbar() {
        Toolbar toolbar = findViewById(telangana.board.textbooks.R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            SupportUtil.actionBarColor(this, getSupportActionBar());
        }
    }

    private void loadFragmentForType(int categoryId) {
        // Type 0 picks by category id. For example, id 4951 opens the article list with the
        // current bookmark flag and retags the screen, while an id outside all three groups, such
        // as the default 0, adds no fragment at all.
        if (type == 0) {
            // The category id decides which list screen is opened
            switch (categoryId) {
                case 1001:
                case 9999:
                case 15798:
                case 44543:
                case 966555999:
                case 967555999:
                case 968555999:
                    replaceFragment(McqListFragment.newInstance(), false);
                    break;
                case 4518:
                case 4542:
                case 4549:
                case 4556:
                case 4615:
                case 4668:
                case 43506:
                case 43507:
                case 43508:
                    replaceFragment(ExamListFragment.newInstance(), false);
                    break;
                case 4951:
                case 4952:
                case 7315:
                case 39373:
                case 43514:
                case 54970:
                    replaceFragment(ArticleListFragment.newInstance(), isBookmark);
                    fragmentTag = "article_list";
                    break;
            }
        } else if (type == 8 || type == 1011) {
            replaceFragment(ArticleListFragment.newInstance(), isBookmark);
            fragmentTag = "article_list";
        }
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            categoryId = extras.getInt("cat_id", 0);
            type = extras.getInt("type", 0);
            tagDownload = extras.getString("tag_download");
            title = extras.getString("title");
            showDate = extras.getBoolean("show_date", true);
            if (extras.getSerializable("data") != null) {
                categoryProperty = (CategoryProperty) extras.getSerializable("data");
                // A title passed in the extras wins; the category's own title is used only when
                // that extra is null or empty.
                if (TextUtils.isEmpty(title)) {
                    title = categoryProperty.getTitle();
                }
            }
            // setupToolbar has already installed the toolbar, which is why the title can be
            // applied here.
            if (!TextUtils.isEmpty(title) && getSupportActionBar() != null) {
                getSupportActionBar().setTitle(title);
            }
        } else {
            // finish() does not stop onCreate. With no extras the fields keep their defaults (type
            // 0, id 0), so loadFragmentForType adds nothing.
            finish();
        }
    }

    /**
     * Each call builds a fresh arguments bundle from the current fields, replaces whatever is in
     * the content container and records the change on the back stack. Every call, including each
     * bookmark toggle, therefore adds one back-stack entry.
     */
    public void replaceFragment(Fragment fragment, Boolean isbookmark) {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("isbookmark", isbookmark);
        bundle.putInt("cat_id", categoryId);
        bundle.putString("tag_download", tagDownload);
        bundle.putString("title", title);
        bundle.putSerializable("data", categoryProperty);
        bundle.putSerializable( "show_date", showDate);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(com.adssdk.R.id.content, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void OnBackPressedCustom() {
        // Even the first list is added with addToBackStack, so a count of one means only that
        // first list is left. In that case the parent's back handling is run twice instead of
        // once.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            super.OnBackPressedCustom();
            super.OnBackPressedCustom();
        } else {
            super.OnBackPressedCustom();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(telangana.board.textbooks.R.layout.activity_ncert_mcq);
        setupToolbar();
        readIntentExtras();
        loadFragmentForType(categoryId);
        SupportUtil.initAds(findViewById(telangana.board.textbooks.R.id.adViewtop), this, fragmentTag);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The bookmark toggle belongs to the article list only.
        getMenuInflater().inflate(telangana.board.textbooks.R.menu.menu_article_list, menu);
        favoriteMenuItem = menu.findItem(telangana.board.textbooks.R.id.action_fav);
        // fragmentTag is set in onCreate, so only screens that chose the article list show the
        // bookmark item.
        favoriteMenuItem.setVisible("article_list".equals(fragmentTag));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The Up button follows the same one-entry rule as OnBackPressedCustom.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                super.OnBackPressedCustom();
                super.OnBackPressedCustom();
            } else {
                super.OnBackPressedCustom();
            }
        } else if (id == telangana.board.textbooks.R.id.action_fav) {
            // Flipping the flag swaps the icon and loads a new article list with the new flag,
            // which adds one more back-stack entry.
            isBookmark = !isBookmark;
            favoriteMenuItem.setIcon(isBookmark ? telangana.board.textbooks.R.drawable.bookmark_gray : telangana.board.textbooks.R.drawable.bookmark_non_fill);
            replaceFragment(ArticleListFragment.newInstance(), isBookmark);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
