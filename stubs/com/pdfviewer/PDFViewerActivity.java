// Stand-in for the maker's PDF library: a plain screen that says in text what it was asked to show (a PDF, or the downloaded/bookmarked lists).
package com.pdfviewer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.helper.util.ListMaintainer;

import java.util.List;

import telangana.board.textbooks.R;

public class PDFViewerActivity extends Activity {

    static final String EXTRA_MODE = "mode";
    static final int MODE_FILE = 0;
    static final int MODE_DOWNLOADS = 1;
    static final int MODE_BOOKMARKS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_pdf_viewer);
        StringBuilder text = new StringBuilder();
        int mode = getIntent().getIntExtra(EXTRA_MODE, MODE_FILE);
        if (mode == MODE_FILE) {
            text.append(getIntent().getStringExtra("title"))
                    .append('\n').append(getIntent().getStringExtra("sub_cat_title"))
                    .append("\nBook ").append(getIntent().getIntExtra("book_id", 0))
                    .append('\n').append(getIntent().getData());
        } else if (mode == MODE_DOWNLOADS) {
            text.append("Downloaded books");
            List<String> titles = ListMaintainer.getList(this, PDFViewer.KEY_DOWNLOADS, new TypeToken<List<String>>() {
            });
            if (titles == null || titles.isEmpty()) {
                text.append("\nNone yet.");
            } else {
                for (String title : titles) {
                    text.append('\n').append(title);
                }
            }
        } else {
            // The stand-in viewer cannot bookmark pages, so this list is always empty.
            text.append("PDF bookmarks\nNone yet.");
        }
        ((TextView) findViewById(R.id.tv_stub_pdf)).setText(text);
    }
}
