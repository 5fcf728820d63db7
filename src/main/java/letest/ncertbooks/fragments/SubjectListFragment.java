/*
 * Builds a searchable list of subjects: onCreateView reads the arguments, gives the adapter the
 * shared subjects list and the search box, then calls loadSubjects, which refills that list from
 * NetworkUtil and toggles the no-data view. The adapter has to exist before loadSubjects runs,
 * because the success callback calls it. Clicks return through onSubjectClick, which chooses the
 * next screen from the "isSubjectAgainOpen" argument and passes the extended tag_download along.
 */
package letest.ncertbooks.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.callback.NetworkListener;
import com.helper.callback.Response;
import com.helper.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

import app.subjects.ui.SubjectListAdapter;
import letest.ncertbooks.BooksActivity;
import letest.ncertbooks.SubjectsActivity;
import letest.ncertbooks.model.SubjectModel;
import letest.ncertbooks.utils.NetworkUtil;
import telangana.board.textbooks.R;

/**
 * The subjects of a class ("classid") from the server, through SubjectListAdapter; typing in the
 * search box filters them and highlights the words typed. A subject opens its books, or with
 * "isSubjectAgainOpen" its own subjects; the tag grows by the subject title.
 */
public class SubjectListFragment extends Fragment implements SubjectListAdapter.SubjectClickListener {

    /**
     * The one list handed to the adapter; loadSubjects refills it in place rather than replacing
     * it, so the adapter keeps showing this same instance.
     */
    private final ArrayList<SubjectModel> subjects = new ArrayList<>();
    private SubjectListAdapter adapter;
    private View noDataView;
    /**
     * Read from "tag_download"; when that argument is absent it is null, and the tag passed on in
     * onSubjectClick then begins with "null->".
     */
    private String tagDownload;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_subject_list, container, false);
        // Missing arguments fall back to an empty Bundle, so the reads below give null strings and
        // a classid of 0 instead of throwing.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        tagDownload = args.getString("tag_download");
        noDataView = rootView.findViewById(R.id.ll_no_data);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Layout type 2: subject rows, without the PDF viewer buttons of the books (type 3).
        adapter = new SubjectListAdapter(getActivity(), subjects, 2, this, args.getString("title"), tagDownload);
        recyclerView.setAdapter(adapter);
        EditText searchView = rootView.findViewById(R.id.et_search);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query is set before the filter runs, so the highlighting uses the same text
                // the filter matched on.
                adapter.setSearchQuery(s.toString());
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        loadSubjects(args.getInt("classid"));
        return rootView;
    }

    private void loadSubjects(int classId) {
        // The no-data view shows progress until one of the three callbacks below replaces it.
        BaseUtil.showNoDataProgress(noDataView);
        NetworkUtil.getSubjects(classId, new Response.Callback<List<SubjectModel>>() {
            @Override
            public void onSuccess(List<SubjectModel> response) {
                // Clearing first makes a reload replace the rows rather than append a second copy.
                subjects.clear();
                subjects.addAll(response);
                adapter.setSubjects(subjects);
                adapter.notifyDataSetChanged();
                // An empty server list shows the no-data view, just as a failure does.
                BaseUtil.showNoData(noDataView, subjects.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Exception e) {
                BaseUtil.showNoData(noDataView, View.VISIBLE);
            }

            @Override
            public void onRetry(NetworkListener.Retry retry) {
                // The retry view is handed the Retry that NetworkUtil passes back.
                BaseUtil.showNoDataRetry(noDataView, retry);
            }
        });
    }

    @Override
    public void onSubjectClick(SubjectModel subject) {
        // A click can arrive after the fragment has detached; getActivity() is then null and there
        // is nothing to start from.
        if (getActivity() == null) {
            return;
        }
        Intent intent;
        // With no arguments, or the flag false, the tap opens the books of the subject.
        if (getArguments() != null && getArguments().getBoolean("isSubjectAgainOpen")) {
            intent = new Intent(getActivity(), SubjectsActivity.class);
            // In the nested case the subject's id becomes the next screen's classid, so
            // SubjectsActivity lists that subject's own subjects.
            intent.putExtra("classid", subject.getId());
            intent.putExtra("title", subject.getTitle());
        } else {
            intent = new Intent(getActivity(), BooksActivity.class);
            intent.putExtra("subjectId", subject.getId());
            intent.putExtra("subjectName", subject.getTitle());
            intent.putExtra("isShowRecentDownloaded", false);
        }
        // For example, a tag of "Class 6" and a subject "Maths" give "Class 6->Maths".
        intent.putExtra("tag_download", tagDownload + "->" + subject.getTitle());
        getActivity().startActivity(intent);
    }
}
