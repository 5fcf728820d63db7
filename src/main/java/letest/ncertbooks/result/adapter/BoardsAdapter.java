/*
 * Binds a list of Boards into grid cells inside an ad-aware list adapter, and opens
 * ContentActivity for a tapped board. The list and the native ad layout go to
 * NativeAdsListAdapter, which creates and binds rows through the two onAbstract methods here. Each
 * bound cell shows the board's title and an image that Picasso loads from the URL SharedPrefUtil
 * builds out of the board's image field. Each cell also records its position for the click
 * handler.
 */
package letest.ncertbooks.result.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.adssdk.adapter.NativeAdsListAdapter;
import com.mcq.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import letest.ncertbooks.result.ContentActivity;
import letest.ncertbooks.result.model.Boards;
import letest.ncertbooks.result.utils.NetworkUtils;
import letest.ncertbooks.result.utils.SharedPrefUtil;
import letest.ncertbooks.utils.Logger;

public class BoardsAdapter extends NativeAdsListAdapter {

    private Context mContext;
    private List<Boards> arrayList;

    private String TAG = "BoardsAdapter";

    /**
     * The Activity is kept as a Context for starting activities and showing toasts.
     */
    public BoardsAdapter(Activity mContext, List<Boards> arrayList) {
        super(mContext, arrayList, R.layout.native_pager_ad_app_install, null);
        this.mContext = mContext;
        this.arrayList = arrayList;
    }


    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(telangana.board.textbooks.R.layout.item_grid_result, parent, false);
        return new ViewHolder(v);
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only this adapter's own holders are filled; holders of other types passed in are left
        // untouched.
        if (holder instanceof ViewHolder) {
            ViewHolder h = (ViewHolder) holder;
            // Stored so the click handler can find the board; it is overwritten each time the
            // holder is rebound to a different row.
            h.position = position;

            h.title.setText(arrayList.get(position).getTitle());

            Logger.e(TAG, "==>" + SharedPrefUtil.getBoardImageUrl(arrayList.get(position).getImage()));

            Picasso.get().load(SharedPrefUtil.getBoardImageUrl(arrayList.get(position).getImage()))
                    .into(h.mainImage);

            Logger.e(TAG, position + "==>" + arrayList.get(position).getId());

        }
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;
        ImageView mainImage;
        int position;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(telangana.board.textbooks.R.id.item_cat_tv);
            mainImage = itemView.findViewById(telangana.board.textbooks.R.id.item_cat_iv);


            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {


            // The board id is sent on to ContentActivity, which fetches over the network, only
            // when a connection is available; otherwise a toast is shown and nothing is started.
            if (NetworkUtils.isNetworkAvailable(mContext)) {

                Intent intent = new Intent(mContext, ContentActivity.class);
                // The key must match the extra ContentActivity reads; the board id becomes its
                // category id.
                intent.putExtra("board_category_id", arrayList.get(position).getId());
                mContext.startActivity(intent);

            } else {
                showToast("No internet connection.");
            }
        }
    }

    private void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

}
