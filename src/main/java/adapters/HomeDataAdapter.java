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
 * Items of a home section: icon and title; a tap goes to the listener with the item.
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
        holder.tvTitle.setText(item.getTitle());
        // 0 (no drawable of that name) leaves the icon empty.
        holder.ivImage.setImageResource(item.getImageRes());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView ivImage;
        private final TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_home_image);
            tvTitle = itemView.findViewById(R.id.tv_home_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClicked(v, list.get(position));
            }
        }
    }
}
