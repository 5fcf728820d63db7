// Stand-in for the maker's PDF library: opens PDFViewerActivity, a plain screen that says what it was asked to show.
package com.pdfviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.helper.util.ListMaintainer;

import java.util.ArrayList;
import java.util.List;

public class PDFViewer {

    static final String KEY_DOWNLOADS = "pdf_viewer_downloads";

    /** Shows the file and remembers its title for the downloaded-books list. */
    public static void openPdfViewerActivity(Activity activity, int bookId, String subCategoryTitle, String title, Uri uri) {
        List<String> titles = ListMaintainer.getList(activity, KEY_DOWNLOADS, new TypeToken<List<String>>() {
        });
        if (titles == null) {
            titles = new ArrayList<>();
        }
        if (!titles.contains(title)) {
            titles.add(title);
            ListMaintainer.saveList(activity, KEY_DOWNLOADS, titles);
        }
        activity.startActivity(open(activity, PDFViewerActivity.MODE_FILE)
                .putExtra("book_id", bookId)
                .putExtra("sub_cat_title", subCategoryTitle)
                .putExtra("title", title)
                .setData(uri));
    }

    public static void openPdfDownloadedListActivity(Context context) {
        context.startActivity(open(context, PDFViewerActivity.MODE_DOWNLOADS));
    }

    public static void openPdfBookmarkActivity(Context context) {
        context.startActivity(open(context, PDFViewerActivity.MODE_BOOKMARKS));
    }

    private static Intent open(Context context, int mode) {
        Intent intent = new Intent(context, PDFViewerActivity.class).putExtra(PDFViewerActivity.EXTRA_MODE, mode);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
