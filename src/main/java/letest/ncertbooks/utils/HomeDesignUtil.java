/*
 * Wires up the home screen's shared chrome inside an activity's window. It rebuilds the bottom bar
 * with one hidden marker per tab, hooks the rate, share and search buttons to this listener, and
 * switches the action bar between a title layout and a search layout. initUi runs once from a
 * constructor and caches each view it finds, so later calls act on those cached views and skip any
 * that were absent. setSelection is the per-tab entry point: it resets the search box state and
 * then shows the marker for the chosen position.
 */
package letest.ncertbooks.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import telangana.board.textbooks.R;

public class HomeDesignUtil implements View.OnClickListener {
    private final Context context;
    private View ivDrawer, commonView, searchView;
    private ImageView ivSearch;
    private TextView tvTitle;
    private SearchView etSearch;

    private boolean isNCERTDesign = false;
    private boolean isSearchBoxOpen = false;

    /**
     * Uses four bottom bar slots and leaves isNCERTDesign false, so every slot gets the image
     * marker rather than the dash view.
     */
    public HomeDesignUtil(Activity context) {
        this.context = context;
        this.initUi(context, 4);
    }

    public HomeDesignUtil(Activity context, int count) {
        this.context = context;
        // Must be set before initUi, because getBottomBarDesign reads it while the slots are being
        // built.
        isNCERTDesign = SupportUtil.isAppNCERTEnglish(context);
        this.initUi(context, count);
    }

    private int dip2Px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.5, 33dp gives
        // 49.5 + 0.5 = 50 pixels.
        return (int) (dpValue * scale + 0.5f);
    }

    private View getBottomBarDashView() {
        View dashView = new View(context);
        // Zero width with weight 1 makes every slot share the bar width equally, so four slots
        // each take a quarter of it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        params.setMargins(dip2Px(33f), 0, dip2Px(33f), 0);
        dashView.setLayoutParams(params);
        // Starts hidden; updateSelection makes only the selected slot visible.
        dashView.setVisibility(View.INVISIBLE);
        dashView.setBackgroundColor(ContextCompat.getColor(context, R.color.gk_bottom_bar_color_active));
        return dashView;
    }

    private View getBottomBarDesign() {
        if (isNCERTDesign) return this.getBottomBarDashView();
        return this.getBottomBarView();
    }

    private ImageView getBottomBarView() {
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        imageView.setLayoutParams(imageParams);
        imageView.setVisibility(View.INVISIBLE);
        imageView.setColorFilter(ContextCompat.getColor(context, R.color.bottomBarColor));
        imageView.setImageResource(R.drawable.ic_bottom_bar_graphic);
        return imageView;
    }

    /*Bottom bar functionality, register onclick, setselected*/
    private View[] graphic;

    private void initUi(Activity context, int bottomCount) {
        View view = context.getWindow().getDecorView().getRootView();
        /*Bottom bar functionality, init view*/
        graphic = new View[bottomCount];
        // bottom bar design
        ViewGroup bottomBar = view.findViewById(R.id.layout_bottom_bar);
        // Without the bar layout, every graphic entry stays null, which updateSelection tolerates
        // by skipping nulls. An exception midway likewise leaves the later entries null.
        if (bottomBar != null)
            try {
                // Clears any views from the layout file so the bar holds only the generated slots.
                bottomBar.removeAllViews();
                for (int i = 0; i < graphic.length; i++) {
                    graphic[i] = this.getBottomBarDesign();
                    bottomBar.addView(graphic[i]);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        /*Utility functionality, init search views*/
        ivDrawer = view.findViewById(R.id.iv_drawer);
        commonView = view.findViewById(R.id.common_view);
        searchView = view.findViewById(R.id.search_view);
        tvTitle = view.findViewById(com.adssdk.R.id.tv_title);
        etSearch = view.findViewById(com.ytplayer.R.id.et_search);
        ivSearch = view.findViewById(R.id.iv_search);

        /*Utility functionality, init views*/
        if (view.findViewById(R.id.iv_rate_us) != null)
            view.findViewById(R.id.iv_rate_us).setOnClickListener(this);
        if (view.findViewById(R.id.iv_share) != null)
            view.findViewById(R.id.iv_share).setOnClickListener(this);
        if (ivSearch != null)
            ivSearch.setOnClickListener(this);
    }

    /*Utility functionality, register onclick*/
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_rate_us) {
            SupportUtil.rateUs(context);
        } else if (view.getId() == R.id.iv_share) {
            SupportUtil.share("", context);
        } else if (view.getId() == R.id.iv_search && etSearch != null) {
            // With the box open and text typed, a tap clears the query and submits the empty text
            // but keeps the box open. Only a tap on an already empty box closes it.
            if (isSearchBoxOpen && etSearch.getQuery().length() > 0) {
                etSearch.setQuery("", true);
                return;
            }
            isSearchBoxOpen = !isSearchBoxOpen;
            if (isSearchBoxOpen) {
                AnimationUtil.slideLeftToRight(etSearch);
                if (ivSearch != null)
                    ivSearch.setImageResource(R.drawable.ic_action_search_cross);
                // Focus is requested on a 500 ms delay rather than immediately, and the keyboard
                // toggle below runs before that delay ends.
                etSearch.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        etSearch.requestFocus();
                    }
                }, 500);
                KeyboardUtils.toggleKeyboardVisibility(context);
            } else {
                AnimationUtil.slideRightToLeft(etSearch);
                if (ivSearch != null)
                    ivSearch.setImageResource(R.drawable.ic_action_home_search);
                KeyboardUtils.forceCloseKeyboard(etSearch);
            }
        }
    }

    public void setDrawerClickListener(View.OnClickListener clickListener) {
        if (ivDrawer != null)
            ivDrawer.setOnClickListener(clickListener);
    }

    public void setOnQueryTextListener(SearchView.OnQueryTextListener textListener) {
        if (etSearch != null)
            etSearch.setOnQueryTextListener(textListener);
    }

    /*Bottom bar functionality, setselected*/
    public void setSelection(int pos) {
        // The order matters: updateActionBar resets the search state first, and then the marker
        // for pos is shown.
        updateActionBar(pos);
        updateSelection(pos);
    }

    public void setTitle(String title) {
        if (tvTitle != null) tvTitle.setText(title);
    }

    /*Bottom bar functionality, show graphic of selected position*/
    public void updateSelection(int pos) {
        for (int i = 0; i < graphic.length; i++) {
            if (graphic[i] == null) continue;
            // A pos outside 0 to length minus 1, such as -1, hides every marker.
            graphic[i].setVisibility(i == pos ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void updateActionBar(int pos) {
        // Position 1 is the only one that shows the search layout; any other position shows the
        // common title layout.
        if (pos == 1) {
            if (commonView != null) commonView.setVisibility(View.GONE);
            if (searchView != null) searchView.setVisibility(View.VISIBLE);
        } else {
            if (searchView != null) searchView.setVisibility(View.GONE);
            if (commonView != null) commonView.setVisibility(View.VISIBLE);
        }
        this.resetViews();
    }

    private void resetViews() {
        if (etSearch != null) {
            // Passing false clears the text without firing a submit to the query listener, unlike
            // the clear in onClick.
            etSearch.setQuery("", false);
            etSearch.setVisibility(View.GONE);
        }
        if (ivSearch != null)
            ivSearch.setImageResource(R.drawable.ic_action_home_search);
        // Reset so that the next search icon tap opens the box again.
        isSearchBoxOpen = false;
    }

    public SearchView getEtSearch() {
        return etSearch;
    }
}
