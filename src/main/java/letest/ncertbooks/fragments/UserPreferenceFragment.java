/*
 * Lets the user pick class categories from a server-loaded list and saves the picks for the
 * signed-in user. onCreate reads the first-open flag, and onCreateView inflates the matching
 * layout, builds the NetworkUtil, wires the views and starts loadData. The loaded list is merged
 * with locally saved selections and shown in a wrapping flex grid. The adapter and this fragment
 * share classList, so each change to it is followed by notifyDataSetChanged. Item clicks only
 * re-tint the save button. A successful save closes the screen by popping the back stack on first
 * open, or by a back press otherwise.
 */
package letest.ncertbooks.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.subjects.ui.ClassSelectionAdapter;

import com.adssdk.R;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.reflect.TypeToken;
import com.helper.callback.NetworkListener;
import com.helper.callback.Response;
import com.helper.util.BaseUtil;
import com.helper.util.GsonParser;

import java.util.ArrayList;
import java.util.List;

import letest.ncertbooks.McqApplication;
import letest.ncertbooks.model.ClassModel;
import letest.ncertbooks.model.UserPreferencesEntity;
import letest.ncertbooks.utils.AppCallback;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.UserPreferenceManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserPreferenceFragment extends Fragment implements Response.OnClickListener<ClassModel> {
    private Activity activity;
    private ClassSelectionAdapter adapter;
    /**
     * Handed to the adapter by reference; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same list.
     */
    private final List<ClassModel> classList = new ArrayList<>();
    private View noDataView, closeView;
    private Button saveButton;
    private ProgressBar progressBar;
    private NetworkUtil networkUtil;
    private PreferenceCallback listener;
    /**
     * True when opened with is_first_open. It picks the dialog layout, hides the close view, and
     * makes a successful save notify the listener and pop the back stack.
     */
    private boolean isFirstOpen;
    /**
     * Sent as the host of every saved selection, both in the entity list and in the JSON payload.
     */
    private final String HOST = "translater_host";

    public interface PreferenceCallback {
        void onPreferencesSaved();
    }

    public UserPreferenceFragment() {
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing bundle leaves the flag false, so the fragment behaves as a normal,
            // closable screen.
            isFirstOpen = bundle.getBoolean("is_first_open");
        }
    }

    private void initView(View view) {
        noDataView = view.findViewById(R.id.ll_no_data);
        closeView = view.findViewById(R.id.iv_close);
        saveButton = view.findViewById(telangana.board.textbooks.R.id.btn_save);
        progressBar = view.findViewById(com.mcq.R.id.progress_bar);
        RecyclerView recyclerView = view.findViewById(telangana.board.textbooks.R.id.recycler_view);

        // A row flex layout wraps class chips onto new lines, aligned to the start.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(activity);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerView.setLayoutManager(manager);

        adapter = new ClassSelectionAdapter(activity, classList, this);
        recyclerView.setAdapter(adapter);

        closeView.setOnClickListener(v -> activity.onBackPressed());

        saveButton.setOnClickListener(v -> {
            // The save button is only dimmed, not disabled, when nothing is picked, so this check
            // is what blocks an empty save.
            if (hasSelection()) {
                savePreferences();
            } else {
                BaseUtil.showToast(activity,"Please select at least one category.");
            }
        });

        // INVISIBLE rather than GONE keeps the close view's space in the layout while the
        // first-run screen cannot be dismissed from it.
        closeView.setVisibility(isFirstOpen ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Returns true at the first selected class; an empty list falls straight through to false.
     */
    private boolean hasSelection() {
        if (classList.size() > 0){
            for (ClassModel classModel : classList) {
                if (classModel.isSelected()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Collects each selected class twice, as an entity and as a JSON object with category_id,
     * parent_id and host. It then sends the JSON text together with the whole classList; for picks
     * with ids 4 and 9 the payload holds two objects. An exception thrown inside the try is
     * printed and not shown to the user.
     */
    private void savePreferences() {
        List<UserPreferencesEntity> entities = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray();
            for (ClassModel classModel : classList) {
                if (classModel.isSelected()) {
                    entities.add(new UserPreferencesEntity(classModel.getId(), classModel.getParentId(), HOST));
                    JSONObject object = new JSONObject();
                    object.put("category_id", classModel.getId());
                    object.put("parent_id", classModel.getParentId());
                    object.put("host", HOST);
                    jsonArray.put(object);
                }
            }

            String userFirebaseId = McqApplication.getInstance().getUserSession().getUserFirebaseId();
            GsonParser.toJson(entities, new TypeToken<List<UserPreferencesEntity>>() {
            });

            // Swapping the button for the progress bar before the request leaves no save button to
            // tap again while it runs.
            setSavingState(true);

            networkUtil.saveUserPreferences(userFirebaseId, jsonArray.toString(), classList, new Response.Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean output) {
                    // A screen closed while the request ran is neither closed again nor told.
                    if (activity != null && isAdded()) {
                        setSavingState(false);
                        BaseUtil.showToast(activity,"Preferences saved successful.");
                        // On first open the host is told first and then this fragment leaves the
                        // back stack; otherwise the activity handles it as a back press.
                        if (isFirstOpen) {
                            if (listener != null) {
                                listener.onPreferencesSaved();
                            }
                            getParentFragmentManager().popBackStack();
                        } else {
                            activity.onBackPressed();
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // The button comes back so the user can try again, and the exception message
                    // becomes the toast text.
                    setSavingState(false);
                    BaseUtil.showToast(activity,e.getMessage());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the background alpha to 100 of 255 (about 39 percent) when nothing is selected; the
     * button stays clickable either way.
     */
    private void updateSaveButton(boolean enabled) {
        if (saveButton != null) {
            saveButton.getBackground().setAlpha(enabled ? 255 : 100);
        }
    }

    private void showNoDataIfEmpty() {
        // Shows the empty state only when no classes were loaded before, so a failed refresh keeps
        // a list that is already shown.
        if (classList.size() <= 0) {
            BaseUtil.showNoData(noDataView, View.VISIBLE);
        }
    }

    private void setSavingState(boolean saving) {
        progressBar.setVisibility(saving ? View.VISIBLE : View.INVISIBLE);
        saveButton.setVisibility(saving ? View.INVISIBLE : View.VISIBLE);
    }

    private void loadData() {
        // The category to load comes from the user_preference_cat_id integer resource.
        networkUtil.getSubCategoriesTree("host_preferences", getResources().getInteger(telangana.board.textbooks.R.integer.user_preference_cat_id), new AppCallback.SubCatCallback() {
            @Override
            public void onDataRefreshFromServer(boolean isUpdatePresentInServer) {

            }

            @Override
            public void onSuccess(ArrayList<ClassModel> output, ClassModel extra) {
                loadList(output);
            }

            @Override
            public void onFailure(Exception e) {
                showNoDataIfEmpty();
            }

            @Override
            public void onRetry(NetworkListener.Retry retry) {
                // Follows the same rule as a failure: the retry prompt appears only while the list
                // is empty.
                if (classList.size() <= 0) {
                    BaseUtil.showNoDataRetry(noDataView, retry);
                }
            }
        });
    }

    /**
     * Hides the empty state, then replaces the list contents. Saved selections are marked and the
     * button tint is recomputed only when output has items; a null or empty output shows the empty
     * state again.
     */
    private void loadList(List<ClassModel> output) {
        BaseUtil.showNoData(noDataView, View.GONE);
        classList.clear();

        if (output != null && output.size() > 0) {
            classList.addAll(output);
            markSavedSelections(classList);
            updateSaveButton(hasSelection());
        }

        if (output == null || output.size() <= 0) {
            BaseUtil.showNoData(noDataView, View.VISIBLE);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * For each saved category id, marks the first class with the same id as selected. It only ever
     * sets the flag to true, and a null saved list marks nothing.
     */
    private void markSavedSelections(List<ClassModel> classList) {
        List<UserPreferencesEntity> selectionList = UserPreferenceManager.getSelectionList(activity);
        if (selectionList != null) {
            for (UserPreferencesEntity entity : selectionList) {
                for (ClassModel classModel : classList) {
                    if (entity.getCategoryId() == classModel.getId()) {
                        classModel.setSelected(true);
                        break;
                    }
                }
            }
        }
    }

    private void loadInitialData() {
        loadData();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The listener is kept only if the host implements the callback; otherwise it stays null
        // and the success path skips it.
        if (context instanceof PreferenceCallback) {
            listener = (PreferenceCallback) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so isFirstOpen is already known when the layout is chosen.
        readArguments();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(isFirstOpen ? telangana.board.textbooks.R.layout.fragment_user_preferences_dialog : telangana.board.textbooks.R.layout.fragment_user_preferences, container, false);
        activity = getActivity();
        // NetworkUtil must exist before loadInitialData calls loadData, and before any save click.
        networkUtil = new NetworkUtil(activity);
        initView(view);
        loadInitialData();
        return view;
    }

    @Override
    public void onItemClicked(View view, ClassModel object) {
        // Only the button tint is updated here, from the selected flags now held in the list.
        updateSaveButton(hasSelection());
    }
}
