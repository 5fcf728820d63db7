/*
 * Shows each ClassModel as a tappable item whose text colour and background follow its selected
 * flag. Taps are wired only when a listener was passed in. A tap flips that item's flag in the
 * shared list, redraws every row and then hands the tapped model to the listener, which therefore
 * sees the new state. Each tap toggles only its own item, so several items can be selected at
 * once.
 */
package app.subjects.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.callback.Response;

import java.util.List;

import letest.ncertbooks.model.ClassModel;

import telangana.board.textbooks.R;

public class ClassSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference: selection flags are written straight into the caller's ClassModel
     * objects.
     */
    private final List<ClassModel> classes;

    private final Context context;
    private final Response.OnClickListener<ClassModel> listener;

    public ClassSelectionAdapter(Context context, List<ClassModel> classModels, Response.OnClickListener<ClassModel> listener) {
        this.context = context;
        this.classes = classModels;
        this.listener = listener;
    }

    /**
     * Flips one item's flag and ignores positions outside the list. notifyDataSetChanged rebinds
     * every row, not only the changed one.
     */
    private void updateSelection(int pos) {
        if (pos >= 0 && classes.size() > pos) {
            classes.get(pos).setSelected(!classes.get(pos).isSelected());
            notifyDataSetChanged();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user_preference, parent, false);
        return new PreferenceViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows, so no bind runs.
        if (classes == null) {
            return 0;
        }

        return classes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PreferenceViewHolder tempHolder = (PreferenceViewHolder) holder;
        tempHolder.titleText.setText(classes.get(position).getTitle());

        // Both branches set both text colour and background because a holder can be reused for a
        // row in the other state.
        if (classes.get(position).isSelected()) {
            tempHolder.titleText.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            tempHolder.mainView.setBackgroundResource(R.drawable.bg_user_pref_selected);
        }
        else {
            tempHolder.titleText.setTextColor(ContextCompat.getColor(context, com.adssdk.R.color.themeHintColor));
            tempHolder.mainView.setBackgroundResource(R.drawable.bg_user_pref_default);
        }
    }

    private class PreferenceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView titleText;

        private final View mainView;

        private PreferenceViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(com.adssdk.R.id.tv_title);
            mainView = itemView.findViewById(com.ytplayer.R.id.main_view);

            // Without a listener the rows get no click handler, so their selection can never
            // change.
            if (listener != null) {
                itemView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns a negative value when the row has no current position,
            // such as during removal, hence the range check.
            int pos = getAdapterPosition();

            if (pos >= 0 && pos < classes.size()) {
                // The toggle runs first, so the listener receives the model with its updated flag.
                updateSelection(pos);

                if (listener != null) {
                    listener.onItemClicked(v, classes.get(pos));
                }
            }
        }
    }
}
