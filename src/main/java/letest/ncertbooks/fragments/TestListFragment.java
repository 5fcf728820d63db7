/*
 * Lists the tests of one category and starts one on tap: onCreateView reads the arguments,
 * installs the inner TestAdapter over the tests list, and calls loadTests, which refills that list
 * from NetworkUtil. A tap on a row calls openTest with the row's position; openTest downloads the
 * category's questions through SupportUtil and, only after the download succeeds, hands the chosen
 * test to McqApplication.openMockTest. readArguments sets catId and property once, and both calls
 * share them.
 */
package letest.ncertbooks.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.callback.NetworkListener;
import com.helper.callback.Response;
import com.helper.util.BaseUtil;
import com.mcq.bean.MCQMockHomeBean;

import java.util.ArrayList;
import java.util.List;

import database.AppDatabase;
import gk.mokerlib.paid.util.DbHelper;
import letest.ncertbooks.McqApplication;
import letest.ncertbooks.model.CategoryBean;
import letest.ncertbooks.model.CategoryProperty;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.SupportUtil;
import telangana.board.textbooks.R;

/**
 * The tests of one MCQ category, from the server; a tap downloads the category's questions and
 * opens that test in the quiz engine.
 * MCQTestListActivity passes the category as a CategoryBean under "title"; NcertMcqActivity
 * passes its id under "cat_id" and its CategoryProperty under "data".
 */
public class TestListFragment extends Fragment {
    /**
     * 0 when the arguments carry neither a CategoryBean nor "cat_id".
     */
    private int catId;
    /**
     * Null when the category came as a CategoryBean; openTest then passes a null host and a null
     * property on.
     */
    private CategoryProperty property;
    private final ArrayList<MCQMockHomeBean> tests = new ArrayList<>();
    private RecyclerView recyclerView;
    private View noDataView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mcq_test_list, container, false);
        // Must run before loadTests, which reads catId.
        readArguments(getArguments());
        noDataView = rootView.findViewById(com.adssdk.R.id.ll_no_data);
        recyclerView = rootView.findViewById(R.id.itemsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new TestAdapter());
        loadTests();
        return rootView;
    }

    private void readArguments(Bundle args) {
        // The CategoryBean form wins: when "title" holds one, "cat_id" and "data" are not read at
        // all.
        if (args.getSerializable("title") instanceof CategoryBean) {
            catId = ((CategoryBean) args.getSerializable("title")).getId();
        } else {
            catId = args.getInt("cat_id", 0);
            property = (CategoryProperty) args.getSerializable("data");
        }
    }

    private void loadTests() {
        BaseUtil.showNoDataProgress(noDataView);
        NetworkUtil.getMcqTests(catId, new Response.Callback<List<MCQMockHomeBean>>() {
            @Override
            public void onSuccess(List<MCQMockHomeBean> response) {
                tests.clear();
                tests.addAll(response);
                // TestAdapter reads the fragment's tests list directly, so a notify after the
                // refill is all it needs.
                recyclerView.getAdapter().notifyDataSetChanged();
                // An empty list shows the no-data view, the same as a failure.
                BaseUtil.showNoData(noDataView, tests.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Exception e) {
                BaseUtil.showNoData(noDataView, View.VISIBLE);
            }

            @Override
            public void onRetry(NetworkListener.Retry retry) {
                BaseUtil.showNoDataRetry(noDataView, retry);
            }
        });
    }

    /**
     * The test as it is started; here with the server's settings.
     */
    protected MCQMockHomeBean getTest(MCQMockHomeBean test) {
        // Returns the server's bean unchanged; a subclass can override this to adjust the test
        // before it starts.
        return test;
    }

    /**
     * Downloads the questions of the category first; they are stored under their grand category,
     * with a sub-category's id in sub_cat_id.
     */
    private void openTest(int position) {
        // With catId 12, the clause matches rows whose category column or sub-category column is
        // 12, so the same query serves both the download and the test.
        String query = AppDatabase.COLUMN_CAT_ID + "=" + catId + " OR " + DbHelper.COLUMN_SUB_CAT_ID + "=" + catId;
        // The dialog is hidden as the first step of the callback, on success and on failure alike.
        BaseUtil.showDialog(getActivity(), "Downloading...", true);
        SupportUtil.downloadMCQWithGrandCatID(property != null ? property.getHost() : null, query, catId, catId,
                (downloaded, errMessage) -> {
                    BaseUtil.hideDialog();
                    if (downloaded) {
                        // position is the one captured at the tap; the test is looked up in tests
                        // only once the download finishes.
                        McqApplication.getInstance().openMockTest(property, catId, query, getTest(tests.get(position)), false);
                    } else {
                        SupportUtil.showToastCentre(getActivity(), "Error , Please try later");
                    }
                });
    }

    private class TestAdapter extends RecyclerView.Adapter<TestAdapter.TestViewHolder> {

        @NonNull
        @Override
        public TestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TestViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mcq_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TestViewHolder holder, int position) {
            // Holders are recycled, so the position is stored at each bind; the click listener set
            // once in the constructor then opens the row currently shown.
            holder.position = position;
            holder.titleView.setText(tests.get(position).getTitle());
            // A testTime of 30 shows "30 min".
            holder.timeView.setText(tests.get(position).getTestTime() + " min");
            holder.timeView.setVisibility(View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return tests.size();
        }

        class TestViewHolder extends RecyclerView.ViewHolder {
            TextView titleView, timeView;
            int position;

            TestViewHolder(View v) {
                super(v);
                titleView = v.findViewById(R.id.tv_mcq_title);
                timeView = v.findViewById(R.id.tv_mcq_sub);
                // The listener reads the holder's position at click time, not at construction.
                v.setOnClickListener(view -> openTest(position));
            }
        }
    }
}
