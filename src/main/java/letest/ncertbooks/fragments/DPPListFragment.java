/*
 * Shows three fixed tiles and hands their clicks to the hosting activity, which receives the
 * tapped view.
 */
package letest.ncertbooks.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import telangana.board.textbooks.R;

/**
 * The three chemistry DPP tiles; their taps go to the hosting activity, which opens the category.
 */
public class DPPListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dpp_list, container, false);
        // If the hosting activity is not a click listener, the tiles still show but do nothing
        // when tapped.
        if (getActivity() instanceof View.OnClickListener) {
            View.OnClickListener listener = (View.OnClickListener) getActivity();
            rootView.findViewById(R.id.ll_home_DPP_1_1).setOnClickListener(listener);
            rootView.findViewById(R.id.ll_home_DPP_1_2).setOnClickListener(listener);
            rootView.findViewById(R.id.ll_home_DPP_1_3).setOnClickListener(listener);
        }
        return rootView;
    }
}
