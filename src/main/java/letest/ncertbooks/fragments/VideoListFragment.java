/*
 * Shows one category's sub-items as a horizontal strip and a three-column grid. The category id,
 * host type and title come from the fragment arguments. The first onResume, and each later one
 * until a load succeeds, asks NetworkUtil.getSubCategoriesTree for the children. A non-empty
 * result goes to TaskRunner.executeAsync, which splits it by each item's horizontal-scroll
 * property and sorts both parts by ranking. Its callback stores the two lists and calls setUpList
 * to bind adapters. Tapping an item opens the sub-category tree screen for it with the same host
 * type.
 */
package letest.ncertbooks.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ClassAdapter;

import com.helper.callback.Response;
import com.helper.task.TaskRunner;

import database.AppDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.Callable;

import letest.ncertbooks.App;
import letest.ncertbooks.model.ClassModel;
import letest.ncertbooks.model.VideoListModel;
import letest.ncertbooks.utils.AppCallback;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.SupportUtil;
import telangana.board.textbooks.R;

public class VideoListFragment extends Fragment implements Response.OnClickListener<ClassModel> {

    private Activity activity;
    private View rootView;
    private RecyclerView scrollRecyclerView;
    private RecyclerView gridRecyclerView;
    /**
     * Zero means no category was passed; loadData then returns before any request, and the no-data
     * view is not shown either.
     */
    private int catId = 0;
    private String hostType;
    private View noDataView;
    private AppDatabase repository;
    private NetworkUtil networkUtil;
    /**
     * Both lists stay null until the split finishes; setUpList treats null the same as empty.
     */
    private ArrayList<ClassModel> scrollList;
    private ArrayList<ClassModel> gridList;
    /**
     * Set only when the server returns at least one item, so an empty or failed load is retried on
     * the next onResume.
     */
    private boolean dataLoaded = false;
    private String title;
    private TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_video_list, container, false);
        activity = getActivity();
        readArguments();
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stops a return to this fragment from fetching again once a load has succeeded.
        if (!dataLoaded) {
            loadData();
        }
    }

    private void initViews() {

        scrollRecyclerView = rootView.findViewById(R.id.itemsRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        scrollRecyclerView.setLayoutManager(layoutManager);

        gridRecyclerView = rootView.findViewById(R.id.itemsRecyclerView2);
        GridLayoutManager verticalLayoutManager = new GridLayoutManager(activity, 3);
        gridRecyclerView.setLayoutManager(verticalLayoutManager);

        noDataView = rootView.findViewById(com.adssdk.R.id.ll_no_data);

        titleView = rootView.findViewById(com.adssdk.R.id.tv_title);
        // The title comes from the arguments; when it is empty or missing, the layout's own text
        // stays.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        rootView.findViewById(R.id.iv_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }


    private void loadData() {
        if (catId == 0) {
            return;
        }

        // Creates the network helper on first use with the activity captured in onCreateView, so
        // this must run after the view exists.
        initObjects();
        networkUtil.getSubCategoriesTree(hostType, catId, new AppCallback.SubCatCallback() {
            @Override
            public void onDataRefreshFromServer(boolean isDataSyncedWithServer) {

            }

            @Override
            public void onSuccess(ArrayList<ClassModel> result, ClassModel extra) {
                if (result != null && result.size() > 0) {
                    dataLoaded = true;
                    splitAndSortClasses(result);
                } else {
                    // An empty result leaves both lists as they were, so on a first load setUpList
                    // shows the no-data view.
                    setUpList();
                }
            }

            @Override
            public void onFailure(Exception e) {
                setUpList();
            }
        });
    }

    /**
     * Items with no property go to the grid. For example, A (rank 3, horizontal), B (rank 1, no
     * property) and C (rank 2, not horizontal) give scroll [A] and grid [B, C].
     */
    private void splitAndSortClasses(final ArrayList<ClassModel> classes) {
        TaskRunner.getInstance().executeAsync(new Callable<VideoListModel>() {
            @Override
            public VideoListModel call() throws Exception {
                final ArrayList<ClassModel> scrollList = new ArrayList<>();
                final ArrayList<ClassModel> gridList = new ArrayList<>();
                for (ClassModel item : classes) {
                    if (item.getProperty() != null) {
                        if (item.getProperty().isUiScrollHorizontal()) {
                            scrollList.add(item);
                        } else {
                            gridList.add(item);
                        }
                    } else {
                        gridList.add(item);
                    }
                }

                Collections.sort(scrollList, new Comparator<ClassModel>() {
                    @Override
                    public int compare(ClassModel left, ClassModel right) {
                        // Ascending by ranking. Collections.sort is stable, so items with equal
                        // rank keep their server order.
                        return Integer.valueOf(left.getRanking()).compareTo(Integer.valueOf(right.getRanking()));
                    }
                });

                Collections.sort(gridList, new Comparator<ClassModel>() {
                    @Override
                    public int compare(ClassModel left, ClassModel right) {
                        return Integer.valueOf(left.getRanking()).compareTo(Integer.valueOf(right.getRanking()));
                    }
                });

                VideoListModel response = new VideoListModel();
                response.setScrollList(scrollList);
                response.setGridList(gridList);

                return response;
            }
        }, new TaskRunner.Callback<VideoListModel>() {
            @Override
            public void onComplete(VideoListModel result) {
                // A null result keeps any lists already held; setUpList still runs so the screen
                // is always updated.
                if (result != null) {
                    scrollList = result.getScrollList();
                    gridList = result.getGridList();
                }
                setUpList();
            }
        });
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            catId = args.getInt("cat_id");
            hostType = args.getString("host_type");
            title = args.getString("title");
        }
    }

    @Override
    public void onItemClicked(View view, ClassModel modelItem) {
        if (activity != null) {
            SupportUtil.openSubCategoryTreeActivity(activity, modelItem.getId(), modelItem.getTitle(), hostType);
        }
    }

    private void setUpList() {
        // With both lists null or empty, only the no-data view is shown and neither RecyclerView
        // gets an adapter.
        if ((scrollList != null && scrollList.size() > 0) || (gridList != null && gridList.size() > 0)) {

        } else {
            SupportUtil.showNoData(noDataView);
            return;
        }

        if (scrollList != null && scrollList.size() > 0) {
            // The strip passes 0 and the grid passes 1 as the adapter's second argument; this
            // fragment is the click listener for both.
            ClassAdapter adapter = new ClassAdapter(activity, 0, scrollList, this);
            scrollRecyclerView.setAdapter(adapter);
        }

        if (gridList != null && gridList.size() > 0) {
            ClassAdapter adapter = new ClassAdapter(activity, 1, gridList, this);
            gridRecyclerView.setAdapter(adapter);
        }

        // Hidden only after at least one list has been bound.
        noDataView.setVisibility(View.GONE);

    }

    private void initObjects() {
        if (repository == null) {
            repository = App.getInstance().getDatabase();
        }
        if (networkUtil == null) {
            networkUtil = new NetworkUtil(activity);
        }
    }
}
