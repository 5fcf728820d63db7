/*
 * Builds the dashboard from a stored home JSON and keeps it in step with the server. showSections
 * parses the stored JSON off the main thread, falling back to the bundled default, and resolves
 * each item's drawable name to a resource id. It then inflates one titled three-column grid for
 * each non-empty section. getData asks the server for fresh data and redraws on success; it runs
 * when the view is created with the config loaded and again on every reconnect. hasSections is set
 * only while sections are added, and it keeps failures and retries from covering sections already
 * on screen.
 */
package letest.ncertbooks.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.helper.callback.NetworkListener;
import com.helper.callback.Response;
import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

import adapters.HomeDataAdapter;
import letest.ncertbooks.App;
import letest.ncertbooks.McqApplication;
import letest.ncertbooks.model.HomeBean;
import letest.ncertbooks.model.HomeBeanData;
import letest.ncertbooks.result.utils.SharedPrefUtil;
import letest.ncertbooks.utils.AppCallback;
import letest.ncertbooks.utils.NetworkUtil;
import telangana.board.textbooks.R;

/**
 * The dashboard's first screen: every section of the home JSON (the server's, else the default
 * one) with its items. While the config is not loaded, the server is asked once the network
 * comes; item taps are routed by SolutionFragment.
 */
public class MainFragment extends NetworkAwareFragment implements AppCallback.HomeAdapterListener<HomeBeanData> {
    /**
     * The tag lets a restored child fragment be found again instead of being added a second time.
     */
    private static final String ROUTER_TAG = "router";

    private SolutionFragment router;
    private LinearLayout sectionsView;
    private View noDataView;
    private NetworkUtil networkUtil;
    private boolean hasSections;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added without a view (it never passes CREATED), so it loads nothing and only routes
        // taps with its activity.
        router = (SolutionFragment) getChildFragmentManager().findFragmentByTag(ROUTER_TAG);
        // After a configuration change the child manager has already restored the router, so a new
        // one is made only the first time.
        if (router == null) {
            router = SolutionFragment.newInstance();
            // commitNow makes the router present before any tap can reach it.
            getChildFragmentManager().beginTransaction().add(router, ROUTER_TAG)
                    .setMaxLifecycle(router, Lifecycle.State.CREATED).commitNow();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        sectionsView = view.findViewById(R.id.ll_sections);
        noDataView = view.findViewById(com.adssdk.R.id.ll_no_data);
        networkUtil = new NetworkUtil(requireActivity());
        // The stored or default sections show at once, before any server reply arrives.
        showSections();
        // Without a loaded config no request is made here; the connectivity callback can still
        // start one.
        if (McqApplication.getInstance().getConfigManager().isConfigLoaded()) {
            getData();
        }
        return view;
    }

    @Override
    public void onConnectivityChanged(boolean isConnected, boolean hasInternet) {
        // Every reconnect fetches again, as long as a view exists.
        if (isConnected && getView() != null) {
            getData();
        }
    }

    private void getData() {
        // The callback receives only a flag; showSections then reads the stored JSON again.
        networkUtil.getHomeData("letest.ncertbooks", "", "1", new Response.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // A false result or a missing view leads to showNoData, which does nothing once
                // sections are shown or the view is gone.
                if (result && getView() != null) {
                    showSections();
                } else {
                    showNoData();
                }
            }

            @Override
            public void onFailure(Exception e) {
                showNoData();
            }

            @Override
            public void onRetry(NetworkListener.Retry retry) {
                // A retry is offered only while the screen has nothing else to show.
                if (!hasSections && getView() != null) {
                    BaseUtil.showNoDataRetry(noDataView, retry);
                }
            }
        });
    }

    private void showNoData() {
        if (!hasSections && getView() != null) {
            BaseUtil.showNoData(noDataView, View.VISIBLE);
        }
    }

    /**
     * Parses the stored home JSON (the default one when none parses) in the background, then
     * shows its sections.
     */
    private void showSections() {
        // The context is taken on the main thread, because requireContext throws if it is called
        // after the fragment has been detached.
        final Context context = requireContext().getApplicationContext();
        TaskRunner.getInstance().executeAsync(() -> {
            List<HomeBean> sections = new Gson().fromJson(SharedPrefUtil.getHomeListJson(), new TypeToken<List<HomeBean>>() {
            }.getType());
            // Gson returns null for a null string, so stored JSON that is missing falls back to
            // the bundled default.
            if (sections == null) {
                sections = new Gson().fromJson(App.getInstance().getDefaultHomeJson(), new TypeToken<List<HomeBean>>() {
                }.getType());
            }
            for (HomeBean section : sections) {
                if (section.getSubCategory() != null) {
                    for (HomeBeanData data : section.getSubCategory()) {
                        // getIdentifier returns 0 for a drawable name that does not exist, the
                        // same value used when there is no name.
                        data.setImageRes(data.getImageResource() == null ? 0 : context.getResources()
                                .getIdentifier(data.getImageResource(), "drawable", context.getPackageName()));
                    }
                }
            }
            return sections;
        }, sections -> {
            // The view may be gone by the time parsing ends; nothing is drawn in that case.
            if (getView() == null) {
                return;
            }
            if (sections != null) {
                addSections(sections);
            }
            // After sections have been added this shows nothing; with no sections it shows the
            // empty message.
            showNoData();
        });
    }

    private void addSections(List<HomeBean> sections) {
        // Old sections are removed first, so a redraw after a server refresh replaces them instead
        // of appending.
        sectionsView.removeAllViews();
        hasSections = false;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (HomeBean section : sections) {
            ArrayList<HomeBeanData> items = section.getSubCategory();
            if (items == null || items.isEmpty()) {
                // A section without items gets neither a title nor a grid.
                continue;
            }
            View sectionView = inflater.inflate(R.layout.item_home_section, sectionsView, false);
            ((TextView) sectionView.findViewById(R.id.tv_section_title)).setText(section.getTitle());
            RecyclerView recyclerView = sectionView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(new HomeDataAdapter(items, this));
            sectionsView.addView(sectionView);
            hasSections = true;
        }
        // With no non-empty section the no-data view is left alone, and showNoData decides what it
        // shows.
        if (hasSections) {
            BaseUtil.showNoData(noDataView, View.GONE);
        }
    }

    @Override
    public void onItemClicked(View view, HomeBeanData item) {
        // The router opens the item's screen; it receives this fragment's activity with every tap.
        router.handleItemClick(getActivity(), view, item);
    }

    @Override
    public void onScrollToPosition(View view, int position) {
        // Only RecyclerViews scroll; any other view ignores the request.
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).smoothScrollToPosition(position);
        }
    }
}
