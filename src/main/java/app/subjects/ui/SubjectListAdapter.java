/*
 * Builds the rows for a subject or book list and sends taps to the caller's listeners, the PDF
 * download screen or the description screen. onAbstractCreateViewHolder picks one of four layouts
 * from classMode, the self-study flag and layoutType, and onAbstractBindViewHolder fills either
 * holder kind from the SubjectModel at that position. The design and stats flags are read once in
 * the constructor, while editMode, classMode and the search query are plain setters that take
 * effect only on the next create or bind. Highlighting reads the query given to setSearchQuery,
 * but matching uses the text given to the filter, so the two have to be kept in step.
 */
package app.subjects.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.adssdk.OnCustomLoadMore;
import com.adssdk.R;
import com.adssdk.adapter.NativeAdsListAdapter;
import com.helper.callback.Response;
import com.helper.util.BaseUtil;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import letest.ncertbooks.App;
import letest.ncertbooks.ImportantInfoDesActivity;
import letest.ncertbooks.model.SubjectModel;
import letest.ncertbooks.utils.AppStyle;
import letest.ncertbooks.utils.SupportUtil;
import letest.ncertbooks.utils.pref.AppPreferences;

/**
 * Shows subjects, or class tiles when classMode is set, on top of the native-ad list base. The
 * list passed in is kept as `subjects` and cleared and refilled in place by the filter. Search
 * always runs over `allSubjects`, which setSubjects fills.
 */
public class SubjectListAdapter extends NativeAdsListAdapter{

    /**
     * The list object also handed to the base adapter's constructor; the filter changes it in
     * place rather than replacing it.
     */
    private ArrayList<SubjectModel> subjects;
    /**
     * Owned list used as the search source; setSubjects replaces its contents, never the
     * reference.
     */
    private ArrayList<SubjectModel> allSubjects;

    private Activity activity;
    /**
     * Only the value 3 is tested: it picks the self-study book layout, the delete or download icon
     * and the PDF viewer buttons.
     */
    private int layoutType;
    /**
     * Passed unchanged to the PDF download screen.
     */
    private String tagDownload;

    private SubjectClickListener clickListener;
    private SubjectDeleteListener deleteListener;
    private Response.Status<Boolean> statusCallback;

    private String subjectTitle;

    /**
     * Read at bind time and also inside the background tap handler at click time.
     */
    boolean editMode = false;
    private SubjectFilter filter = new SubjectFilter();
    private String searchQuery = "";
    private boolean classMode = false;

    private final boolean statsEnabled;
    private final boolean selfStudyDesign;
    private final boolean jeeNeetDesign;

    /**
     * Circle background colours, indexed by getRandomNum, so a row's colour can change every time
     * it is rebound.
     */
    private String[] colors = new String[]{"#13c4a5","#10a4b8","#8a63b3","#3b5295","#fdbd57","#f6624e","#e7486b","#9c4274"};

    public SubjectListAdapter(Activity activity, ArrayList<SubjectModel> subjects, int layoutType,
                              SubjectClickListener clickListener, String subjectTitle, String tagDownload) {
        this(activity, subjects, layoutType, clickListener, subjectTitle, tagDownload, null);
    }

    public SubjectListAdapter(Activity activity, ArrayList<SubjectModel> subjects,int layoutType,
                              SubjectClickListener clickListener, String subjectTitle, String tagDownload,
                              OnCustomLoadMore onCustomLoadMore
    ) {
        // The base receives the same list plus the native ad card layout from the ads library's R.
        super(activity, subjects, R.layout.ads_native_unified_card, onCustomLoadMore);
        this.subjects = subjects;
        this.allSubjects = new ArrayList<>();
        this.activity = activity;
        this.layoutType = layoutType;
        this.tagDownload = tagDownload;

        this.clickListener = clickListener;
        this.subjectTitle = subjectTitle;
        // These three flags are read once here, so a change in those settings only shows in a new
        // adapter.
        this.statsEnabled = SupportUtil.isEnableStatsInCurrentFlavour(activity);
        this.selfStudyDesign = AppStyle.isApplySelfStudyDesign(activity);
        this.jeeNeetDesign = AppStyle.isJeeNeetDesign(activity);
    }

    /**
     * nextInt(7) yields an index from 0 to 6 inclusive, from a new Random on each call.
     */
    private int getRandomNum(){
        return new Random().nextInt(7);
    }

    /**
     * Returns the first prefix found so the class tile can show the rest of the title in its
     * circle. A null title or one with neither prefix yields "Class "; for "Physics" the later
     * replace finds nothing and the title stays whole.
     */
    private String getClassPrefix(String title) {
        if (title != null) {
            if (title.contains("D.T. ED - ")) {
                return "D.T. ED - ";
            }
            else if (title.contains("कक्षा ")) {
                return "कक्षा ";
            }
        }
        return "Class ";
    }

    /**
     * Colours search words inside the text already set on titleText. Each space-separated word of
     * searchQuery is found in the lowercased title and only its first occurrence is spanned; the
     * spans build up on one Spannable that is set back after each hit. Example: query "sci book"
     * on "Science Book" spans 0 to 3 and 8 to 12.
     */
    private void highlightSearchTerms(SubjectViewHolder holder, String title) {
        try {
            String lowerCaseTitle = title.toLowerCase(Locale.getDefault());

            Spannable spannable = Spannable.Factory.getInstance().newSpannable(holder.titleText.getText());

            String[] filters = searchQuery.split(" ");
            for (String filter : filters) {
                if (lowerCaseTitle.contains(filter)) {
                    int index = lowerCaseTitle.indexOf(filter);
                    int last = index + filter.length();
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#E8970F")), index, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.titleText.setText(spannable, TextView.BufferType.SPANNABLE);
                }
            }
        }
        catch (Exception e) {
            // An exception is printed and the text stays as it was last set, with any spans
            // already applied.
            e.printStackTrace();
        }
    }

    /**
     * Passes the item's pdf field as the "des" extra with title and id; positions past the end are
     * ignored.
     */
    private void startDescriptionActivity(int position) {
        if (activity != null && subjects != null && subjects.size() > position) {
            Intent intent = new Intent(activity, ImportantInfoDesActivity.class);
            intent.putExtra("des", subjects.get(position).getPdf());
            intent.putExtra("title", subjects.get(position).getTitle());
            intent.putExtra("id", subjects.get(position).getId());
            activity.startActivity(intent);
        }
    }

    /**
     * isBasicButton is passed inverted to the download screen, and each open is reported to the
     * PDF tracker.
     */
    private void openPdfDownload(int position, boolean isBasicButton) {
        if (activity != null && subjects != null && subjects.size() > position) {
            // An item with no PDF name only gets a toast; nothing is opened or tracked.
            if (TextUtils.isEmpty(subjects.get(position).getPdf())) {
                BaseUtil.showToastCentre(activity, "No PDF File");
            } else {

                String path;
                // The item's own pdfPath wins; otherwise the base URL from preferences plus
                // "download-pdf/" is used.
                if (TextUtils.isEmpty(subjects.get(position).getPdfPath())) {
                    path = AppPreferences.getBaseUrl(App.getInstance()) + "download-pdf/";
                }
                else {
                    path = subjects.get(position).getPdfPath();
                }

                // Debug builds use the server on port 8083
                if (App.getInstance().isDebugMode()) {
                    path = path.replace("8082", "8083");
                }

                // URL is base, id, slash, file name: for base ".../download-pdf/", id 42 and pdf
                // "a.pdf" it is ".../download-pdf/42/a.pdf".
                String readUrl = path + subjects.get(position).getId() + "/" + subjects.get(position).getPdf();
                SupportUtil.openPdfDownloadActivity(activity, subjects.get(position).getId(), subjects.get(position).getTitle(),
                        subjects.get(position).getPdf(), path, readUrl, tagDownload, false, !isBasicButton, subjects.get(position).getViewCount());

                App.getAppInstance().getPdfTracker().trackPdfOpened(subjects.get(position).getId() + "", subjects.get(position).getTitle());
            }
        }
    }

    /**
     * String.replace removes every occurrence, not just a leading one.
     */
    private String removeSubstring(String actualString, String substringToRemove) {
        return actualString.replace(substringToRemove, "");
    }

    /**
     * Returns the same SubjectFilter instance on every call.
     */
    public Filter getFilter() {
        return filter;
    }

    /**
     * Counts the displayed list, not allSubjects. This is zero until a filter pass or the
     * caller fills `subjects`.
     */
    @Override
    public int getItemCount() {
        return subjects.size();
    }

    /**
     * Read only when holders are created; rows already built keep their holder type until they are
     * recreated.
     */
    public void setClassMode(boolean classMode) {
        this.classMode = classMode;
    }

    /**
     * Told success after every PDF-related tap in layout type 3, whatever the open did.
     */
    public void setStatusCallback(Response.Status<Boolean> statusCallback) {
        this.statusCallback = statusCallback;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (subjects != null) {
            if (holder instanceof SubjectViewHolder) {

                SubjectViewHolder tempHolder = (SubjectViewHolder)holder;
                // Stored for the holder's click handler, which reads subjects by this index.
                tempHolder.position = position;

                // A null counter clears the text so a recycled holder does not keep the previous
                // row's value.
                if (subjects.get(position).getCounter() != null) {
                    tempHolder.circleText.setText(subjects.get(position).getCounter() + "");
                } else {
                    tempHolder.circleText.setText("");
                }

                tempHolder.titleText.setText(subjects.get(position).getTitle());
                // Has to follow setText, because the spans are built on the text now in the view.
                highlightSearchTerms(tempHolder, subjects.get(position).getTitle());

                // Layouts without the class-name views leave classNameText null, so both branches
                // check it before use.
                if (subjects.get(position).getClassName().equalsIgnoreCase("")) {
                    if (tempHolder.classNameText != null) {
                        tempHolder.classNameText.setVisibility(View.GONE);
                        tempHolder.classNameLayout.setVisibility(View.GONE);
                    }
                }
                else if (tempHolder.classNameText != null) {
                    tempHolder.classNameText.setText(subjects.get(position).getClassName() + " . " + subjects.get(position).getSubjectName());
                    // A recycled holder may come from a row that hid them.
                    tempHolder.classNameText.setVisibility(View.VISIBLE);
                    tempHolder.classNameLayout.setVisibility(View.VISIBLE);
                }
                try {

                    // Self-study with jeeNeetDesign sets a random flat colour; self-study alone
                    // tints the circle's shape with the primary colour; otherwise the shape gets a
                    // random colour. The casts need a GradientDrawable background, and any
                    // exception is printed and the row keeps its current colour.
                    if (selfStudyDesign) {

                        if (jeeNeetDesign) {
                            tempHolder.colorCircle.setBackgroundColor(Color.parseColor(colors[getRandomNum()]));
                        } else {
                            ((GradientDrawable) tempHolder.colorCircle.getBackground()).setColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                        }

                    } else {
                        ((GradientDrawable) tempHolder.colorCircle.getBackground()).setColor(Color.parseColor(colors[getRandomNum()]));
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

				// Downloaded rows get the downloaded card colour. In layout type 3 outside edit
				// mode the delete icon shows; in self-study design its image and clickability are
				// reset, since a recycled holder may still show the disabled download icon.
				if(subjects.get(position).getisDownloaded() == true) {

                    tempHolder.cardView.setCardBackgroundColor(activity.getResources().getColor(telangana.board.textbooks.R.color.themeDownloadedList));

                    if (editMode == false && layoutType == 3) {
                        tempHolder.deleteButton.setVisibility(View.VISIBLE);
                        if (selfStudyDesign) {
                            tempHolder.deleteButton.setImageResource(telangana.board.textbooks.R.drawable.ic_books_delete);
                            tempHolder.deleteButton.setClickable(true);
                        }
                    }
					else if (selfStudyDesign && layoutType == 3) {
                        tempHolder.deleteButton.setVisibility(View.VISIBLE);
                        tempHolder.deleteButton.setImageResource(telangana.board.textbooks.R.drawable.ic_books_download);
                        tempHolder.deleteButton.setClickable(false);
                    }
					else {
                        tempHolder.deleteButton.setVisibility(View.GONE);
                    }
                }
				else {
                    // Rows not downloaded use the placeholder card colour; only self-study layout
                    // type 3 shows an icon, the disabled download one.
                    tempHolder.cardView.setCardBackgroundColor(activity.getResources().getColor(com.mcq.R.color.themePlaceHolderBackgroundCardColor));

                    if (selfStudyDesign && layoutType == 3) {
                        tempHolder.deleteButton.setVisibility(View.VISIBLE);
                        tempHolder.deleteButton.setImageResource(telangana.board.textbooks.R.drawable.ic_books_download);
                        tempHolder.deleteButton.setClickable(false);
                    }
					else {
                        tempHolder.deleteButton.setVisibility(View.GONE);
                    }
                }

                // The view count shows only when stats are on in this build and the count is
                // positive; zero hides it.
                if (statsEnabled && subjects.get(position).getViewCount() > 0) {
                    tempHolder.viewCountText.setText(activity.getString(telangana.board.textbooks.R.string.views, subjects.get(position).getViewCountFormatted()));
                    tempHolder.viewCountLayout.setVisibility(View.VISIBLE);
                }
                else {
                    tempHolder.viewCountLayout.setVisibility(View.GONE);
                }

                //Layout type 3 shows the PDF viewer buttons
                if(layoutType == 3 && editMode == false) {
                    tempHolder.checkPdfLayout.setVisibility(View.VISIBLE);

                    tempHolder.advancedButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            App.getAppInstance().getPdfTracker().trackPdfViewer("Advance");
                            // Advanced and default taps pass false, so the download screen gets
                            // true for the flag after readUrl; the basic tap passes the opposite.
                            openPdfDownload(position, false);

                            if (statusCallback != null) {
                                statusCallback.onSuccess(true);
                            }
                        }
                    });

                    tempHolder.basicButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            App.getAppInstance().getPdfTracker().trackPdfViewer("Basic");
                            openPdfDownload(position, true);

                            if (statusCallback != null) {
                                statusCallback.onSuccess(true);
                            }
                        }
                    });

                    tempHolder.backgroundLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // editMode is checked at tap time, so this handler opens the
                            // description screen if edit mode was turned on after the row was
                            // bound.
                            if (!editMode) {
                                App.getAppInstance().getPdfTracker().trackPdfViewer("Default");
                                openPdfDownload(position, false);
                            }
                            else {
                                startDescriptionActivity(position);
                            }

                            if (statusCallback != null) {
                                statusCallback.onSuccess(true);
                            }
                        }
                    });
                }
                else {
                    tempHolder.checkPdfLayout.setVisibility(View.GONE);
                    tempHolder.checkPdfLayout.setVisibility(View.GONE);
                }
            }
            else if (holder instanceof ClassViewHolder) {
                ClassViewHolder tempHolder = (ClassViewHolder) holder;
                tempHolder.position = position;

                tempHolder.classIcon.setVisibility(View.GONE);
                tempHolder.circleText.setTextColor(Color.parseColor("#FFFFFF"));
                tempHolder.circleText.setText(removeSubstring(subjects.get(position).getTitle(), getClassPrefix(subjects.get(position).getTitle())));
                    ((GradientDrawable) tempHolder.circleLayout.getBackground()).setColor(Color.parseColor(colors[getRandomNum()]));

                tempHolder.classText.setText(subjects.get(position).getTitle());
            }
        }
    }

    /**
     * viewType is not used here; the layout depends only on classMode, selfStudyDesign and
     * layoutType when the holder is created.
     */
    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        if (classMode) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(telangana.board.textbooks.R.layout.list_classes, parent, false);
            return new ClassViewHolder(view);
        }
        else if (selfStudyDesign) {
            if (layoutType == 3) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(telangana.board.textbooks.R.layout.list_books_self_study, parent, false);
                return new SubjectViewHolder(view);
            }
            else {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(telangana.board.textbooks.R.layout.list_subects_self_study, parent, false);
                return new SubjectViewHolder(view);
            }
        }
        else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(telangana.board.textbooks.R.layout.list_subects, parent, false);
            return new SubjectViewHolder(view);
        }
    }

    public void setEditMode(boolean mode) {
        this.editMode = mode;
    }

    public void setDeleteListener(SubjectDeleteListener listener) {
        deleteListener = listener;
    }

    /**
     * Copies the contents, so later changes to the caller's list do not reach search. The
     * displayed list is untouched until a filter pass runs.
     */
    public void setSubjects(ArrayList<SubjectModel> allSubjects) {
        this.allSubjects.clear();
        this.allSubjects.addAll(allSubjects);
    }

    public void setSearchQuery(String query) {
        // Lowercased with the default locale, the same way highlightSearchTerms lowercases titles.
        this.searchQuery = query.toLowerCase(Locale.getDefault());
    }

    public void setSubjectTitle(String title) {
        this.subjectTitle = title;
    }

    /**
     * Clicks are always wired here and use the position stored at bind time.
     */
    public class ClassViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView classIcon;

        private View circleLayout;
        private TextView circleText;
        private TextView classText;
        public int position;


        public ClassViewHolder(View itemView) {
            super(itemView);
            circleText = itemView.findViewById(telangana.board.textbooks.R.id.tv_class_circle_text);
            classText = itemView.findViewById(telangana.board.textbooks.R.id.tv_class_text);
            circleLayout = itemView.findViewById(telangana.board.textbooks.R.id.ll_circle_color);

            classIcon = itemView.findViewById(telangana.board.textbooks.R.id.iv_class_icon);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onSubjectClick(subjects.get(position));
            }
        }
    }

    /**
     * Views missing from the inflated layout come back null; the delete button has to exist in
     * every subject layout, since a listener is set on it right away.
     */
    public class SubjectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final View classNameLayout;
        private final TextView classNameText;

        private final View checkPdfLayout;
        private final View advancedButton;
        private final View basicButton;
        private final View colorCircle;
        private final View backgroundLayout;
        private final TextView circleText;
        private final TextView titleText;
        private final ImageView deleteButton;
        private final CardView cardView;

        private final View viewCountLayout;
        private final TextView viewCountText;
        public int position;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            circleText = itemView.findViewById(telangana.board.textbooks.R.id.tv_class_circle_text);
            titleText = itemView.findViewById(telangana.board.textbooks.R.id.tv_class_text);

            classNameLayout = itemView.findViewById(telangana.board.textbooks.R.id.v_class_name);
            classNameText = itemView.findViewById(telangana.board.textbooks.R.id.tv_class_name);

            colorCircle = itemView.findViewById(telangana.board.textbooks.R.id.ll_circle_color);

            checkPdfLayout = itemView.findViewById(telangana.board.textbooks.R.id.ll_checkpdfviwer);
            backgroundLayout = itemView.findViewById(telangana.board.textbooks.R.id.ll_background);
            advancedButton = itemView.findViewById(telangana.board.textbooks.R.id.btn_advancedviewer);
            basicButton = itemView.findViewById(telangana.board.textbooks.R.id.btn_basicviewer);
            deleteButton = itemView.findViewById(telangana.board.textbooks.R.id.iv_delete_pdf);

            viewCountLayout = itemView.findViewById(telangana.board.textbooks.R.id.ll_view_count);
            // This id is resolved from the ads library's R imported at the top, unlike the other
            // ids here.
            viewCountText = itemView.findViewById(R.id.tv_view_count);

            deleteButton.setOnClickListener(this);
            cardView = itemView.findViewById(telangana.board.textbooks.R.id.cardview1);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The delete icon's listener also points here, so the view id separates a delete from
            // a row tap; a delete with no delete listener does nothing.
            if (v.getId() == telangana.board.textbooks.R.id.iv_delete_pdf && subjects != null && subjects.size() > position && position >= 0) {
                if (deleteListener != null) {
                    deleteListener.onSubjectDelete(subjects.get(position));
                }
            }
            else {
                if (clickListener != null) {
                    clickListener.onSubjectClick(subjects.get(position));
                }
            }
        }
    }

    public interface SubjectDeleteListener {
        void onSubjectDelete(SubjectModel subject);
    }

    public interface SubjectClickListener {
        void onSubjectClick(SubjectModel subject);
    }

    /**
     * Per android.widget.Filter, performFiltering runs on a worker thread and publishResults on
     * the main thread.
     */
    private class SubjectFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {

            // Matching is a plain substring test on the lowercased title. An empty constraint
            // returns allSubjects itself, not a copy, with every item in stored order.
            String charString = charSequence.toString().toLowerCase();
            FilterResults results = new FilterResults();
            int count = SubjectListAdapter.this.allSubjects.size();
            final ArrayList<SubjectModel> nlist = new ArrayList<SubjectModel>(count);

            if (charString.equals("")) {
                results.values = SubjectListAdapter.this.allSubjects;
                results.count = SubjectListAdapter.this.allSubjects.size();
            }
            else {
                SubjectModel plusImp = null;
                for (SubjectModel model : allSubjects) {
                    // The item with model id 1 never takes part in matching. When present, it is
                    // inserted as the second entry of the results, or the only one.
                    if (model.getModelId() == 1) {
                        plusImp = model;
                        continue;
                    }
                    else if (model.getTitle().toLowerCase().contains(charString)) {
                        nlist.add(model);
                    }
                }

                if (plusImp != null) {
                    // Example: matches A, B, C become A, the model-id-1 item, B, C; no matches
                    // give just that item.
                    nlist.add(Math.min(1, nlist.size()), plusImp);
                }

                results.values = nlist;
                results.count = nlist.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // results.values is allSubjects or a fresh list, never subjects, so clearing subjects
            // first does not wipe the source being copied back.
            SubjectListAdapter.this.subjects.clear();
            SubjectListAdapter.this.notifyDataSetChanged();

            if (results.values != null) {
                SubjectListAdapter.this.subjects.addAll((ArrayList<SubjectModel>) results.values);
                SubjectListAdapter.this.notifyDataSetChanged();
            }

        }
    }
}
