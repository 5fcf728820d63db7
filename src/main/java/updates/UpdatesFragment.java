/*
 * A paged list of daily updates, in one of two modes chosen by the "tab" argument. Server pages
 * are written to the database by NetworkUtil, and the list is always rebuilt from the database: on
 * resume, on refresh, on filter, and after each fetch. The loading and canLoadMore flags gate
 * paging, so only one request runs at a time and load-more stops after an empty or failed page. In
 * bookmark mode nothing is fetched; the list is read only from the database.
 */
package updates;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.helper.callback.Response;
import com.helper.util.BaseUtil;

import java.util.ArrayList;
import java.util.Locale;

import app.subjects.ui.DailyUpdatesAdapter;
import base.BaseFragment;
import database.AppDatabase;
import letest.ncertbooks.App;
import letest.ncertbooks.model.DailyUpdatesModel;
import letest.ncertbooks.utils.NetworkUtil;
import telangana.board.textbooks.R;

/**
 * Daily updates. Tab 0: the latest updates of the ids' categories (and those under them), fetched
 * from the server into the database and shown from there; reaching the end fetches older ones.
 * Tab 1: the bookmarked updates, from the database only, with a delete icon on each.
 */
public class UpdatesFragment extends BaseFragment implements DailyUpdatesAdapter.LoadMoreListener {
    private static final String ARG_TAB = "tab";
    private static final String ARG_IDS = "ids";

    /** The category (or parent category) ids sent to the server. */
    protected String ids;
    /** The category the stored bookmarks are read from; null reads every category. */
    protected Integer categoryId;
    protected boolean bookmarks;

    private final ArrayList<DailyUpdatesModel> updates = new ArrayList<>();
    private DailyUpdatesAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View noDataView;
    private boolean loading;
    private boolean canLoadMore = true;
    private String query = "";

    public static UpdatesFragment newInstance(int tab, String ids) {
        final UpdatesFragment fragment = new UpdatesFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt(ARG_TAB, tab);
        bundle.putString(ARG_IDS, ids);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected void readArguments(Bundle args) {
        // Any tab other than 1, including a missing argument that reads as 0, shows the latest
        // updates.
        bookmarks = args.getInt(ARG_TAB) == 1;
        ids = args.getString(ARG_IDS);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.layout_article_list, container, false);
        readArguments(getArguments() != null ? getArguments() : new Bundle());
        noDataView = view.findViewById(R.id.ll_no_data);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        final RecyclerView recyclerView = view.findViewById(R.id.itemsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Bookmark mode passes no load-more listener, so scrolling to the end never pages.
        adapter = new DailyUpdatesAdapter(getActivity(), updates, R.layout.item_daily_update, bookmarks ? null : this, null);
        recyclerView.setAdapter(adapter);
        if (bookmarks) {
            // The adapter hides the delete icon of every row; bookmarks show it.
            recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View child) {
                    // Runs every time a row is attached, including recycled rows, so each row
                    // shown has its delete icon visible.
                    child.findViewById(R.id.iv_update_delete).setVisibility(View.VISIBLE);
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View child) {
                }
            });
        }
        // Pull-to-refresh rereads the database in bookmark mode. In the other mode it restarts
        // paging from the latest page, and the spinner stops in the fetch callback.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (bookmarks) {
                swipeRefreshLayout.setRefreshing(false);
                showStoredUpdates();
            } else {
                canLoadMore = true;
                fetchUpdates(0);
            }
        });
        // Bookmark mode gets its first rows from onResume, which always follows this method.
        if (!bookmarks) {
            fetchUpdates(0);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on return, so bookmarks and view counts changed meanwhile show.
        showStoredUpdates();
    }

    /**
     * Shows only the updates whose title holds the text, case aside; "" shows them all.
     */
    public void filter(String text) {
        // Lowercasing with Locale.ROOT avoids locale-specific case rules. For example, "EXAM" and
        // "exam" both keep a title "Exam Dates".
        query = text.toLowerCase(Locale.ROOT);
        showStoredUpdates();
    }

    private void showStoredUpdates() {
        final AppDatabase database = App.getInstance().getDatabase();
        database.callDBFunction(() -> {
            // The database refills the shared list. A category is passed only for bookmarks; the
            // latest updates are matched by ids alone.
            database.fetchDailyUpdates(updates, bookmarks ? categoryId : null, ids, bookmarks);
            return null;
        });
        // Filters after every reload, so the query survives refreshes and new pages. A null title
        // is compared as the text "null".
        updates.removeIf(update -> !String.valueOf(update.getTitle()).toLowerCase(Locale.ROOT).contains(query));
        adapter.notifyDataSetChanged();
        // Rows hide the no-data view. An empty list shows a progress indicator while a fetch is
        // running, and the plain no-data view otherwise.
        if (!updates.isEmpty()) {
            BaseUtil.showNoData(noDataView, View.GONE);
        } else if (loading) {
            BaseUtil.showNoDataProgress(noDataView);
        } else {
            BaseUtil.showNoData(noDataView, View.VISIBLE);
        }
    }

    /**
     * Fetches the page of updates below maxId (0: the latest) into the database, then shows the
     * stored ones. An empty page ends loading more.
     */
    private void fetchUpdates(int maxId) {
        // Drops a second request while one is running. For example, a refresh during a load-more
        // is ignored.
        if (loading) {
            return;
        }
        loading = true;
        NetworkUtil.fetchDailyUpdates(ids, maxId, new Response.Callback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                loading = false;
                // A page with no updates means the end has been reached, so onCustomLoadMore stops
                // asking.
                canLoadMore = count > 0;
                // The flags are reset even after the fragment is detached, but views are touched
                // only while it is attached.
                if (isAdded()) {
                    swipeRefreshLayout.setRefreshing(false);
                    showStoredUpdates();
                }
            }

            @Override
            public void onFailure(Exception e) {
                loading = false;
                // Stops load-more from retrying in a loop. Only a refresh or the retry button
                // turns paging back on.
                canLoadMore = false;
                if (isAdded()) {
                    swipeRefreshLayout.setRefreshing(false);
                    // The retry view appears only when nothing is shown. A failed load-more keeps
                    // the existing rows.
                    if (updates.isEmpty()) {
                        BaseUtil.showNoDataRetry(noDataView, () -> {
                            canLoadMore = true;
                            fetchUpdates(0);
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onCustomLoadMore() {
        if (canLoadMore && !loading && !updates.isEmpty()) {
            // The last row shown, after any filter, gives maxId. For example, a last id of 105
            // asks for the page below 105.
            fetchUpdates(updates.get(updates.size() - 1).getId());
        }
    }
}
