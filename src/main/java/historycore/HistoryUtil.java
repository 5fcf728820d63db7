/*
 * Maps history type codes to display names and to whether an open count is shown, and reopens an
 * item. Only an article that has data is reopened here; every other case returns false.
 */
package historycore;

import android.app.Activity;

import com.helper.model.HistoryModelResponse;

import letest.ncertbooks.utils.DynamicUrlCreator;

/**
 * The item types of the reading history (the codes the history screen's filters pass) and how an
 * item is opened again.
 */
public class HistoryUtil {
    public static final int TYPE_PDF = 2;
    public static final int TYPE_MCQ = 3;
    public static final int TYPE_ARTICLE = 5;
    public static final int TYPE_VIDEO = 6;

    /**
     * Items read or watched again count each open; an MCQ entry is a test taken and is not
     * counted.
     */
    public static boolean isCountableType(int itemType) {
        return itemType == TYPE_ARTICLE || itemType == TYPE_PDF || itemType == TYPE_VIDEO;
    }

    public static String getTypeName(int itemType) {
        switch (itemType) {
            case TYPE_PDF:
                return "PDF";
            case TYPE_MCQ:
                return "MCQ";
            case TYPE_ARTICLE:
                return "Article";
            case TYPE_VIDEO:
                return "Video";
            default:
                // An unknown code gets an empty name, so the row's type text is blank.
                return "";
        }
    }

    /**
     * Opens the item's screen; true when one was opened. An article's data holds the extras of
     * its screen, as a share link's do.
     */
    public static boolean openItem(Activity activity, HistoryModelResponse item) {
        if (item.getItemType() == TYPE_ARTICLE && item.getData() != null) {
            // Null is passed as the second argument, and the article's stored data supplies the
            // screen's extras.
            DynamicUrlCreator.openActivity(activity, null, item.getData());
            return true;
        }
        return false;
    }
}
