/*
 * Lists the user's stored history in a vertical list that can be searched and filtered by item
 * type. loadData fetches entries through HistoryManager, and loadList copies them into historyList
 * and into the adapter's originalList. Menu choices set a type filter or clear all history; search
 * text is passed to the adapter's filter together with the current type. Adapter callbacks remove
 * rows, or remember an opened item so that onResume can raise its row count after a short delay.
 * The empty view is toggled both by the adapter's count listener and directly by these methods.
 */
package letest.ncertbooks.history;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.callback.Response;
import com.helper.model.HistoryModelResponse;
import com.helper.util.BaseUtil;
import com.mcq.listeners.MCQCallback;
import com.util.ParentAppCompatActivity;

import historycore.BaseHistoryAdapter;
import historycore.HistoryUtil;
import historyui.HistoryAdapter;

import java.util.ArrayList;
import java.util.List;

import telangana.board.textbooks.R;

public class HistoryActivity extends ParentAppCompatActivity implements BaseHistoryAdapter.OnItemCountListener {

    /**
     * Null until onCreateOptionsMenu runs; kept so updateMenuVisibility can hide the filters for
     * types that HistoryManager disables.
     */
    private MenuItem mcqMenuItem;
    private MenuItem pdfMenuItem;
    private MenuItem articleMenuItem;
    private MenuItem videoMenuItem;

    @Override
    public void onItemCountChanged(int itemCount) {
        // Shows the empty view when the adapter reports zero items and hides it otherwise.
        BaseUtil.showNoData(emptyView, itemCount == 0 ? View.VISIBLE : View.GONE);
    }

    private HistoryAdapter adapter;

    /**
     * Passed to the HistoryAdapter constructor and only ever changed in place, never reassigned.
     */
    private final List<HistoryModelResponse> historyList = new ArrayList<>();

    private View emptyView;

    /**
     * Remembered so that each search keystroke applies the chosen type together with the query.
     */
    private int filterType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        setUpToolBar();

        initView();

        loadData();
    }

    private void clearList() {
        if (historyList != null) {
            historyList.clear();
        }
        if (adapter != null) {
            if (adapter.originalList != null) {
                adapter.originalList.clear();
            }

            adapter.notifyDataSetChanged();
        }
        // Both the shown list and originalList are emptied, so neither keeps entries that were
        // deleted from storage.
        BaseUtil.showNoData(emptyView, View.VISIBLE);
    }

    private void setFilterType(int filterType) {
        this.filterType = filterType;

        if (adapter != null) {
            adapter.setFilterType(filterType);
            // Runs the filter with empty text so the new type takes effect at once.
            adapter.getFilter().filter("");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share_filter, menu);

        mcqMenuItem = menu.findItem(R.id.menu_show_mcq);
        pdfMenuItem = menu.findItem(R.id.menu_show_pdf);
        articleMenuItem = menu.findItem(R.id.menu_show_article_updates);
        videoMenuItem = menu.findItem(R.id.menu_show_videos);

        updateMenuVisibility();

        MenuItem searchMenuItem = menu.findItem(R.id.app_bar_search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                // Returning false lets the SearchView go on with its default handling after focus
                // is cleared.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (adapter != null) {
                    // The type is set again before each query, so a filter chosen from the menu is
                    // not lost while typing.
                    adapter.setFilterType(filterType);
                    adapter.setSearchQuery(newText);
                    adapter.getFilter().filter(newText);
                }
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            OnBackPressedCustom();
            return true;
        } else if (id == R.id.menu_show_all) {
            // 0 shows all types. The item types are passed to the adapter as they are.
            setFilterType(0);
        } else if (id == R.id.menu_show_mcq) {
            setFilterType(HistoryUtil.TYPE_MCQ);
        } else if (id == R.id.menu_show_pdf) {
            setFilterType(HistoryUtil.TYPE_PDF);
        } else if (id == R.id.menu_show_article_updates) {
            setFilterType(HistoryUtil.TYPE_ARTICLE);
        } else if (id == R.id.menu_show_videos) {
            setFilterType(HistoryUtil.TYPE_VIDEO);
        } else if (id == R.id.menu_clear_all) {
            // The list is cleared only once the stored history is.
            if (historyList != null && historyList.size() > 0) {
                HistoryManager.getInstance(this).clearAllHistory(this, new MCQCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean status) {
                        if (Boolean.TRUE.equals(status)) {
                            clearList();
                        }
                    }
                });
            } else {
                Toast.makeText(this, "No Data", Toast.LENGTH_SHORT).show();
            }
        }
        // The filter branches fall through here and return whatever the superclass returns.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Set by onUpdateListItem and read in onResume; a null pendingItem means nothing is waiting.
     */
    private int pendingPosition;
    private HistoryModelResponse pendingItem;
    private Handler handler;

    @Override
    protected void onResume() {
        super.onResume();
        // Only countable types get the bump, and pendingItem is cleared only when the delayed
        // update runs.
        if (pendingItem != null && HistoryUtil.isCountableType(pendingItem.getItemType())) {
            // The size check keeps a stale position from reading past the end of historyList.
            if (historyList != null && historyList.size() > 0 && historyList.size() > pendingPosition) {
                // For example, an item at position 2 with row count 4 shows 5 about 500 ms after
                // the user returns.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            // The item is read back by position, so whatever entry now sits at
                            // that index is the one incremented.
                            HistoryModelResponse item = historyList.get(pendingPosition);
                            item.setRowCount(item.getRowCount() + 1);
                            historyList.set(pendingPosition, item);
                            pendingItem = null;
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, 500);
            }
        }

    }

    private void initView() {
        emptyView = findViewById(com.adssdk.R.id.ll_no_data);

        // Set the adapter
        RecyclerView historyRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        historyRecyclerView.setLayoutManager(layoutManager);
        adapter = new HistoryAdapter(historyList, new Response.OnListUpdateListener<HistoryModelResponse>() {
            @Override
            public void onRemovedListItem(View v, int position, HistoryModelResponse historyModelResponse) {
                // Positions outside the current list are ignored, so a stale callback removes
                // nothing.
                if (position >= 0 && position < historyList.size()) {
                    historyList.remove(position);

                    // Removed from originalList by item, as a filtered position may stand for
                    // another index there.
                    adapter.originalList.remove(historyModelResponse);

                    adapter.notifyItemRemoved(position);

                    // Rebinds the rows after the removed one so their stored positions match the
                    // shortened list.
                    adapter.notifyItemRangeChanged(position, historyList.size());
                    if (historyList.size() == 0) {
                        BaseUtil.showNoData(emptyView, View.VISIBLE);
                    }
                }
            }

            @Override
            public void onUpdateListItem(View v, int position, HistoryModelResponse historyModelResponse) {
                // Remembered so onResume can bump the item's count after returning
                pendingItem = historyModelResponse;
                pendingPosition = position;
            }
        });

        adapter.setItemCountListener(this);
        historyRecyclerView.setAdapter(adapter);

    }

    private Handler getHandler() {
        if (handler == null) {
            // Created on first use in onResume, so it is bound to that thread's looper.
            handler = new Handler();
        }

        return handler;
    }

    private void loadData() {

        // On failure nothing changes: the list and the empty view stay as they were.
        HistoryManager.getInstance(this).fetchHistory(true, new Response.Callback<List<HistoryModelResponse>>() {
            @Override
            public void onSuccess(List<HistoryModelResponse> result) {
                loadList(result);
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    private void loadList(List<HistoryModelResponse> result) {
        // The empty view is hidden first and shown again at the end only if there was nothing to
        // load.
        BaseUtil.showNoData(emptyView, View.GONE);

        historyList.clear();

        // Notified once after clearing and again after refilling, so old rows are dropped even
        // when the result is empty.
        adapter.notifyDataSetChanged();

        if (result != null && result.size() > 0) {
            this.historyList.addAll(result);

            // historyList gets the result's elements through addAll, while the adapter is handed
            // the result list itself.
            adapter.setOriginalList(result);
        }

        adapter.notifyDataSetChanged();

        if (result == null || result.size() < 1) {
            BaseUtil.showNoData(emptyView, View.VISIBLE);
        }
    }

    private void setUpToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //Display the back button on toolbar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void updateMenuVisibility() {
        if (mcqMenuItem != null) {
            // Each disable flag on HistoryManager hides the matching filter item; the null checks
            // skip items missing from the menu.
            mcqMenuItem.setVisible(!HistoryManager.getInstance(this).disableMcq);
        }
        if (pdfMenuItem != null) {
            pdfMenuItem.setVisible(!HistoryManager.getInstance(this).disablePdf);
        }
        if (articleMenuItem != null) {
            articleMenuItem.setVisible(!HistoryManager.getInstance(this).disableArticle);
        }
        if (videoMenuItem != null) {
            videoMenuItem.setVisible(!HistoryManager.getInstance(this).disableVideo);
        }
    }
}
