/*
 * Lists CategoryBean titles in item_mcq_list rows, each showing the bundled mcq_test image, and
 * reports a tap only as an index. The caller looks the category up in its own list with that
 * index. The list is the caller's own, held by reference and read on every bind, so changes to it
 * show only after the caller notifies the adapter.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import letest.ncertbooks.model.CategoryBean;
import telangana.board.textbooks.R;

/**
 * The MCQ subjects of a category, one row each; a tap reports the row's position.
 */
public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.SubjectViewHolder> {
    private Activity activity;
    private ArrayList<CategoryBean> categories;
    private OnItemClickListener clickListener;

    public interface OnItemClickListener {
        void onCustomItemClick(int position);
    }

    public SubjectAdapter(Activity activity, ArrayList<CategoryBean> categories, OnItemClickListener clickListener) {
        this.activity = activity;
        this.categories = categories;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public SubjectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_mcq_list, parent, false);
        return new SubjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubjectViewHolder holder, int position) {
        // The holder keeps the index it was last bound at. onClick reports this stored value
        // rather than asking RecyclerView for the holder's current position.
        holder.position = position;
        holder.titleView.setText(categories.get(position).getTitle());
        holder.imageView.setImageResource(R.drawable.mcq_test);
        holder.imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    class SubjectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        int position;
        ImageView imageView;

        SubjectViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.tv_mcq_title);
            imageView = v.findViewById(R.id.iv_mcq_item);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is called with no null check, so one must be passed to the constructor.
            clickListener.onCustomItemClick(position);
        }
    }
}
