/*
 * Shows one level of the server's category tree as a three-column grid built from ClassModel
 * items. loadData fetches the children of the level named in its arguments. A tap either opens a
 * description straight away or fetches the tapped node's children, then chooses between a new tree
 * level and the book list. Each new level opens as its own screen through SupportUtil, and a leaf
 * gets a download tag made of this level's title and its own.
 */
package letest.ncertbooks.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ClassAdapter;

import com.helper.callback.Response;
import com.helper.util.BaseUtil;

import java.util.ArrayList;

import letest.ncertbooks.BooksActivity;
import letest.ncertbooks.ImportantInfoDesActivity;
import letest.ncertbooks.model.ClassModel;
import letest.ncertbooks.utils.AppCallback;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.SupportUtil;
import telangana.board.textbooks.R;

/**
 * One level of the server's category tree: the children of the cat_id node of host_type. A node
 * with children opens its own level in a new screen; a leaf opens its description when its
 * property says so, else its books.
 */
public class SubCategoryTreeFragment extends Fragment implements Response.OnClickListener<ClassModel> {

    private Activity activity;
    private int catId;
    private String hostType;
    private String title;
    private View noDataView;
    private RecyclerView recyclerView;
    private NetworkUtil networkUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category_list, container, false);
        activity = getActivity();
        Bundle args = getArguments();
        // Without arguments catId is 0, and hostType and title are null.
        if (args != null) {
            catId = args.getInt("cat_id");
            hostType = args.getString("host_type");
            title = args.getString("title");
        }
        recyclerView = rootView.findViewById(R.id.rv_categories);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        noDataView = rootView.findViewById(com.adssdk.R.id.ll_no_data);
        networkUtil = new NetworkUtil(activity);
        loadData();
        return rootView;
    }

    private void loadData() {
        // Progress shows until the request answers.
        BaseUtil.showNoDataProgress(noDataView);
        networkUtil.getSubCategoriesTree(hostType, catId, new AppCallback.SubCatCallback() {
            @Override
            public void onDataRefreshFromServer(boolean isDataSyncedWithServer) {
            }

            @Override
            public void onSuccess(ArrayList<ClassModel> result, ClassModel extra) {
                if (result.size() > 0) {
                    // Each success sets a new adapter instead of refilling an existing list.
                    recyclerView.setAdapter(new ClassAdapter(activity, 1, result, SubCategoryTreeFragment.this));
                    noDataView.setVisibility(View.GONE);
                } else {
                    // An empty level shows the no-data message instead of an empty grid.
                    BaseUtil.showNoData(noDataView, View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Exception e) {
                BaseUtil.showNoData(noDataView, View.VISIBLE);
            }
        });
    }

    @Override
    public void onItemClicked(View view, final ClassModel item) {
        // A description node opens without any request, whether or not it has children.
        if (item.getProperty() != null && item.getProperty().isDescription()) {
            Intent intent = new Intent(activity, ImportantInfoDesActivity.class);
            intent.putExtra("id", item.getId());
            intent.putExtra("title", item.getTitle());
            activity.startActivity(intent);
            return;
        }
        // Only the node's children tell a level from a leaf.
        networkUtil.getSubCategoriesTree(hostType, item.getId(), new AppCallback.SubCatCallback() {
            @Override
            public void onDataRefreshFromServer(boolean isDataSyncedWithServer) {
            }

            @Override
            public void onSuccess(ArrayList<ClassModel> result, ClassModel extra) {
                if (result.size() > 0) {
                    // The child level gets its own screen, with the tapped node's title as its
                    // title and the same host type.
                    SupportUtil.openSubCategoryTreeActivity(activity, item.getId(), item.getTitle(), hostType);
                } else {
                    Intent intent = new Intent(activity, BooksActivity.class);
                    intent.putExtra("subjectId", item.getId());
                    intent.putExtra("subjectName", item.getTitle());
                    // For example, level "Class 9" and leaf "Science" give the tag "Class
                    // 9->Science".
                    intent.putExtra("tag_download", title + "->" + item.getTitle());
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // On failure nothing opens; only a toast is shown.
                SupportUtil.showToastInternet(activity);
            }
        });
    }
}
