/*
 * Shows ClassModel items as tiles inflated from list_classes, each with a trimmed title and that
 * title's first character. The caller's list is held by reference and read on every bind. A tap
 * passes the tapped model itself to the listener. The type given at construction fixes the tile
 * width for every tile.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.callback.Response;

import java.util.ArrayList;

import letest.ncertbooks.model.ClassModel;
import telangana.board.textbooks.R;

/**
 * Tiles of category tree nodes: the first letter in a circle and the title below. Type 0 is the
 * horizontal row (a third of the screen wide per tile), type 1 the grid.
 */
public class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.ViewHolder> {

    private final Activity activity;
    private final int type;
    private final ArrayList<ClassModel> list;
    private final Response.OnClickListener<ClassModel> listener;

    public ClassAdapter(Activity activity, int type, ArrayList<ClassModel> list, Response.OnClickListener<ClassModel> listener) {
        this.activity = activity;
        this.type = type;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the view layout params from the parent,
        // so getLayoutParams below is not null and its width can be set.
        View view = LayoutInflater.from(activity).inflate(R.layout.list_classes, parent, false);
        if (type == 0) {
            // Type 0 gives every tile a third of the screen width, e.g. 360 px on a 1080 px wide
            // display, so three tiles fill the row; other types keep the width set in the layout.
            view.getLayoutParams().width = activity.getResources().getDisplayMetrics().widthPixels / 3;
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null title counts as empty and others are trimmed, so "  Class 6 " shows "Class 6"
        // with "C" in the circle. An empty title leaves the circle blank, because substring(0, 1)
        // would throw on it.
        String title = list.get(position).getTitle() == null ? "" : list.get(position).getTitle().trim();
        holder.titleView.setText(title);
        holder.circleText.setText(title.isEmpty() ? "" : title.substring(0, 1));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView, circleText;

        ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_class_text);
            circleText = view.findViewById(R.id.tv_class_circle_text);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The model is looked up by the holder's adapter position at tap time, not by the
            // position it was bound at.
            listener.onItemClicked(v, list.get(getAdapterPosition()));
        }
    }
}
