/*
 * Lists DailyUpdatesModel items in rows inflated from a layout the caller gives.
 * NativeAdsListAdapter receives the same list, an ad layout and a load-more hook that forwards to
 * LoadMoreListener. Binding fills the title, update time, optional view count, bookmark state and
 * an image whose URL is derived from the stored base URL. Handlers set on each bind open the
 * detail screen with a shared-image transition, toggle the bookmark in AppDatabase and swap in an
 * updated copy of the model, or confirm and delete an entry. The share icons go through the
 * holder's own onClick to DynamicUrlCreator.
 */
package app.subjects.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.adssdk.OnCustomLoadMore;
import com.adssdk.adapter.NativeAdsListAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import database.AppDatabase;
import letest.ncertbooks.App;
import letest.ncertbooks.DailyUpdateFullDesActivity;
import letest.ncertbooks.model.DailyUpdatesModel;
import letest.ncertbooks.utils.DynamicUrlCreator;
import letest.ncertbooks.utils.SupportUtil;
import letest.ncertbooks.utils.pref.AppPreferences;

import telangana.board.textbooks.R;

public class DailyUpdatesAdapter extends NativeAdsListAdapter {

    private final UpdateListener updateListener;
    private final LoadMoreListener loadMoreListener;
    private final ArrayList<DailyUpdatesModel> updates;
    /**
     * Decided once at construction from the current flavour; rows show view counts only when it is
     * true.
     */
    private final boolean showViews;
    private final Activity activity;
    private int layoutId;
    /**
     * Compared against each bound item's id to decide when UpdateListener.onItemPassed fires.
     */
    private int lastId = 0;
    private final DynamicUrlCreator urlCreator;

    public interface LoadMoreListener {
        void onCustomLoadMore();
    }

    public interface UpdateListener {
        void onItemPassed();
    }

    public DailyUpdatesAdapter(Activity activity, ArrayList<DailyUpdatesModel> updates, int layoutId, LoadMoreListener loadMoreListener, UpdateListener updateListener) {
        // The callback reads the constructor parameter because fields cannot be used before super
        // returns; a null LoadMoreListener makes load-more do nothing.
        super(activity, updates, com.mcq.R.layout.native_pager_ad_app_install, new OnCustomLoadMore() {
            @Override
            public void onLoadMore() {
                if (loadMoreListener != null)
                    loadMoreListener.onCustomLoadMore();
            }
        });
        this.loadMoreListener = loadMoreListener;
        this.updateListener = updateListener;
        this.updates = updates;
        this.layoutId = layoutId;
        this.activity = activity;
        this.showViews = SupportUtil.isEnableStatsInCurrentFlavour(activity);
        urlCreator = new DynamicUrlCreator(activity);
    }

    @Override
    protected void onAbstractBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DailyUpdateViewHolder){
            DailyUpdateViewHolder viewHolder = (DailyUpdateViewHolder) holder;

            viewHolder.position = position;
            viewHolder.titleView.setText(updates.get(position).getTitle());
            // categoryView shows the update time, not a category.
            viewHolder.categoryView.setText(updates.get(position).getUpdatedAt());

            // The else branch hides the view-count row explicitly, so a recycled row never keeps a
            // previous item's count.
            if(showViews && updates.get(position).getViewCount() > 0) {
                viewHolder.viewCountView.setText(activity.getString(R.string.views, updates.get(position).getViewCountFormatted()));
                viewHolder.viewCountLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.viewCountLayout.setVisibility(View.GONE);
            }

            // A fav value of 1 means bookmarked; any other value shows the empty icon.
            int bookmarkRes = updates.get(position).getFav() == 1 ? R.drawable.ic_bookmark_fill : R.drawable.ic_bookmark_non_fill;
            viewHolder.bookmarkView.setImageResource(bookmarkRes);
            // The base URL loses its "api/v7/" segment and gains "uploads/images/" plus the file
            // name, e.g. base "H/api/v7/" and image "a.jpg" give "H/uploads/images/a.jpg".
            String imageUrl = AppPreferences.getBaseUrl(App.getAppContext()).replace("api/v7/", "") + "uploads/images/" + updates.get(position).getImage();
            // test_img is shown both while loading and when loading fails.
            Picasso.get().load(imageUrl).placeholder(R.drawable.test_img).error(R.drawable.test_img).into(viewHolder.imageView);

            // Listeners are reassigned on each bind and capture this bind's position, which they
            // use to index updates when tapped.
            viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, DailyUpdateFullDesActivity.class);
                    intent.putExtra("id", updates.get(position).getId());
                    intent.putExtra("cat_id", updates.get(position).getCategory_id());

                    // The row image is the shared element, under the name held in
                    // transition_actionbar_title.
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, viewHolder.imageView, activity.getString(R.string.transition_actionbar_title));
                    activity.startActivity(intent, options.toBundle());

                    // Logs the id as a string together with the title, after the activity has been
                    // started.
                    App.getInstance().getAnalytics().logItemView(updates.get(position).getId() + "", updates.get(position).getTitle());
                }
            });

            viewHolder.bookmarkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggle: 1 becomes 0, and any other value becomes 1.
                    int fav = updates.get(position).getFav() == 1 ? 0 : 1;
                    AppDatabase database = App.getInstance().getDatabase();
                    // The database write goes through callDBFunction; the in-memory list below is
                    // updated in this handler without checking the write's result.
                    database.callDBFunction(new Callable<Void>() {
                        @Override
                        public Void call() {
                            database.updateFav(fav, updates.get(position).getId());
                            return null;
                        }
                    });

                    // A new model is built with the toggled flag and the other fields copied, then
                    // put at the same index; only the fields set here carry over.
                    DailyUpdatesModel dailyUpdatesModel = new DailyUpdatesModel();
                    dailyUpdatesModel.setId(updates.get(position).getId());
                    dailyUpdatesModel.setCategory_id(updates.get(position).getCategory_id());
                    dailyUpdatesModel.setIsFav(fav);
                    dailyUpdatesModel.setTitle(updates.get(position).getTitle());
                    dailyUpdatesModel.setDescription(updates.get(position).getDescription());
                    dailyUpdatesModel.setUpdatedAt(updates.get(position).getUpdatedAt());
                    dailyUpdatesModel.setImage(updates.get(position).getImage());
                    dailyUpdatesModel.setViewCount(updates.get(position).getViewCount());

                    updates.remove(position);
                    updates.add(position, dailyUpdatesModel);
                    // Rebinds every row, so the icon and the captured positions reflect the
                    // replaced item.
                    notifyDataSetChanged();
                }
            });

            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteDialog(position);
                }
            });

            // Fires onItemPassed when the bound item's id is below lastId.
            if(lastId > updates.get(position).getId()) {
                if(updateListener != null) {
                    updateListener.onItemPassed();
                }
            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout must contain the ids the holder reads; the share icons and the delete icon
        // are dereferenced in the constructor.
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new DailyUpdateViewHolder(v);
    }

    /**
     * Asks for confirmation, then deletes the update at position from the database; the list entry
     * goes only if deleteUpdate returns true.
     */
    private void showDeleteDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Are you Sure");
        builder.setMessage("Do you to want delete it ?");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AppDatabase database = App.getInstance().getDatabase();
                database.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() {
                        // The entry is removed and the rows rebound inside the callable, and only
                        // after a successful delete.
                        if(database.deleteUpdate(updates.get(position).getId())) {
                            updates.remove(position);
                            notifyDataSetChanged();
                        }
                        return null;
                    }
                });
                // The dialog is dismissed after callDBFunction returns.
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Caches the row's views; its onClick handles only the two share icons, while the adapter sets
     * the card, bookmark and delete listeners on each bind.
     */
    public class DailyUpdateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public int position;
        private TextView titleView, categoryView, dateView, viewCountView;
        private ImageView imageView, bookmarkView, shareView, deleteView;
        private CardView cardView;
        private final View viewCountLayout;

        public DailyUpdateViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.tv_update_title);
            categoryView = v.findViewById(R.id.tv_update_category);
            dateView = v.findViewById(R.id.tv_update_date);
            imageView = v.findViewById(R.id.iv_update_image);
            bookmarkView = v.findViewById(R.id.iv_update_bookmark);
            shareView = v.findViewById(R.id.iv_update_share);
            v.findViewById(R.id.iv_update_share_whatsapp).setOnClickListener(this);
            v.findViewById(R.id.iv_update_share).setOnClickListener(this);
            deleteView = v.findViewById(R.id.iv_update_delete);
            // Starts hidden for every row.
            deleteView.setVisibility(View.GONE);
            viewCountLayout = v.findViewById(R.id.ll_view_count);
            viewCountView = v.findViewById(com.adssdk.R.id.tv_view_count);
            cardView = v.findViewById(R.id.cardview1);
        }

        @Override
        public void onClick(View v) {
            // Guards against a stale position: taps after the list shrank, or on a null entry, do
            // nothing.
            if (updates != null && position < updates.size() && updates.get(position) != null) {
                DailyUpdatesModel updatesModel = updates.get(position);
                switch (v.getId()) {
                    // Both share icons call shareUpdatesArticleV1 with the title stripped of HTML;
                    // the last argument is false here and true for the WhatsApp icon.
                    case R.id.iv_update_share:
                        urlCreator.shareUpdatesArticleV1(activity, updatesModel.getId(), updatesModel.getCategory_id(),
                            Html.fromHtml(updatesModel.getTitle()).toString(), false);
                        break;
                    case R.id.iv_update_share_whatsapp:
                        urlCreator.shareUpdatesArticleV1(activity, updatesModel.getId(), updatesModel.getCategory_id(),
                            Html.fromHtml(updatesModel.getTitle()).toString(), true);
                        break;
                }
            }
        }
    }
}
