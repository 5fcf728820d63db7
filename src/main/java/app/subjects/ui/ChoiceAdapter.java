/*
 * Shows one clickable row per entry of an Integer list, but uses only the list's size. Each row's
 * text is built from its position, not from the entry, as an HTML string rendered with
 * Html.fromHtml. Taps go to the ChoiceClickListener with the row's position.
 */
package app.subjects.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import telangana.board.textbooks.R;

public class ChoiceAdapter extends RecyclerView.Adapter<ChoiceAdapter.ChoiceViewHolder> {
    private Context context;
    /**
     * Only size() is read, to count rows; the stored values are never displayed.
     */
    private ArrayList<Integer> labels;
    private ChoiceClickListener clickListener;

    public ChoiceAdapter(Context context, ArrayList<Integer> labels, ChoiceClickListener clickListener) {
        this.labels = labels;
        this.context = context;
        this.clickListener = clickListener;
    }

    public interface ChoiceClickListener {
        void onCustomItemClick(int position, boolean isMoveClick);
    }

    @NonNull
    @Override
    public ChoiceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.choice_list_textbooks_adapter, viewGroup, false);
        return new ChoiceViewHolder(view,clickListener);
    }

    @Override
    public void onBindViewHolder(ChoiceViewHolder choiceViewHolder, int i) {
        // Position i gives "Make it i+1" in subscript followed by "st", e.g. i = 2 renders a
        // lowered "Make it 3" and then "st".
        String choice = "<sub>Make it "+(i+1)+"</sub>st";
        choiceViewHolder.labelView.setText(Html.fromHtml(choice));

        // Kept on the holder so onClick reports the index bound last.
        choiceViewHolder.position = i;
    }


    @Override
    public int getItemCount() {
        return labels.size();
    }

    public class ChoiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView labelView;

        int position;
        ChoiceClickListener clickListener;

        public ChoiceViewHolder(View v,ChoiceClickListener clickListener) {
            super(v);
            this.clickListener = clickListener;
            labelView = v.findViewById(R.id.tv_choice);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
          // Rows here always report isMoveClick as false.
          clickListener.onCustomItemClick(position, false);
        }
    }
}
