/*
 * Shows a fixed list of MainBean entries as grid cells, each with a title and a drawable resource
 * image. Tapping a cell opens ContentActivity with that entry's id as its category. Each holder
 * stores its bound position, which the click handler uses to pick the entry.
 */
package letest.ncertbooks.result.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import letest.ncertbooks.result.ContentActivity;
import letest.ncertbooks.result.model.MainBean;

import telangana.board.textbooks.R;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<MainBean> arrayList;

    public MainAdapter(Context mContext, ArrayList<MainBean> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_grid_result, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder h, final int position) {

        h.position = position;

        h.title.setText(arrayList.get(position).getTitle());
        // getImgRes is used as a drawable resource id, so these images come from the app's
        // resources, not the network.
        h.mainImage.setImageResource(arrayList.get(position).getImgRes());

        // setPadding takes pixels: positions 0, 2 and 4 get 5 px on the right, while positions 1
        // and 3 get none. The else branch resets the padding because a recycled holder may still
        // carry padding from an even position.
        if (position % 2 == 0) {// even positions get a right padding
            h.llBoardMainBox.setPadding(0, 0, 5, 0);

        } else {
            h.llBoardMainBox.setPadding(0, 0, 0, 0);
        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;
        ImageView mainImage;
        LinearLayout llBoardMainBox;
        int position;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_cat_tv);
            mainImage = itemView.findViewById(R.id.item_cat_iv);

            llBoardMainBox = itemView.findViewById(R.id.llBoardMainBox);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Unlike BoardsAdapter, no network check is made before opening the content screen.
            Intent intent = new Intent(mContext, ContentActivity.class);
            intent.putExtra("board_category_id", arrayList.get(position).getId());
            mContext.startActivity(intent);
        }
    }

}
