/*
 * Binds each history row from the shown list held by BaseHistoryAdapter, so a filter run changes
 * what the rows show. Clicks are handled in the view holder. The delete icon removes the entry
 * through HistoryManager and then tells the listener. A row tap reopens the item and tells the
 * listener only when something was actually opened.
 */
package historyui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.callback.Response;
import com.helper.model.HistoryModelResponse;

import java.util.List;

import historycore.BaseHistoryAdapter;
import historycore.HistoryUtil;
import letest.ncertbooks.history.HistoryManager;
import telangana.board.textbooks.R;

/**
 * History rows: title, type and, for countable types, how often the item was opened. A tap
 * opens the item again; the delete icon removes it from the history.
 */
public class HistoryAdapter extends BaseHistoryAdapter<HistoryAdapter.ViewHolder> {

    /**
     * Told after a row is removed or opened, with the clicked view, the adapter position and the
     * item.
     */
    private final Response.OnListUpdateListener<HistoryModelResponse> listener;

    public HistoryAdapter(List<HistoryModelResponse> list, Response.OnListUpdateListener<HistoryModelResponse> listener) {
        super(list);
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final HistoryModelResponse item = list.get(position);
        holder.titleView.setText(item.getTitle());
        holder.typeView.setText(HistoryUtil.getTypeName(item.getItemType()));
        if (HistoryUtil.isCountableType(item.getItemType())) {
            // The number comes from getRowCount and is formatted into the history_opened_count
            // string; a value of 4 fills that string's placeholder with 4.
            holder.countView.setText(holder.itemView.getContext().getString(R.string.history_opened_count, item.getRowCount()));
            holder.countView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a recycled row for an MCQ or an unknown type leaves
            // no gap and drops any count left by an earlier bind.
            holder.countView.setVisibility(View.GONE);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView titleView, typeView, countView;

        ViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.tv_history_title);
            typeView = v.findViewById(R.id.tv_history_type);
            countView = v.findViewById(R.id.tv_history_count);
            v.setOnClickListener(this);
            // The row and its delete icon share one handler, which tells them apart by view id.
            v.findViewById(R.id.iv_history_delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final int position = getAdapterPosition();
            // NO_POSITION is returned while the layout is changing. The size check covers a tap
            // that lands after a filter run shrank the list.
            if (position == RecyclerView.NO_POSITION || position >= list.size()) {
                return;
            }
            final HistoryModelResponse item = list.get(position);
            if (v.getId() == R.id.iv_history_delete) {
                HistoryManager.getInstance(v.getContext()).removeHistory(item);
                listener.onRemovedListItem(v, position, item);
            } else if (HistoryUtil.openItem((Activity) v.getContext(), item)) {
                listener.onUpdateListItem(v, position, item);
            }
        }
    }
}
