/*
 * Lists a subject's PDF books in one of two modes, chosen by an argument. Normally the books come
 * from the server, and each one is flagged from the database's downloaded ids. In recent-downloads
 * mode no request is made, and the list is handed to the database to fill. refreshDownloads is the
 * shared step that flags or fills the list, notifies the adapter and sets the empty state;
 * onResume repeats it so that download changes made on other screens appear.
 */
package letest.ncertbooks.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.callback.NetworkListener;
import com.helper.callback.Response;
import com.helper.util.BaseUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.subjects.ui.SubjectListAdapter;
import database.AppDatabase;
import letest.ncertbooks.App;
import letest.ncertbooks.model.SubjectModel;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.SupportUtil;
import telangana.board.textbooks.R;

/**
 * The PDF books of a subject ("subjectId") from the server, as SubjectListAdapter's layout 3 whose
 * Advance and Basic viewer buttons open the download screen; with "isShowRecentDownloaded" the
 * books recorded as downloaded instead. A downloaded book's delete icon deletes its file and
 * record.
 */
public class BooksFragment extends Fragment implements SubjectListAdapter.SubjectClickListener,
        SubjectListAdapter.SubjectDeleteListener {

    /**
     * This list is shared with the adapter; it is only changed in place and never replaced.
     */
    private final ArrayList<SubjectModel> books = new ArrayList<>();
    private final AppDatabase database = App.getInstance().getDatabase();
    private SubjectListAdapter adapter;
    private View noDataView;
    /**
     * Sent with every opened book as its download tag. For example, with no tag_download and
     * subjectName "Physics", the tag is "Physics".
     */
    private String tagDownload;
    private boolean showRecentDownloaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_layout_solution, container, false);
        // An empty Bundle stands in for missing arguments, so the reads below give false, null and
        // 0.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        showRecentDownloaded = args.getBoolean("isShowRecentDownloaded");
        String subjectName = args.getString("subjectName");
        // The recent downloads may come without a tag; the download screen needs one.
        tagDownload = TextUtils.isEmpty(args.getString("tag_download")) ? subjectName : args.getString("tag_download");
        noDataView = rootView.findViewById(R.id.ll_no_data);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SubjectListAdapter(getActivity(), books, 3, this, subjectName, tagDownload);
        adapter.setDeleteListener(this);
        recyclerView.setAdapter(adapter);
        // The progress state stays until refreshDownloads or a network callback replaces it.
        BaseUtil.showNoDataProgress(noDataView);
        // In recent-downloads mode nothing is requested; the first onResume fills the list from
        // the database instead.
        if (!showRecentDownloaded) {
            loadBooks(args.getInt("subjectId"));
        }
        return rootView;
    }

    /**
     * Runs again on return from the download screen, so a book just downloaded shows as such.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Before the first server reply the normal list is empty and this is skipped, which leaves
        // the progress state in place.
        if (showRecentDownloaded || !books.isEmpty()) {
            refreshDownloads();
        }
    }

    private void loadBooks(int subjectId) {
        NetworkUtil.getBooks(subjectId, new Response.Callback<List<SubjectModel>>() {
            @Override
            public void onSuccess(List<SubjectModel> response) {
                books.clear();
                books.addAll(response);
                refreshDownloads();
            }

            @Override
            public void onFailure(Exception e) {
                BaseUtil.showNoData(noDataView, View.VISIBLE);
            }

            @Override
            public void onRetry(NetworkListener.Retry retry) {
                BaseUtil.showNoDataRetry(noDataView, retry);
            }
        });
    }

    /**
     * Marks the books recorded as downloaded; with isShowRecentDownloaded the list becomes those
     * books.
     */
    private void refreshDownloads() {
        if (showRecentDownloaded) {
            database.callDBFunction(() -> {
                // The shared list itself is handed to the database call, which is how the list
                // becomes the downloaded books.
                database.fetchDownloadedBooks(books);
                return null;
            });
        } else {
            // A null id list marks every book as not downloaded, just as a missing id does.
            List<Integer> ids = database.callDBFunction(database::getDownloadedBookIds);
            for (SubjectModel book : books) {
                // For example, ids [5, 9] mark book 9 as downloaded and book 7 as not.
                book.setisDownloaded(ids != null && ids.contains(book.getId()));
            }
        }
        adapter.notifyDataSetChanged();
        BaseUtil.showNoData(noDataView, books.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A tap on the row outside its buttons opens the download screen with the advanced viewer;
     * without a file URL it builds the URL from the base URL.
     */
    @Override
    public void onSubjectClick(SubjectModel subject) {
        if (getActivity() != null) {
            SupportUtil.openPdfDownloadActivity(getActivity(), subject.getId(), subject.getTitle(), subject.getPdf(),
                    "", tagDownload, false, true, subject.getViewCount());
        }
    }

    @Override
    public void onSubjectDelete(SubjectModel subject) {
        // The file is found by the book's pdf value under the download folder in external storage.
        // The delete result is ignored, so a missing file still has its record cleared.
        new File(Environment.getExternalStorageDirectory() + "/NCERTBOOKS_DOWNLOADS/" + subject.getPdf()).delete();
        database.callDBFunction(() -> {
            database.deleteDownload(subject.getId());
            return null;
        });
        subject.setisDownloaded(false);
        // In normal mode the book stays, now shown as not downloaded; in recent-downloads mode it
        // leaves the list.
        if (showRecentDownloaded) {
            books.remove(subject);
        }
        adapter.notifyDataSetChanged();
        // Deleting the last downloaded book in recent-downloads mode shows the empty message.
        BaseUtil.showNoData(noDataView, books.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
