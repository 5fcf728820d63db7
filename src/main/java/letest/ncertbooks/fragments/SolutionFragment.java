/*
 * Shows the "Books & Solutions" entries of the home menu as a three-column grid and opens a
 * different screen for each tapped entry. onCreateView first fills the grid from stored home JSON
 * via loadCategories. getData then requests home data and, on success, runs loadCategories again
 * to rebuild the list. Clicks arrive through the adapter callback at handleItemClick, which
 * dispatches on the entry's type and, for some types, on its id. Mock-test and MCQ entries also
 * read a lazily built list of category properties by index.
 */
package letest.ncertbooks.fragments;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.HomeDataAdapter;

import com.config.util.ConfigUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.helper.callback.NetworkListener;
import com.helper.callback.Response;
import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import letest.ncertbooks.App;
import letest.ncertbooks.BooksActivity;
import letest.ncertbooks.CategoryConstants;
import letest.ncertbooks.ChemstryDPPActivity;
import letest.ncertbooks.ClassesActivity;
import letest.ncertbooks.ClassesDynamicActivity;
import letest.ncertbooks.McqApplication;
import letest.ncertbooks.NcertMcqActivity;
import letest.ncertbooks.NewSubjectsActivity;
import letest.ncertbooks.SubjectsActivity;
import letest.ncertbooks.VideoListActivity;
import letest.ncertbooks.activity.SectionClassActivity;
import letest.ncertbooks.activity.SectionClassDynamicActivity;
import letest.ncertbooks.model.CategoryProperty;
import letest.ncertbooks.model.HomeBean;
import letest.ncertbooks.model.HomeBeanData;
import letest.ncertbooks.result.utils.SharedPrefUtil;
import letest.ncertbooks.utils.AppCallback;
import letest.ncertbooks.utils.Constants;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.SolutionsListData;
import letest.ncertbooks.utils.SupportUtil;

public class SolutionFragment extends Fragment implements AppCallback.HomeAdapterListener<HomeBeanData> {

    private Activity mActivity;
    private NetworkUtil networkUtil;

    private View noDataView;
    private RecyclerView recyclerView;

    private final ArrayList<HomeBeanData> homeDataList = new ArrayList<>();
    private HomeDataAdapter adapter;


    /**
     * Together with hasLoaded, these decide whether getData sends a request and whether the empty
     * state may be shown. requestDone becomes true once the current request has finished, whether
     * it succeeded or failed.
     */
    private boolean requestDone = false;
    private boolean firstLoad = true;

    /**
     * Skips the request when the fragment had no host activity at view creation, since the network
     * helper and views are only set up then.
     */
    private void loadIfActivityReady() {

        if (mActivity != null) {
            getData();
        }
    }

    /**
     * Reads CategoryConstants as parallel arrays indexed by position, so every array must have at
     * least TITLES.length entries. The resulting order defines the indexes used by
     * getCategoryIndex and openMockTest.
     */
    private void populateCategories() {
        for (int i = 0; i < CategoryConstants.TITLES.length; i++) {
            CategoryProperty cat = new CategoryProperty();
            cat.setImageResId(CategoryConstants.IMAGE_RES_IDS[i]);
            cat.setTitle(CategoryConstants.TITLES[i]);
            cat.setId(CategoryConstants.IDS[i]);
            cat.setMockWithDirection(true);
            cat.setSubCat(CategoryConstants.SUB_CATS[i]);
            cat.setSeeAnswer(CategoryConstants.SEE_ANSWERS[i]);
            cat.setHost(CategoryConstants.HOSTS[i]);
            categoryProperties.add(cat);
        }
    }

    public static SolutionFragment newInstance() {
        return new SolutionFragment();
    }

    /**
     * The title is passed both as the screen title and as the download tag.
     */
    private void openDppActivity(Activity activity, int id, String title) {
        Intent intent = new Intent(activity, ChemstryDPPActivity.class);
        intent.putExtra("langids", id);
        intent.putExtra("title", title);
        intent.putExtra("tag_download", title);
        activity.startActivity(intent);

    }

    private void openNewSubjects(Activity activity, int id, String title, HomeBeanData homeBeanData) {

        Intent intent = new Intent(activity, NewSubjectsActivity.class);
        intent.putExtra("classid", id);
        intent.putExtra("title", title);
        intent.putExtra("tag_download", title);
        intent.putExtra("is_ranking_enable", homeBeanData.isRankingEnable());
        intent.putExtra("data", homeBeanData);
        activity.startActivity(intent);

    }

    private void openVideoList(Activity activity, HomeBeanData homeBeanData) {
        if (activity != null) {
            Intent intent = new Intent(activity, VideoListActivity.class);
            intent.putExtra("cat_id", homeBeanData.getId());
            intent.putExtra("host_type", homeBeanData.getHost());
            intent.putExtra("title", homeBeanData.getTitle());
            activity.startActivity(intent);
        }
    }

    private void initView() {
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        // The adapter is given homeDataList itself, so later updates change that list in place and
        // then call notifyDataSetChanged.
        adapter = new HomeDataAdapter(homeDataList, this);
        recyclerView.setAdapter(adapter);
    }

    private void openCategory(Activity activity, View view, HomeBeanData homeBeanData) {
        openSubject(activity, view, homeBeanData, false);
    }

    /**
     * Chooses the target screen by category id: 997 opens a section-class screen, 1466 opens the
     * books list fixed to a miscellaneous subject, the two solution-book ids open the subjects
     * screen, and any other id opens a classes screen. Only the dynamic classes screen starts
     * without the shared-element transition. Example: id 997 on a Punjab-board build goes to
     * SectionClassDynamicActivity with the transition.
     */
    private void openSubject(Activity activity, View view, HomeBeanData homeBeanData, boolean isRead) {

        // A detached fragment starts nothing here, even though most intents are built from the
        // activity argument.
        if (getActivity() == null) {
            return;
        }
        int cat_id = homeBeanData.getId();
        Intent intent;
        boolean isStartTransition;
        if (cat_id == 997) {
            if (SupportUtil.isAppPunjabBoard(activity)) {
                intent = new Intent(activity, SectionClassDynamicActivity.class);
            } else {
                intent = new Intent(activity, SectionClassActivity.class);
            }
            intent.putExtra("cat_id", cat_id);
            intent.putExtra("title", homeBeanData.getTitle());
            intent.putExtra("tag_download", homeBeanData.getTitle());
            isStartTransition = true;

        } else if (cat_id == 1466) {
            intent = new Intent(getActivity(), BooksActivity.class);
            intent.putExtra("subjectId", 1466);
            intent.putExtra("subjectName", "Miscellaneous");
            intent.putExtra("miscellaneous", true);
            intent.putExtra("isShowRecentDownloaded", false);
            intent.putExtra("tag_download", homeBeanData.getTitle());
            intent.putExtra("IS_CONTENT_ARTICLE", isRead);
            isStartTransition = true;

        } else if (cat_id == SolutionsListData.RD_SHARMA || cat_id == SolutionsListData.HC_VERMA) {
            intent = new Intent(getActivity(), SubjectsActivity.class);
            intent.putExtra("classid", cat_id);
            intent.putExtra("title", homeBeanData.getTitle());
            intent.putExtra("IS_CONTENT_ARTICLE", isRead);
            intent.putExtra("tag_download", homeBeanData.getTitle());

            // Adds the flag only for ids listed by Constants.getSubjects; otherwise the extra is
            // absent.
            if (Constants.getSubjects().contains(cat_id))
                intent.putExtra("isSubjectAgainOpen", true);
            isStartTransition = true;

        } else {
            if (SupportUtil.isAppPunjabBoard(activity) || Constants.isDataDynamicClass(cat_id)) {
                intent = new Intent(activity, ClassesDynamicActivity.class);
                intent.putExtra("langids", cat_id);
                intent.putExtra("type", homeBeanData.getType());
                intent.putExtra("title", homeBeanData.getTitle());
                intent.putExtra("host_type", homeBeanData.getHost());
                intent.putExtra("IS_CONTENT_ARTICLE", isRead);
                intent.putExtra("tag_download", homeBeanData.getTitle());
                intent.putExtra("tabs_show", homeBeanData.isTabsDisplay());
                isStartTransition = false;

            } else {
                intent = new Intent(activity, ClassesActivity.class);
                intent.putExtra("langids", cat_id);
                intent.putExtra("type", homeBeanData.getType());
                intent.putExtra("title", homeBeanData.getTitle());
                intent.putExtra("host_type", homeBeanData.getHost());
                intent.putExtra("IS_CONTENT_ARTICLE", isRead);
                intent.putExtra("tag_download", homeBeanData.getTitle());
                intent.putExtra("tabs_show", homeBeanData.isTabsDisplay());
                isStartTransition = true;

            }

        }


        if (!isStartTransition) {
            activity.startActivity(intent);
        } else {
            // The clicked view is animated as a shared element under the action-bar title
            // transition name.
            activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity, view, activity.getString(telangana.board.textbooks.R.string.transition_actionbar_title)).toBundle());

        }
    }

    private void showNoData() {
        // A filled grid keeps its content. The empty state is shown only once the request has
        // ended or when offline, so the progress view stays up while a request is pending.
        if ((homeDataList.size() > 0)) {
            return;
        }

        if (requestDone || !ConfigUtil.isConnected(mActivity)) {
            BaseUtil.showNoData(noDataView, View.VISIBLE);
        }
    }

    private void showProgress() {
        BaseUtil.showNoDataProgress(noDataView);
    }

    /**
     * Maps an item id to a position in getCategoryList. For example, 4951 and 4952 both give 8,
     * and any unlisted id falls back to 0.
     */
    private int getCategoryIndex(int itemId) {
        switch (itemId) {
            case 1001:
                return 3;
            case 4542:
                return 2;
            case 4556:
                return 6;
            case 4549:
                return 1;
            case 4615:
                return 4;
            case 4668:
                return 5;
            case 7315:
                return 9;
            case 15798:
                return 10;
            case 4951:
            case 4952:
                return 8;
        }
        return 0;
    }

    public void handleItemClick(Activity activity, View view, HomeBeanData homeBeanData) {
        // Dispatch is by item type. Types 1005 and 1041 both open the new-subjects screen, and any
        // type not listed falls through to openSubject without the read flag.
        if (homeBeanData.getType() == 1007) {
            openVideoList(activity, homeBeanData);

        } else if (homeBeanData.getType() == 50) {
            openDppActivity(activity, homeBeanData.getId(), homeBeanData.getTitle());

        } else if (homeBeanData.getType() == 39) {
            openMcqList(activity, homeBeanData, getCategoryIndex(homeBeanData.getId()));

        } else if (homeBeanData.getType() == 1005) {
            openNewSubjects(activity, homeBeanData.getId(), homeBeanData.getTitle(), homeBeanData);

        } else if (homeBeanData.getType() == 1041) {
            openNewSubjects(activity, homeBeanData.getId(), homeBeanData.getTitle(), homeBeanData);

        } else if (homeBeanData.getType() == 7) {
            // Mock tests open for two ids only, using category indexes 3 and 7; any other id shows
            // a toast.
            if (homeBeanData.getId() == 4742) {
                openMockTest(activity, 3);
            } else if (homeBeanData.getId() == 4747) {
                openMockTest(activity, 7);
            } else {
                Toast.makeText(activity, "Invalid Mock Test", Toast.LENGTH_SHORT).show();
            }

        } else if (homeBeanData.getType() == 1039) {
            McqApplication.getInstance().openCategory(homeBeanData.getId(), McqApplication.DEFAULT_HOST);

        } else {
            openCategory(activity, view, homeBeanData);
        }
    }

    private void openMcqList(Activity activity, HomeBeanData homeBeanData, int index) {
        if (activity != null) {
            Intent intent = new Intent(activity, NcertMcqActivity.class);
            intent.putExtra("cat_id", homeBeanData.getId());
            intent.putExtra("title", homeBeanData.getTitle());
            intent.putExtra("tag_download", homeBeanData.getTitle());
            // The index is range-checked, so a short category list starts the screen without the
            // data extra instead of failing.
            if (getCategoryList().size() > index) {
                intent.putExtra("data", getCategoryList().get(index));
            }
            activity.startActivity(intent);
        }
    }

    private void openMockTest(Activity activity, int index) {
        // Nothing opens when the index is out of range.
        if (getCategoryList().size() > index) {
            SupportUtil.callMcqListActivity(activity, getCategoryList().get(index));
        }
    }

    @Override
    public void onScrollToPosition(View v, int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    @Override
    public void onItemClicked(View viewClicked, HomeBeanData item) {
        handleItemClick(mActivity, viewClicked, item);
    }

    private boolean hasLoaded = false;


    /**
     * The first call always sends a request. Later calls are skipped only when the list has items
     * and a request has already succeeded, so an empty or failed earlier load is retried.
     */
    private void getData() {

        if (!firstLoad) {
            if ((homeDataList.size() > 0) && hasLoaded) {
                return;
            }
        }

        firstLoad = false;

        requestDone = false;
        // Resetting requestDone before showing progress stops showNoData from showing the empty
        // state while this request is in flight.
        showProgress();

        networkUtil.getHomeData("letest.ncertbooks", "", "1", new Response.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                hasLoaded = true;
                requestDone = true;
                if (result) {
                    // On a true result the grid is rebuilt from the stored home JSON. A false
                    // result only shows the empty state, and only if the grid has no items.
                    loadCategories();
                } else {
                    showNoData();
                }
            }

            @Override
            public void onFailure(Exception exc) {
                requestDone = true;
                showNoData();
            }

            @Override
            public void onRetry(NetworkListener.Retry retry) {
                // The retry prompt is shown only when the grid is empty, so cached entries stay
                // visible.
                if (homeDataList.size() <= 0) {
                    BaseUtil.showNoDataRetry(noDataView, retry);
                }
            }
        });
    }

    /**
     * Resolves a drawable by name in this app's package. Null input, or a name with no matching
     * drawable, yields 0.
     */
    private int getDrawableResId(Context context, String name) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    private void loadCategories() {
        TaskRunner.getInstance().executeAsync(new Callable<ArrayList<HomeBeanData>>() {
            @Override
            public ArrayList<HomeBeanData> call() throws Exception {
                // Stored JSON is used first. The bundled default home JSON is parsed only when the
                // stored one yields null.
                List<HomeBean> homeMenuModel = new Gson().fromJson(SharedPrefUtil.getHomeListJson(), new TypeToken<List<HomeBean>>() {
                }.getType());
                if (homeMenuModel == null) {
                    String json = App.getInstance().getDefaultHomeJson();

                    homeMenuModel = new Gson().fromJson(json, new TypeToken<List<HomeBean>>() {
                    }.getType());
                }
                ArrayList<HomeBeanData> homeBeans = null;
                if (homeMenuModel != null) {
                    // Only the first section titled "Books & Solutions", compared
                    // case-insensitively, is used. Without one the result is null and the empty
                    // state is shown.
                    for (HomeBean homeBean : homeMenuModel) {
                        if (homeBean.getTitle().equalsIgnoreCase("Books & Solutions")) {
                            homeBeans = homeBean.getSubCategory();
                            break;
                        }
                    }

                    if (homeBeans != null) {
                        for (HomeBeanData data : homeBeans) {
                            // Image names are turned into resource ids inside the async task, so
                            // the adapter receives ready ids.
                            int resId = getDrawableResId(mActivity, data.getImageResource());
                            data.setImageRes(resId);
                        }
                    }

                }


                return homeBeans;
            }
        }, new TaskRunner.Callback<ArrayList<HomeBeanData>>() {

            @Override
            public void onComplete(ArrayList<HomeBeanData> result) {
                if (result != null) {
                    // Clearing before adding makes repeated loads replace the entries instead of
                    // appending duplicates.
                    homeDataList.clear();
                    homeDataList.addAll(result);
                    adapter.notifyDataSetChanged();
                    BaseUtil.showNoData(noDataView, View.GONE);
                } else {
                    showNoData();
                }
            }
        });

    }

    /**
     * Filled lazily by getCategoryList, with an initial capacity equal to the number of titles.
     */
    private final ArrayList<CategoryProperty> categoryProperties = new ArrayList<>(CategoryConstants.TITLES.length);

    public ArrayList<CategoryProperty> getCategoryList() {
        if (categoryProperties.size() <= 0) {
            populateCategories();
        }
        return categoryProperties;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity is captured once here. When it is null, the views and the network
        // helper stay unset.
        mActivity = getActivity();
        View rootView = inflater.inflate(telangana.board.textbooks.R.layout.frag_layout_solution, container, false);
        if (mActivity != null) {
            networkUtil = new NetworkUtil(mActivity);
            noDataView = rootView.findViewById(com.adssdk.R.id.ll_no_data);
            recyclerView = rootView.findViewById(telangana.board.textbooks.R.id.recycler_view);
        }
        initView();
        // Loading stored data first lets the grid show cached entries before the network request
        // in getData completes.
        loadCategories();
        loadIfActivityReady();
        return rootView;
    }
}
