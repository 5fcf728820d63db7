/*
 * Lists PublisherModel entries as rows with the name split onto lines at spaces, a logo resource
 * and a background tinted with a color cycled from a resource array. A tap on a row's move icon
 * goes to ItemClickListener with isMoveClick true. A tap on the row or its card opens a screen
 * chosen by the publisher's server id. The holder reads the adapter's publishers list and context
 * directly, and finds its publisher by the position recorded at bind time.
 */
package app.subjects.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import letest.ncertbooks.BooksActivity;
import letest.ncertbooks.ClassesActivity;
import letest.ncertbooks.ClassesDynamicActivity;
import letest.ncertbooks.model.PublisherModel;
import letest.ncertbooks.utils.Constants;
import letest.ncertbooks.utils.HomeListData;

import telangana.board.textbooks.R;

public class PublisherAdapter extends RecyclerView.Adapter<PublisherAdapter.PublisherViewHolder> {

    private final Context context;
    private final ArrayList<PublisherModel> publishers;
    private final ItemClickListener itemClickListener;

    public PublisherAdapter(Context context, ArrayList<PublisherModel> publishers, ItemClickListener itemClickListener) {
        this.publishers = publishers;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public PublisherViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.publisher_list_textbooks, viewGroup, false);
        return new PublisherViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(final PublisherViewHolder publisherViewHolder, int i) {
        // "Class Ten Books" shows as three lines: "Class", "Ten" and "Books".
        publisherViewHolder.nameView.setText(publishers.get(i).getPublisherName().replaceAll(" ", "\n"));
        publisherViewHolder.logoView.setImageResource(publishers.get(i).getImageId());

        // The tint is applied again on each bind, from this row's position.
        setColorFilter(publisherViewHolder.layoutView.getBackground(), getColor(i));

        publisherViewHolder.position = i;
    }


    @Override
    public int getItemCount() {
        return publishers.size();
    }

    public interface ItemClickListener {
        void onCustomItemClick(int position, boolean isMoveClick);
    }

    /**
     * Picks colors[position % length], so with five colors position 7 uses index 2; an empty array
     * falls back to #306FCF.
     */
    private String getColorHex(int position) {
        String[] colors = context.getResources().getStringArray(R.array.dynamic_colors_home);
        return colors.length == 0 ? "#306FCF" : colors[position % colors.length];
    }

    private int getColor(int position) {
        return Color.parseColor(getColorHex(position));
    }

    /**
     * API 29 and later use a BlendModeColorFilter and earlier versions the PorterDuff overload;
     * both use SRC_ATOP, which paints the color only where the drawable already has pixels.
     */
    public static void setColorFilter(Drawable drawable, @ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawable.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
        } else {
            // Use PorterDuff mode
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public class PublisherViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView nameView;
        private final ImageView logoView;
        private final RelativeLayout layoutView;
        int position;
        ItemClickListener clickListener;

        public PublisherViewHolder(View v, ItemClickListener clickListener) {
            super(v);
            this.clickListener = clickListener;
            nameView = v.findViewById(R.id.tv_publisher_name);
            logoView = v.findViewById(R.id.iv_publisher);
            // moveView and cardView need no field because only their listeners are used.
            ImageView moveView = v.findViewById(R.id.iv_position_move);
            layoutView = v.findViewById(R.id.rl_textbooks_list);
            CardView cardView = v.findViewById(R.id.cardview1);

            // The root, the move icon and the card all route to onClick, which tells the move icon
            // apart by its id.
            v.setOnClickListener(this);
            moveView.setOnClickListener(this);
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The move icon only reports the position with isMoveClick set to true. It never opens
            // another screen.
            if (v.getId() == R.id.iv_position_move) {
                clickListener.onCustomItemClick(position, true);
                return;
            }
            // Server id 1111111 opens BooksActivity for the fixed Miscellaneous subject 1466, with
            // the publisher name as the download tag.
            if (publishers.get(position).getServerId() == 1111111) {
                Intent intent = new Intent(context, BooksActivity.class);
                intent.putExtra("subjectId", 1466);
                intent.putExtra("subjectName", "Miscellaneous");
                intent.putExtra("miscellaneous", true);
                intent.putExtra("isShowRecentDownloaded", false);
                intent.putExtra("tag_download", publishers.get(position).getPublisherName());
                context.startActivity(intent);
            } else if (publishers.get(position).getServerId() == Constants.ENGLISH_NCERT_BOOKS_2022_2023 || publishers.get(position).getServerId() == Constants.HINDI_NCERT_BOOKS_2022_2023 || publishers.get(position).getServerId() == Constants.URDU_NCERT_BOOKS_2022_2023
            || publishers.get(position).getServerId() == HomeListData.MODEL_PAPERS ||publishers.get(position).getServerId() == HomeListData.IMPORTANT_QUESTION
                    || publishers.get(position).getServerId() == 42695) {

                // Reached for the three language book constants, MODEL_PAPERS, IMPORTANT_QUESTION
                // and 42695; tabs are turned off for all of them.
                Intent intent = new Intent(context,
                        ClassesDynamicActivity.class);
                intent.putExtra("langids", publishers.get(position).getServerId());
                intent.putExtra("tag_download", publishers.get(position).getPublisherName());
                intent.putExtra("title", publishers.get(position).getPublisherName());
                intent.putExtra("tabs_show", false);
                // 42695 is also marked as an MCQ subject with sub-categories.
                if(publishers.get(position).getServerId() == 42695) {
                    intent.putExtra("is_mcq_subject", true);
                    intent.putExtra("is_mcq_sub_cat", true);

                }
                context.startActivity(intent);
            }else {
                // Any other server id opens ClassesActivity and takes tabs_show from the model.
                Intent intent = new Intent(context, ClassesActivity.class);
                intent.putExtra("booktype", "TextBooks");
                intent.putExtra("langids", publishers.get(position).getServerId());
                intent.putExtra("tabs_show", publishers.get(position).getIsTabsShow());
                intent.putExtra("tag_download", publishers.get(position).getPublisherName());
                intent.putExtra("title", publishers.get(position).getPublisherName());
                if(publishers.get(position).getServerId() == 42695) {
                    intent.putExtra("is_mcq_subject", true);
                    intent.putExtra("is_mcq_sub_cat", false);

                }
                // 25495 adds a type of 15, the pyp flag and a host type.
                if(publishers.get(position).getServerId() == 25495) {
                    intent.putExtra("type", 15);
                    intent.putExtra("is_pyp_type", true);
                    intent.putExtra("host_type", "translater_host");
                }
                context.startActivity(intent);
            }
        }
    }
}
