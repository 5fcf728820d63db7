/*
 * Binds the caller's list of ResultBean entries to item_mcq_list rows, filling both the title line
 * and the sub line with score and time. The list is held by reference and read on every bind. Each
 * holder keeps the index it was bound at, and a tap passes that index back with a fixed mode. The
 * caller then opens the result at that index in its own list.
 */
package app.subjects.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import letest.ncertbooks.model.ResultBean;
import telangana.board.textbooks.R;

/**
 * The stored test results, one row each with its score and time. A result without a title shows
 * the category title given here. A tap reports the position with mode 0 (open).
 */
public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder> {
    private ArrayList<ResultBean> results;
    private OnCustomItemClickListener clickListener;
    private String categoryTitle;

    public interface OnCustomItemClickListener {
        void onCustomItemClick(int position, int mode);
    }

    public ResultAdapter(ArrayList<ResultBean> results, OnCustomItemClickListener clickListener, String categoryTitle) {
        this.results = results;
        this.clickListener = clickListener;
        this.categoryTitle = categoryTitle;
    }

    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mcq_list, parent, false);
        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
        holder.position = position;
        ResultBean result = results.get(position);
        // An empty or null title falls back to categoryTitle. That value is given once at
        // construction, so every such row shows the same title.
        holder.titleView.setText(TextUtils.isEmpty(result.getTitle()) ? categoryTitle : result.getTitle());
        // Score and timestamp are joined as stored, with three spaces between them: score "7/10"
        // and time "10:30" show "Score: 7/10   10:30".
        holder.scoreView.setText("Score: " + result.getScore() + "   " + result.getTimeStamp());
        holder.scoreView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView, scoreView;
        int position;

        ResultViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.tv_mcq_title);
            scoreView = v.findViewById(R.id.tv_mcq_sub);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is the index from the last bind, and this adapter only ever sends mode
            // 0.
            clickListener.onCustomItemClick(position, 0);
        }
    }
}
