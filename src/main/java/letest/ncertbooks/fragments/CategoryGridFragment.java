/*
 * Browses one level of a server category tree as tiles. onCreateView reads the level from its
 * arguments, and loadData turns each child ClassModel into a CategoryBeanData that carries this
 * level's image and image URL. A tap first asks the server for the tapped child's own children,
 * then decides where to go. The next screen gets the host type, images, layout choice and a
 * download tag that grows by one name at each level.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.subjects.ui.CategoryAdapter;

import com.helper.util.BaseUtil;

import java.util.ArrayList;

import letest.ncertbooks.BooksActivity;
import letest.ncertbooks.SubCatActivity;
import letest.ncertbooks.model.CategoryBeanData;
import letest.ncertbooks.model.ClassModel;
import letest.ncertbooks.utils.AppCallback;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.SupportUtil;
import telangana.board.textbooks.R;

/**
 * The children of the cat_id category of host_type as tiles, in a three-column grid or, without
 * is_grid_view, a list. Each tile shows image_url when given, else the image drawable. A category
 * with children opens its own grid; a leaf opens its books.
 */
public class CategoryGridFragment extends Fragment implements CategoryAdapter.CategoryClickListener {

    private Activity activity;
    private int catId;
    private int image;
    private String hostType;
    private String tagDownload;
    private String imageUrl;
    private boolean isGridView;
    private View noDataView;
    private NetworkUtil networkUtil;
    private final ArrayList<CategoryBeanData> categories = new ArrayList<>();
    private CategoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category_list, container, false);
        activity = getActivity();
        Bundle args = getArguments();
        // Without arguments every field keeps its default: cat_id is 0 and the list layout is
        // used, because the grid default of true is only read from a bundle.
        if (args != null) {
            catId = args.getInt("cat_id");
            hostType = args.getString("host_type");
            tagDownload = args.getString("tag_download");
            imageUrl = args.getString("image_url");
            image = args.getInt("image");
            isGridView = args.getBoolean("is_grid_view", true);
        }
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_categories);
        recyclerView.setLayoutManager(isGridView ? new GridLayoutManager(activity, 3) : new LinearLayoutManager(activity));
        // categories is the adapter's own list, so loadData refills it in place and then notifies
        // the adapter.
        adapter = new CategoryAdapter(categories, this, R.layout.item_grid_result, activity);
        recyclerView.setAdapter(adapter);
        noDataView = rootView.findViewById(com.adssdk.R.id.ll_no_data);
        networkUtil = new NetworkUtil(activity);
        loadData();
        return rootView;
    }

    private void loadData() {
        // The no-data view shows progress until a callback answers.
        BaseUtil.showNoDataProgress(noDataView);
        networkUtil.getSubCategoriesTree(hostType, catId, new AppCallback.SubCatCallback() {
            @Override
            public void onDataRefreshFromServer(boolean isDataSyncedWithServer) {
            }

            @Override
            public void onSuccess(ArrayList<ClassModel> result, ClassModel extra) {
                categories.clear();
                for (ClassModel item : result) {
                    CategoryBeanData category = new CategoryBeanData();
                    category.setId(item.getId());
                    category.setCategoryName(item.getTitle());
                    // Every tile on this level gets the same picture, the one this screen was
                    // opened with.
                    category.setImageUrl(imageUrl);
                    category.setCategoryImage(image);
                    categories.add(category);
                }
                adapter.notifyDataSetChanged();
                BaseUtil.showNoData(noDataView, categories.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Exception e) {
                BaseUtil.showNoData(noDataView, View.VISIBLE);
            }
        });
    }

    @Override
    public void onCustomItemClick(int position) {
        // position indexes the adapter's list, which is this same categories list.
        final CategoryBeanData category = categories.get(position);
        // For example, tag "Class 10" and tile "Maths" give "Class 10->Maths", which goes both to
        // the next level and to the books screen.
        final String tag = tagDownload + "->" + category.getCategoryName();
        // Only the category's children tell a level from a leaf.
        networkUtil.getSubCategoriesTree(hostType, category.getId(), new AppCallback.SubCatCallback() {
            @Override
            public void onDataRefreshFromServer(boolean isDataSyncedWithServer) {
            }

            @Override
            public void onSuccess(ArrayList<ClassModel> result, ClassModel extra) {
                Intent intent;
                // A node with children is a level. It opens with this screen's host type, images
                // and layout choice, so these carry on down the tree.
                if (result.size() > 0) {
                    intent = new Intent(activity, SubCatActivity.class);
                    intent.putExtra("cat_id", category.getId());
                    intent.putExtra("title", category.getCategoryName());
                    intent.putExtra("host_type", hostType);
                    intent.putExtra("image", image);
                    intent.putExtra("image_url", imageUrl);
                    intent.putExtra("is_grid_view", isGridView);
                } else {
                    intent = new Intent(activity, BooksActivity.class);
                    intent.putExtra("subjectId", category.getId());
                    intent.putExtra("subjectName", category.getCategoryName());
                }
                intent.putExtra("tag_download", tag);
                activity.startActivity(intent);
            }

            @Override
            public void onFailure(Exception e) {
                // On failure nothing opens, so the user can tap again.
                SupportUtil.showToastInternet(activity);
            }
        });
    }
}
