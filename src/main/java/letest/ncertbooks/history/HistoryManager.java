/*
 * Keeps the history list in preferences through ListMaintainer under a single key. Every change
 * reads a fresh copy with readList, edits it and writes the whole list back. The synchronized
 * methods on the one shared instance stop two such read-edit-write passes from interleaving.
 * fetchHistory does its read on TaskRunner's background thread. getInstance sets the context that
 * every other method uses, so it has to run first.
 */
package letest.ncertbooks.history;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.helper.callback.Response;
import com.helper.model.HistoryModelResponse;
import com.helper.task.TaskRunner;
import com.helper.util.ListMaintainer;
import com.mcq.listeners.MCQCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import historycore.HistoryUtil;
import letest.ncertbooks.model.DailyUpdatesModel;

/**
 * The reading history, newest first, kept as a list in preferences. Opening an item again moves
 * it to the top and counts the open in its row count.
 */
public class HistoryManager {
    private static final String KEY_HISTORY = "history";
    private static HistoryManager instance;
    /**
     * Replaced on every getInstance call with the application context, so the singleton never
     * holds on to a passed Activity.
     */
    private Context context;

    // A type whose flag is set has its filter hidden on the history screen.
    public boolean disableMcq = false;
    public boolean disablePdf = false;
    public boolean disableArticle = false;
    public boolean disableVideo = false;

    public static synchronized HistoryManager getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Records one read of the article; its data holds the extras the article screen opens with.
     */
    public synchronized void saveHistory(DailyUpdatesModel model, int catId) {
        final String data;
        try {
            // For id 42 and catId 5 this is a JSON object holding "id" 42 and "cat_id" 5; if
            // building it throws, nothing is saved.
            data = new JSONObject().put("id", model.getId()).put("cat_id", catId).toString();
        } catch (JSONException e) {
            return;
        }
        final List<HistoryModelResponse> list = readList();
        HistoryModelResponse item = null;
        for (HistoryModelResponse saved : list) {
            // Entries match on type and id together, so an item of another type with the same id
            // stays a separate entry.
            if (saved.getItemType() == HistoryUtil.TYPE_ARTICLE && saved.getId() == model.getId()) {
                item = saved;
                break;
            }
        }
        if (item == null) {
            item = new HistoryModelResponse();
            item.setId(model.getId());
            item.setItemType(HistoryUtil.TYPE_ARTICLE);
        }
        // item is the very object taken from the list, so removing it and adding it at index 0
        // moves it to the top; for a new item the remove does nothing.
        list.remove(item);
        item.setTitle(model.getTitle());
        item.setData(data);
        // An article opened twice before goes from a row count of 2 to 3.
        item.setRowCount(item.getRowCount() + 1);
        list.add(0, item);
        ListMaintainer.saveList(context, KEY_HISTORY, list);
    }

    /**
     * Removes one item, as the history screen's delete asks.
     */
    public synchronized void removeHistory(HistoryModelResponse item) {
        final List<HistoryModelResponse> list = readList();
        for (int i = 0; i < list.size(); i++) {
            // Matches on type and id rather than on the object, since the item passed in need not
            // be the instance just read; only the first match is removed.
            if (list.get(i).getItemType() == item.getItemType() && list.get(i).getId() == item.getId()) {
                list.remove(i);
                break;
            }
        }
        // The list is written back even when nothing matched.
        ListMaintainer.saveList(context, KEY_HISTORY, list);
    }

    /**
     * Reads the history in the background; the callback gets it on the main thread, newest first
     * unless newestFirst is false.
     */
    public void fetchHistory(boolean newestFirst, Response.Callback<List<HistoryModelResponse>> callback) {
        TaskRunner.getInstance().executeAsync(() -> {
            final List<HistoryModelResponse> list = readList();
            if (!newestFirst) {
                // readList returns a fresh copy, so reversing it leaves the stored order
                // untouched.
                Collections.reverse(list);
            }
            return list;
        }, result -> {
            // A null result is reported as a failure instead of reaching onSuccess.
            if (result != null) {
                callback.onSuccess(result);
            } else {
                callback.onFailure(new Exception("History not readable"));
            }
        });
    }

    public synchronized void clearAllHistory(Context context, MCQCallback<Boolean> callback) {
        // The callback receives true straight after the empty list is written.
        ListMaintainer.saveList(this.context, KEY_HISTORY, new ArrayList<>());
        callback.onCallback(true);
    }

    private synchronized List<HistoryModelResponse> readList() {
        final List<HistoryModelResponse> list = ListMaintainer.getList(context, KEY_HISTORY, new TypeToken<List<HistoryModelResponse>>() {
        });
        // The copy lets callers edit the list freely; with nothing stored, an empty list is
        // returned instead of null.
        return list != null ? new ArrayList<>(list) : new ArrayList<>();
    }
}
