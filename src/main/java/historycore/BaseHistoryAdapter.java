/*
 * Keeps a full copy of the history in originalList and shows a separate list that the caller owns.
 * Filtering builds a new list from the copy on the Filter's worker thread. publishResults then
 * refills the shown list in place, redraws it and reports the new count. The filter type and the
 * search query are plain fields read when the filter runs, so they must be set before filter() is
 * called to take effect. getItemCount follows the shown list, not the copy.
 */
package historycore;

import android.text.TextUtils;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.helper.model.HistoryModelResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A history list filtered by type (0 for all) and by text in the title. The shown list is the
 * caller's, refilled in place from originalList.
 */
public abstract class BaseHistoryAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements Filterable {

    public interface OnItemCountListener {
        void onItemCountChanged(int itemCount);
    }

    /**
     * The caller's list is never replaced. Subclasses and the caller see the same object, which
     * publishResults clears and refills.
     */
    protected final List<HistoryModelResponse> list;
    public List<HistoryModelResponse> originalList = new ArrayList<>();
    private int filterType = 0;
    private String searchQuery = "";
    private OnItemCountListener itemCountListener;

    protected BaseHistoryAdapter(List<HistoryModelResponse> list) {
        this.list = list;
    }

    public void setOriginalList(List<HistoryModelResponse> originalList) {
        // Copied, so later changes to the caller's list do not alter what the filter reads. The
        // shown list stays as it is until the next filter run.
        this.originalList = new ArrayList<>(originalList);
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setSearchQuery(String searchQuery) {
        // Null becomes empty, which matches every title in the filter.
        this.searchQuery = searchQuery == null ? "" : searchQuery;
    }

    public void setItemCountListener(OnItemCountListener itemCountListener) {
        this.itemCountListener = itemCountListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The text given to filter() is searched in the titles, ignoring case; an empty text uses the
     * query set by setSearchQuery.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // With filterType 0 and a constraint of "Cup", titles such as "Teacup" and
                // "cupboard" are kept. Lowering with the root locale keeps the match from
                // depending on the device language.
                final String query = (TextUtils.isEmpty(constraint) ? searchQuery : constraint.toString()).toLowerCase(Locale.ROOT);
                final List<HistoryModelResponse> found = new ArrayList<>();
                // Reads a snapshot of originalList taken once at the start of this run.
                for (HistoryModelResponse item : new ArrayList<>(originalList)) {
                    // Type 0 keeps every type. An item with a null title passes only when the
                    // query is empty.
                    if ((filterType == 0 || item.getItemType() == filterType)
                            && (query.isEmpty() || (item.getTitle() != null && item.getTitle().toLowerCase(Locale.ROOT).contains(query)))) {
                        found.add(item);
                    }
                }
                final FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Clearing and refilling the same list object keeps every outside reference to it
                // pointing at the shown rows.
                list.clear();
                list.addAll((List<HistoryModelResponse>) results.values);
                notifyDataSetChanged();
                if (itemCountListener != null) {
                    itemCountListener.onItemCountChanged(list.size());
                }
            }
        };
    }
}
