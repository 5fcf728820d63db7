/*
 * Builds the board-result tab from two lists: a two-column grid of fixed entries made locally, and
 * a three-column grid of boards fetched from the server. The fetched list belongs to the fragment
 * and is shared with its adapter, so loadBoards refills it and then notifies the adapter. The
 * no-data view serves as the loading, empty, error and retry indicator for the server list only.
 * The fixed entries show whatever the request does.
 */
package letest.ncertbooks.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.callback.NetworkListener;
import com.helper.callback.Response;
import com.helper.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

import letest.ncertbooks.result.adapter.BoardsAdapter;
import letest.ncertbooks.result.adapter.MainAdapter;
import letest.ncertbooks.result.model.Boards;
import letest.ncertbooks.result.model.MainBean;
import letest.ncertbooks.utils.NetworkUtil;

import telangana.board.textbooks.R;

/**
 * The Board Result tab: the fixed result entries, then the boards the server lists. A tap on
 * either opens that board's result page.
 */
public class BoardResultFragment extends Fragment {

    /**
     * Board category ids of the fixed entries: the state board's SSC (class 10) and Intermediate
     * (class 12) results.
     */
    private static final int SSC_RESULT_ID = 303;
    private static final int INTER_RESULT_ID = 304;

    /**
     * The adapter holds this same list, so it is only refilled in place.
     */
    private final ArrayList<Boards> boardList = new ArrayList<>();
    private BoardsAdapter boardsAdapter;
    private View noDataView;

    public static BoardResultFragment newInstance() {
        return new BoardResultFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_board_result, container, false);

        ArrayList<MainBean> mainList = new ArrayList<>();
        // Each id goes to MainAdapter with its entry; handling a tap is the adapter's job.
        mainList.add(new MainBean(SSC_RESULT_ID, "SSC Result", R.drawable.exam_place_holder));
        mainList.add(new MainBean(INTER_RESULT_ID, "Inter Result", R.drawable.exam_place_holder));
        RecyclerView mainView = view.findViewById(R.id.rv_main);
        mainView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mainView.setAdapter(new MainAdapter(getActivity(), mainList));

        RecyclerView boardsView = view.findViewById(R.id.rv_boards);
        boardsView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        boardsAdapter = new BoardsAdapter(getActivity(), boardList);
        boardsView.setAdapter(boardsAdapter);
        noDataView = view.findViewById(R.id.ll_no_data);

        loadBoards();
        return view;
    }

    /**
     * Shows progress first, and each callback then replaces it: the list or the empty message on
     * success, the message on failure, or a retry button when the request can be repeated.
     */
    private void loadBoards() {
        BaseUtil.showNoDataProgress(noDataView);
        NetworkUtil.getBoards(new Response.Callback<List<Boards>>() {
            @Override
            public void onSuccess(List<Boards> boards) {
                // Clearing before adding keeps a repeated load from doubling the boards.
                boardList.clear();
                boardList.addAll(boards);
                boardsAdapter.notifyDataSetChanged();
                // An empty server reply shows the no-data message instead of a blank grid.
                BaseUtil.showNoData(noDataView, boardList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Exception e) {
                // The list is left as it was; only the no-data view changes.
                BaseUtil.showNoData(noDataView, View.VISIBLE);
            }

            @Override
            public void onRetry(NetworkListener.Retry retry) {
                BaseUtil.showNoDataRetry(noDataView, retry);
            }
        });
    }
}
