/*
 * Shows the publisher tiles in a two-column grid and lets the user reorder them. The tile list is
 * built once from HomeListData's id order and its map, then kept in the fragment. The adapter
 * reports taps; a move tap opens a dialog that lists every place, and choosing a place moves the
 * tile and rebinds the grid.
 */
package letest.ncertbooks.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.subjects.ui.ChoiceAdapter;
import app.subjects.ui.PublisherAdapter;
import letest.ncertbooks.model.PublisherModel;
import letest.ncertbooks.utils.HomeListData;
import telangana.board.textbooks.R;

/**
 * The Home tab: the publisher tiles in HomeListData's order. A tile's move icon offers the places
 * "Make it 1" to "Make it N" and moves the tile to the one chosen.
 */
public class HomeFragment extends Fragment implements PublisherAdapter.ItemClickListener {

    /**
     * Kept with the fragment, which the dashboard reuses, so moves last while it lives.
     */
    private final ArrayList<PublisherModel> publishers = new ArrayList<>();
    private PublisherAdapter adapter;
    private AlertDialog moveDialog;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_home, container, false);
        // Only the first view creation fills the list, so a recreated view keeps the moved order
        // instead of resetting it.
        if (publishers.isEmpty()) {
            for (Integer id : HomeListData.getHomeIdsArrayList()) {
                PublisherModel publisher = HomeListData.getFullHomedata().get(id);
                // Ids with no entry in the full data are skipped, so the grid can hold fewer tiles
                // than there are ids.
                if (publisher != null) {
                    publishers.add(publisher);
                }
            }
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new PublisherAdapter(getContext(), publishers, this);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onCustomItemClick(final int position, boolean isMoveClick) {
        // Ordinary taps do nothing here; only the move icon opens the dialog.
        if (!isMoveClick) {
            return;
        }
        // One place is offered per tile, so three tiles offer 1, 2 and 3.
        ArrayList<Integer> places = new ArrayList<>();
        for (int i = 1; i <= publishers.size(); i++) {
            places.add(i);
        }
        RecyclerView choices = new RecyclerView(requireContext());
        choices.setLayoutManager(new LinearLayoutManager(getContext()));
        choices.setAdapter(new ChoiceAdapter(getContext(), places, new ChoiceAdapter.ChoiceClickListener() {
            @Override
            public void onCustomItemClick(int place, boolean isMoveClick) {
                // position is captured from the tapped tile. The dialog is kept in a field so that
                // this listener can close it.
                moveTile(position, place);
                moveDialog.dismiss();
            }
        }));
        moveDialog = new AlertDialog.Builder(requireContext())
                .setTitle(publishers.get(position).getPublisherName())
                .setView(choices)
                .show();
    }

    /**
     * The tiles' holders keep the position they were bound at, so every tile is bound again.
     */
    private void moveTile(int from, int to) {
        // The tile is taken out first, then inserted at the chosen place in the shortened list.
        publishers.add(to, publishers.remove(from));
        adapter.notifyDataSetChanged();
    }
}
