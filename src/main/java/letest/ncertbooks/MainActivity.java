/*
 * Runs the home screen: four category tiles each open ClassesActivity with their own booktype and
 * title extras, and a ViewPager pages through quotes kept in the local database. onCreate wires
 * the views, then requests quotes from the network. Each network reply comes back to
 * onCustomResponse, which may start one more fetch and then calls reloadQuotes. reloadQuotes reads
 * the database on a background task and copies the rows into the list the pager's adapter holds.
 * The prev and next buttons move the pager using the shared currentPage and pageCount fields,
 * which onPageSelected and reloadQuotes keep up to date.
 */
package letest.ncertbooks;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import app.subjects.ui.QuoteAdapter;


import com.google.android.material.navigation.NavigationView;
import com.helper.task.TaskRunner;

import database.AppDatabase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import letest.ncertbooks.model.QuoteData;
import letest.ncertbooks.utils.AppNetworkStatus;
import letest.ncertbooks.utils.Logger;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.SupportUtil;

import telangana.board.textbooks.R;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,View.OnClickListener, QuoteAdapter.Listener, NetworkUtil.OnCustomResponse {
    RelativeLayout ncertBookLayout, ncertSolutionLayout, rdSharmaSolutionLayout, hcVermaSolutionLayout;
    private ViewPager pager;
    private int currentPage = 0;
    private int pageCount = 0;
    private ImageView prevButton, nextButton;
    /**
     * The adapter keeps this exact list, so it is only cleared and refilled in place and never
     * reassigned.
     */
    private ArrayList<QuoteData> quotes = new ArrayList<QuoteData>();
    /**
     * Staging list filled by the background database read; quotes is filled from it only in the
     * completion callback.
     */
    private ArrayList<QuoteData> fetchedQuotes = new ArrayList<QuoteData>();
    private AppDatabase database;

    /**
     * Starts true, so the first successful reply starts one extra fetch; onCustomResponse clears
     * it, and onCustomLoadMore sets it again.
     */
    private boolean loadMorePending = true;

    /**
     * Asks the server for a batch of 9 quotes bounded by maxId; the reply reaches onCustomResponse
     * because this activity is the listener, and nothing is sent when offline.
     */
    private void requestHomeQuotes(int maxId) {
        AppNetworkStatus networkStatus = AppNetworkStatus.getInstance(this);
        if (networkStatus.isOnline()) {
            NetworkUtil.fetchHomeQuotes(9, maxId, this);
        } else
            SupportUtil.customToast(this, "Check Internet connection to Download Files");
    }

    private void init() {
        ncertBookLayout = findViewById(R.id.ll_ncert_book);
        ncertSolutionLayout = findViewById(R.id.ll_ncert_solution);
        rdSharmaSolutionLayout = findViewById(R.id.ll_rdsharma_solution);
        hcVermaSolutionLayout = findViewById(R.id.ll_hc_verma_solution);
        // The tiles, pager and arrow buttons are wired only when this layout has the book tile;
        // otherwise pager stays null, which reloadQuotes checks for.
        if (ncertBookLayout != null) {
            ncertBookLayout.setOnClickListener(this);
            ncertSolutionLayout.setOnClickListener(this);
            rdSharmaSolutionLayout.setOnClickListener(this);
            hcVermaSolutionLayout.setOnClickListener(this);

            pager = findViewById(R.id.pager);
            prevButton = findViewById(com.mcq.R.id.iv_prev);
            nextButton = findViewById(com.mcq.R.id.iv_next);
            nextButton.setOnClickListener(this);
            prevButton.setOnClickListener(this);

            // The adapter gets the quotes reference itself, so later refills show up after
            // notifyDataSetChanged.
            pager.setAdapter(new QuoteAdapter(this, quotes, this));

            // Set here from the list as it stands, and again after each reload.
            pageCount = quotes.size();
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps currentPage in line with swipes so the arrow buttons start from the
                    // visible page.
                    currentPage = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /**
     * The database read runs off the UI thread; the list swap and adapter refresh run in the
     * TaskRunner callback.
     */
    public void reloadQuotes() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The read goes through callDBFunction inside the background task and fills
                // fetchedQuotes, not quotes.
                database.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        database.loadQuotes(fetchedQuotes);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // Clear then addAll keeps the adapter's list reference intact.
                quotes.clear();
                quotes.addAll(fetchedQuotes);
                // pageCount must follow each refill because the arrow buttons compare currentPage
                // with it to wrap.
                pageCount = quotes.size();
                if (pager != null) {
                    if (pager.getAdapter() != null) {
                        pager.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int viewId = v.getId();
        switch (viewId) {
            case com.mcq.R.id.iv_prev:
                // At the first page or at pageCount, currentPage is reset to 1. Post-decrement
                // passes the value before the step, so from currentPage 3 the two calls get 3 and
                // then 2.
                if (currentPage == pageCount || currentPage == 0)
                    currentPage = 1;
                pager.setCurrentItem(currentPage--, true);
                pager.setCurrentItem(currentPage--, true);
                break;
            case com.mcq.R.id.iv_next:
                // Wraps to 0 when currentPage equals pageCount. Post-increment passes 0 and then 1
                // after a wrap.
                if (currentPage == pageCount)
                    currentPage = 0;
                pager.setCurrentItem(currentPage++, true);
                pager.setCurrentItem(currentPage++, true);
                break;
            // All four tiles open the same ClassesActivity and differ only in the booktype and
            // title extras.
            case R.id.ll_ncert_book:
                intent = new Intent(this, ClassesActivity.class);
                intent.putExtra("booktype", "NCERT Books");
                intent.putExtra("title", getString(R.string.NCERT_Books));
                startActivity(intent);
                break;
            case R.id.ll_ncert_solution:
                intent = new Intent(this, ClassesActivity.class);
                intent.putExtra("booktype", "NCERT Solution English");
                intent.putExtra("title", getString(R.string.NCERT_solution));
                startActivity(intent);
                break;
            case R.id.ll_rdsharma_solution:
                intent = new Intent(this, ClassesActivity.class);
                intent.putExtra("booktype", "RD SHARMA SOLUTION");
                intent.putExtra("title", getString(R.string.rd_sharma));
                startActivity(intent);
                break;
            case R.id.ll_hc_verma_solution:
                intent = new Intent(this, ClassesActivity.class);
                intent.putExtra("booktype", "ll_hc_verma_solution");
                intent.putExtra("title", getString(R.string.hc_verma_solution));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // database must be set before init and before any reload or network callback uses it.
        database = App.getInstance().getDatabase();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        SupportUtil.initAds(findViewById(R.id.adViewtop), this, "home_page");
        init();
        // The first request uses this fixed maxId; later requests pass the database's smallest
        // quote id.
        requestHomeQuotes(999999999);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onCustomLoadMore() {
        // Setting the flag again means the next successful reply triggers one more fetch.
        loadMorePending = true;
        database.callDBFunction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // When no pending ids are stored, the next batch is fetched below the smallest
                // stored id; otherwise those ids are fetched directly.
                String[] ids = database.getPendingQuoteIds();
                if (ids == null) {
                    int minId = database.getMinQuoteId();
                    NetworkUtil.fetchHomeLatestIds(9, minId, hashCode());
                    requestHomeQuotes(minId);
                } else {
                    Logger.e("IDS", "" + ids);
                    NetworkUtil.fetchHomeArticleArrayId(ids, MainActivity.this);
                }
                return null;
            }
        });
    }

    @Override
    public void onCustomResponse(boolean result, String response) {
        // Only the first successful reply while the flag is set starts the follow-up fetch. The
        // flag is cleared on every reply, so later replies do not chain further requests. Each
        // successful reply still reloads the list from the database.
        if (loadMorePending && result) {
            database.callDBFunction(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    int minId = database.getMinQuoteId();
                    NetworkUtil.fetchHomeLatestIds(9,minId, hashCode());
                    requestHomeQuotes(minId);
                    return null;
                }
            });
        }
        loadMorePending = false;
        if (result)
            reloadQuotes();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_share)
            SupportUtil.share("", this);
        else if (id == R.id.nav_rate_us)
            SupportUtil.rateUs(this);
        else if (id == R.id.nav_more_apps)
            SupportUtil.accountAppOpens(this);
        else if (id == R.id.privacy_policy) {
            Intent intent = new Intent(this,BrowserActivity.class);
            startActivity(intent);
        }
        // The drawer is closed after every item, including ids that match no branch, and the
        // selection is always reported as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Home runs the back handling and then finishes the activity.
            case android.R.id.home:
                onBackPressed();
                finish();
                break;
            case R.id.action_rateUs:
                SupportUtil.rateUs(this);
                break;
            case com.adssdk.R.id.action_share:
                SupportUtil.share("", this);
                break;
        }
        // Every item, handled or not, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including right after onCreate, so the pager
        // shows whatever the database holds at that moment.
        reloadQuotes();
    }
}
