/*
 * Binds the HomeBeanData items of one home section to item_home_data tiles, each with an icon and
 * a title. A tap passes the item itself, not its index, to the listener. The list is held by
 * reference, so the caller changes it and then notifies the adapter.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import letest.ncertbooks.model.HomeBeanData;
import letest.ncertbooks.utils.AppCallback;
import telangana.board.textbooks.R;

/**
 * The items of a home section as tiles: the item's drawable (imageRes, when found) and title. A
 * tap hands the item to the listener, which routes it.
 */
public class HomeDataAdapter extends RecyclerView.Adapter<HomeDataAdapter.ViewHolder> {

    private final ArrayList<HomeBeanData> list;
    private final AppCallback.HomeAdapterListener<HomeBeanData> listener;

    public HomeDataAdapter(ArrayList<HomeBeanData> list, AppCallback.HomeAdapterListener<HomeBeanData> listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_data, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HomeBeanData item = list.get(position);
        holder.titleText.setText(item.getTitle());
        // A zero imageRes means no drawable. The icon is then cleared instead of left alone, so a
        // recycled tile never shows the icon of the item it held before.
        if (item.getImageRes() != 0) {
            holder.iconView.setImageResource(item.getImageRes());
        } else {
            holder.iconView.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView iconView;
        private final TextView titleText;

        ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            titleText = itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tap is dropped when there is no listener or when the holder has no adapter
            // position. RecyclerView reports NO_POSITION, for example, after notifyDataSetChanged
            // and before the next layout, or once the item is removed.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClicked(v, list.get(getAdapterPosition()));
            }
        }
    }
}
