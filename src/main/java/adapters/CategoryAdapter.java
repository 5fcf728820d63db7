/*
 * Lists MCQCategoryBean titles in item_mcq_list rows, with either the one shared remote image or
 * the bundled icon, plus a check box that mirrors the caller's selected array in multi-select
 * mode. Taps only report the row index, and the adapter never writes to the array. After the
 * caller flips a flag, it must rebind that row (for example with notifyItemChanged) for the box to
 * change. setMultiSelect likewise shows only on rows bound after the call.
 */
package adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mcq.bean.MCQCategoryBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import telangana.board.textbooks.R;

/**
 * The categories a mock test is built from. selected holds one flag per row and is owned by the
 * caller, who flips the flags; in multi-select mode each row shows its flag as a check box.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    private ArrayList<MCQCategoryBean> categories;
    private CategoryClickListener clickListener;
    /**
     * This is the caller's array itself, indexed by row position. While multi-select is on it
     * needs an entry for every category.
     */
    private boolean[] selected;
    private String imageUrl;
    private boolean multiSelect;

    public interface CategoryClickListener {
        void onCustomItemClick(int position);
    }

    public CategoryAdapter(ArrayList<MCQCategoryBean> categories, CategoryClickListener clickListener, boolean[] selected, String imageUrl) {
        this.categories = categories;
        this.clickListener = clickListener;
        this.selected = selected;
        this.imageUrl = imageUrl;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mcq_list, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        // Stored for onClick, which reports the index this row was last bound at.
        holder.position = position;
        holder.titleView.setText(categories.get(position).getTitle());
        holder.imageView.setVisibility(View.VISIBLE);
        // Without an image URL every row shows the bundled test icon.
        if (TextUtils.isEmpty(imageUrl)) {
            holder.imageView.setImageResource(R.drawable.mcq_test);
        } else {
            // Picasso shows mcq_test while the shared URL loads, and loading into a recycled view
            // replaces the request that view had before.
            Picasso.get().load(imageUrl).placeholder(R.drawable.mcq_test).into(holder.imageView);
        }
        holder.checkBox.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        // Visibility and the checked state are both set on every bind, so a recycled row never
        // keeps the box of its earlier position. Outside multi-select the && stops before selected
        // is read, and the box ends up unchecked.
        holder.checkBox.setChecked(multiSelect && selected[position]);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        ImageView imageView;
        CheckBox checkBox;
        int position;

        CategoryViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.tv_mcq_title);
            imageView = v.findViewById(R.id.iv_mcq_item);
            checkBox = v.findViewById(R.id.cb_mcq_item);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            clickListener.onCustomItemClick(position);
        }
    }
}
