/*
 * Binds a list of CategoryBeanData into RecyclerView rows inflated from a layout the caller picks.
 * NativeAdsListAdapter receives the same list, an ad card layout and no load-more callback. Each
 * bind writes the trimmed category name. It then shows either a one-letter initials tile on a
 * randomly chosen color, or an image from a drawable resource or from a URL loaded through
 * Picasso. The row holder records the position it was bound to and hands that index to the
 * CategoryClickListener on tap, so the listener gets a list index, not a model.
 */
package app.subjects.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.adssdk.R;
import com.adssdk.adapter.NativeAdsListAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

import letest.ncertbooks.model.CategoryBeanData;
import letest.ncertbooks.utils.SupportUtil;

public class CategoryAdapter extends NativeAdsListAdapter {

    /**
     * Same list reference passed to the superclass constructor; binding reads it by adapter
     * position.
     */
    private ArrayList<CategoryBeanData> categories;
    private boolean showInitials = false;
    private int layoutId;
    /**
     * Background colors for the initials tile; getRandomNum supplies the index.
     */
    private String[] placeholderColors = {
            "#add68a", "#64c195", "#73bd40", "#03a45e", "#569834",
            "#00864b", "#417729", "#006c3b", "#7dcf51", "#00c26e"
    };
    private CategoryClickListener clickListener;

    public interface CategoryClickListener {
        void onCustomItemClick(int position);
    }


    public CategoryAdapter(ArrayList<CategoryBeanData> categories, CategoryClickListener clickListener, int layoutId, Activity activity) {
        super(activity, categories, R.layout.ads_native_unified_card, null);
        this.categories = categories;
        this.clickListener = clickListener;
        this.layoutId = layoutId;
    }

    @Override
    protected void onAbstractBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryViewHolder) {
            CategoryViewHolder catVh = (CategoryViewHolder) holder;
            CategoryBeanData cat = categories.get(position);

            // Stored so onClick reports the position of the most recent bind.
            catVh.position = position;
            // An empty or null name skips setText, so a recycled row keeps the title it showed
            // before.
            if (!SupportUtil.isEmptyOrNull(cat.getCategoryName()))
                catVh.titleView.setText(cat.getCategoryName().trim());

            if (showInitials) {
                catVh.imageView.setVisibility(View.GONE);
                catVh.initialsView.setVisibility(View.VISIBLE);
                // A fresh random index is drawn on every bind, so the tile color can change when
                // the same row is rebound.
                catVh.initialsView.setBackgroundColor(Color.parseColor(placeholderColors[getRandomNum()]));
                catVh.initialsView.setText(getInitial(cat.getCategoryName()));
            } else {
                // With no URL the model's drawable resource id is shown; otherwise Picasso loads
                // the URL and shows a placeholder until the image arrives.
                if (SupportUtil.isEmptyOrNull(cat.getImageUrl())) {
                    catVh.imageView.setImageResource(cat.getCategoryImage());
                } else {
                    Picasso.get().load(cat.getImageUrl())
                            .placeholder(com.mcq.R.drawable.exam_place_holder)
                            .into(catVh.imageView);
                }
            }
        } ;
    }


    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        // The caller's layout must contain item_cat_tv, tv_cat_back and item_cat_iv, which the
        // holder looks up.
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new CategoryViewHolder(v, clickListener);
    }

    class CategoryViewHolder extends BaseViewHolder implements View.OnClickListener {

        TextView titleView, initialsView;
        ImageView imageView;
        int position;
        CategoryClickListener clickListener;

        public CategoryViewHolder(View v, CategoryClickListener clickListener) {
            super(v);
            this.clickListener = clickListener;
            titleView = v.findViewById(telangana.board.textbooks.R.id.item_cat_tv);
            initialsView = v.findViewById(telangana.board.textbooks.R.id.tv_cat_back);
            imageView = v.findViewById(telangana.board.textbooks.R.id.item_cat_iv);
            v.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            clickListener.onCustomItemClick(position);
        }
    }


    /**
     * Returns the first character of the first space-separated word, e.g. "Social Science" gives
     * "S"; value must be non-null and non-empty.
     */
    private String getInitial(String value) {
        if (value.contains(" "))
            value = value.split(" ")[0];

        return value.charAt(0) + "";
    }

    static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * nextInt(9) yields a value from 0 to 8.
     */
    private int getRandomNum() {
        return new Random().nextInt(9);
    }
}
