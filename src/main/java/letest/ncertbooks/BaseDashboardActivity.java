/*
 * Dashboard base. setContentView wires the home design, the drawer opening, the search forwarding
 * and the disclaimer banner once the layout exists. onPostCreate then takes the config from the
 * App's manager when it is already loaded, or loads it again with a callback. If the config's
 * latest version code exceeds the installed one, it asks the subclass to show the update entry.
 * Subclasses must pass a layout that holds a bottom bar with id navigation. They must also assign
 * bottomNavigation before setToolbarTitle can move the tab graphic.
 */
package letest.ncertbooks;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.pm.PackageInfoCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.config.ConfigManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.helper.callback.Response;

import org.json.JSONObject;

import app.disclaimer.DisclaimerBannerManager;
import letest.ncertbooks.utils.HomeDesignUtil;
import letest.ncertbooks.utils.Logger;
import letest.ncertbooks.utils.pref.AppPreferences;
import telangana.board.textbooks.R;
import updates.UpdatesFragment;

/**
 * Base of the dashboard: the home toolbar and bottom-bar design, the disclaimer banner, the tab
 * title, and the app-update entry shown when the server's config names a newer version.
 */
public abstract class BaseDashboardActivity extends BaseActivity {

    /**
     * Assigned by the subclass. While it is null, setToolbarTitle changes only the title.
     */
    protected BottomNavigationView bottomNavigation;
    protected String dailyUpdateIds;
    private HomeDesignUtil homeDesignUtil;

    /**
     * Shows the app-update entry of the drawer.
     */
    protected abstract void enableUpdateItem();

    protected abstract void onLoadingChanged(boolean is_loading);

    /**
     * The layout is in place: its toolbar and bottom bar get the home design (one graphic slot a
     * bottom item; the search box filters the Updates tab), and the banner is shown unless it was
     * closed in this process.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The layout must hold a BottomNavigationView with id navigation; its menu size sets the
        // number of graphic slots.
        homeDesignUtil = new HomeDesignUtil(this, ((BottomNavigationView) findViewById(R.id.navigation)).getMenu().size());
        homeDesignUtil.setDrawerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up on each click, and the click is ignored when the layout has no drawer.
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                if (drawer != null) {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });
        homeDesignUtil.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit is handled like a text change, so the Updates list is filtered either
                // way.
                return onQueryTextChange(query);
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Only the Updates tab is filtered. The text is dropped when another fragment
                // fills the content area.
                Fragment fragment = getSupportFragmentManager().findFragmentById(com.adssdk.R.id.content);
                if (fragment instanceof UpdatesFragment) {
                    ((UpdatesFragment) fragment).filter(text);
                }
                // Returning true marks the text as handled, so SearchView takes no default action.
                return true;
            }
        });
        DisclaimerBannerManager.Companion.getInstance().show(this);
    }

    /**
     * The config is asked for again when the app start could not load it. Runs after the
     * subclass's onCreate, so the update entry exists by then.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ConfigManager configManager = App.getInstance().getConfigManager();
        if (configManager.isConfigLoaded()) {
            // The config was already loaded when the app started, so it is used at once with no
            // second request.
            onConfigLoaded(configManager.getConfig());
            return;
        }
        configManager.loadConfig(AppPreferences.getBaseUrl(this) + "get-app-config", new Response.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                onConfigLoaded(response);
            }

            @Override
            public void onFailure(Exception e) {
                // A failure is only logged, and the update entry stays hidden.
                Logger.e("BaseDashboardActivity", e.toString());
            }
        });
    }

    void onConfigLoaded(JSONObject config) {
        if (isNewerVersion(config, getVersionCode())) {
            enableUpdateItem();
        }
    }

    /**
     * True when the config's latestVersionCode is above the installed version code.
     */
    static boolean isNewerVersion(JSONObject config, long versionCode) {
        // A missing key reads as 0. With an installed code of 41, a latestVersionCode of 42 gives
        // true and 41 gives false.
        return config != null && config.optLong("latestVersionCode", 0) > versionCode;
    }

    private long getVersionCode() {
        try {
            return PackageInfoCompat.getLongVersionCode(getPackageManager().getPackageInfo(getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            // With MAX_VALUE no config version can be newer, so a package that cannot be read
            // keeps the update entry hidden.
            return Long.MAX_VALUE;
        }
    }

    /**
     * Shows the title in the home toolbar; a title naming a bottom tab also moves the bottom-bar
     * graphic (and the search box of the second tab) to that tab.
     */
    protected void setToolbarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The action bar's own title is hidden, because the home design shows the title
            // instead.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // Before setContentView has run, the title is shown nowhere.
        if (homeDesignUtil == null) {
            return;
        }
        homeDesignUtil.setTitle(title);
        if (bottomNavigation != null) {
            Menu menu = bottomNavigation.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                // contentEquals compares against the menu's CharSequence titles without converting
                // them. A title of "Updates" matches the tab with that title and selects its
                // index.
                if (title.contentEquals(menu.getItem(i).getTitle())) {
                    homeDesignUtil.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * The action icons take the toolbar's white.
     */
    protected void setupOptionsMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            Drawable icon = menu.getItem(i).getIcon();
            if (icon != null) {
                // mutate gives this icon its own drawable state, so the tint does not spread to
                // other places that use the same drawable resource.
                icon.mutate().setTint(Color.WHITE);
            }
        }
    }
}
