/*
 * Shows the user's profile page on top of BaseProfileFragment and answers its hooks with this
 * app's layout choice, edit rules and validation settings. In the non-editable layout it adds a
 * login-gated menu, a premium card tied to payment status, and an explore mode that swaps the
 * profile menu for the user's saved class preferences. exploreMode is set through newInstance
 * before the view exists. onViewCreated wires the views, onLoginUpdateStatus updates them as login
 * changes, and onResume refreshes the preference chips, the subscription expiry and the premium
 * cards. Fields such as activity, view, isProfileTypeEditable and isRegComplete are inherited. A
 * payment status listener is registered under this fragment's hashCode and removed in onDestroy.
 */
package letest.ncertbooks.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.subjects.ui.ClassSelectionAdapter;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.reflect.TypeToken;
import com.helper.util.BaseAnimationUtil;
import com.helper.util.ListMaintainer;
import com.login.LoginSdk;
import com.login.fragment.BaseProfileFragment;
import com.mcq.util.MCQClassUtil;
import com.payment.model.PMTSubscribePlanDataModel;
import com.payment.util.PMTGetPremiumUIUtil;
import com.payment.util.PMTPreferences;
import com.payment.util.PMTUtil;
import com.pdfviewer.PDFViewer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import letest.ncertbooks.McqApplication;
import letest.ncertbooks.activity.UserPreferenceActivity;
import letest.ncertbooks.activity.UserProfileActivity;
import letest.ncertbooks.history.HistoryActivity;
import letest.ncertbooks.model.ClassModel;
import letest.ncertbooks.model.UserPreferencesEntity;
import letest.ncertbooks.utils.AppBaseUtil;
import letest.ncertbooks.utils.SupportUtil;
import letest.ncertbooks.utils.UserPreferenceManager;

import telangana.board.textbooks.R;

public class UserProfileFragment extends BaseProfileFragment implements View.OnClickListener {
    private ProfileCallback listener;
    private TextView userNameView;
    private TextView subscriptionExpiryView;
    private boolean showActionBar;
    private Button switchButton;
    private View profileMenu, exploreMenu, loginFunctionalityView, mockLeaderboardMenu;
    /**
     * Chosen at construction. It decides whether the explore menu or the profile menu is shown,
     * and it feeds isPreferenceReady.
     */
    private boolean exploreMode = false;
    /**
     * Shared by reference with the adapter, and cleared and refilled in loadPreferenceList.
     */
    private final List<ClassModel> selectedClasses = new ArrayList<>();
    /**
     * Lets only the first successful login update run the animated explore layout; later login
     * updates skip it.
     */
    private boolean pendingLoginUpdate = true;
    private ClassSelectionAdapter adapter;
    private View exploreCard;
    private View premiumCardView;

    public static UserProfileFragment newDefaultInstance() {
        return newInstance(false);
    }

    public static UserProfileFragment newInstance(boolean exploreMode) {
        UserProfileFragment fragment = new UserProfileFragment();
        // setExploreMode returns the same fragment, so the flag is set before any lifecycle call
        // runs.
        return fragment.setExploreMode(exploreMode);
    }

    @Override
    protected boolean onValidationNotPassed() {
        return false;
    }

    @Override
    protected boolean isFinishWhenEditCompleted() {
        return true;
    }

    @Override
    protected boolean isHideDefaultValidationAlert() {
        return false;
    }

    @Override
    protected void onEditButtonClicked() {
        UserProfileActivity.open(activity, true, true);
    }

    @Override
    protected void onEditModeUpdate(boolean editProfile) {
        // ivEditImage may be null, and then the toggle is skipped.
        if (ivEditImage != null) {
            ivEditImage.setVisibility(editProfile ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onProfileConfigurationUpdate() {
        setPlaceHolderIcon(R.drawable.ic_profile_placeholder);
    }

    @Override
    protected boolean isDisableProfileEditSwitchOption() {
        return true;
    }

    @Override
    protected void onGetDataFromArguments(Bundle arguments) {
        showActionBar = arguments.getBoolean("show_action_bar", false);
    }

    @Override
    protected int getLayoutFile() {
        // The editable flag picks which of two layouts is returned to the base class.
        return isProfileTypeEditable ? R.layout.fragment_user_profile_editable : R.layout.fragment_user_profile;
    }

    @Override
    protected void onLoginUpdateStatus(boolean loginSuccess) {
        // Only the non-editable profile reacts to login state. Success restores full opacity on
        // the login-only menu and applies the explore layout once. Failure dims that menu to 0.3,
        // hides the edit button and turns the switch button and name into login prompts.
        if (!isProfileTypeEditable) {
            if (loginSuccess) {
                loginFunctionalityView.setAlpha(1f);
                if (pendingLoginUpdate) {
                    pendingLoginUpdate = false;
                    updateExploreUi();
                }
            } else {
                switchButton.setText("Login or Sign up");
                userNameView.setText("Login or Sign up to get explore");
                loginFunctionalityView.setAlpha(0.3f);
                btnProfileEdit.setVisibility(View.GONE);
            }
        }
        // Runs for both profile types: a non-empty user name from LoginSdk overwrites the login
        // prompt text set above.
        if (!TextUtils.isEmpty(LoginSdk.getInstance().getUserName())) {
            if (userNameView != null) {
                userNameView.setText(LoginSdk.getInstance().getUserName());
            }
        }
    }

    /**
     * The payment status value is ignored; the card is recomputed from the current payment
     * preferences.
     */
    private void showHomeCard(Object model) {
        SupportUtil.pmtShowHideHomeCard(premiumCardView, activity);
    }

    @Override
    protected void onViewCreated(View view) {
        userNameView = view.findViewById(R.id.tv_user_name);
        subscriptionExpiryView = view.findViewById(R.id.tv_my_subscribe_expire_date);
        profileMenu = view.findViewById(R.id.menu_user_profile);

        exploreMenu = view.findViewById(R.id.menu_user_explore);
        loginFunctionalityView = view.findViewById(R.id.menu_login_functionality);
        mockLeaderboardMenu = view.findViewById(R.id.menu_profile_3);
        exploreCard = view.findViewById(R.id.card_view_explore);
        // The explore menu and the profile menu always take opposite visibility, and the explore
        // card also needs saved preferences.
        exploreMenu.setVisibility(exploreMode ? View.VISIBLE : View.GONE);
        exploreCard.setVisibility(isPreferenceReady() ? View.VISIBLE : View.GONE);
        profileMenu.setVisibility(exploreMode ? View.GONE : View.VISIBLE);
        switchButton = view.findViewById(R.id.btn_profile_switch);
        View hintView = view.findViewById(R.id.tv_pin_code_message);
        View actionBar = view.findViewById(R.id.layout_action_bar);
        view.findViewById(R.id.menu_profile_1).setOnClickListener(this);
        view.findViewById(R.id.menu_profile_2).setOnClickListener(this);
        view.findViewById(R.id.menu_profile_3).setOnClickListener(this);
        view.findViewById(R.id.menu_profile_4).setOnClickListener(this);
        view.findViewById(R.id.menu_profile_5).setOnClickListener(this);
        view.findViewById(R.id.menu_profile_6).setOnClickListener(this);
        view.findViewById(R.id.menu_profile_7).setOnClickListener(this);
        view.findViewById(R.id.menu_profile_8).setOnClickListener(this);
        view.findViewById(R.id.menu_profile_9).setOnClickListener(this);
        view.findViewById(R.id.menu_profile_my_subscribe).setOnClickListener(this);

        // The editable layout shows the hint and blocks touches on the email field; the other
        // layout hides the name field instead.
        if (isProfileTypeEditable) {
            hintView.setVisibility(View.VISIBLE);
            disableViewTouch(tvEmail);
        } else {
            hintView.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
        }
        actionBar.setVisibility(showActionBar ? View.VISIBLE : View.GONE);

        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                McqApplication.getInstance().switchProfileView(true);
            }
        });

        view.findViewById(R.id.iv_edit_preferences).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPreferenceActivity.launch(activity);
            }
        });

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(activity);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerView.setLayoutManager(manager);
        // Shows the saved picks from selectedClasses; unlike on the preference screen, the adapter
        // gets no click listener here.
        adapter = new ClassSelectionAdapter(activity, selectedClasses, null);
        recyclerView.setAdapter(adapter);

        premiumCardView = view.findViewById(com.mcq.R.id.rl_card);
        // The card starts hidden and is shown below only for the non-editable profile with the
        // payment feature enabled; the lookup can return null, hence the checks.
        if (premiumCardView != null) {
            premiumCardView.setVisibility(View.GONE);
        }

        if (!isProfileTypeEditable) {
            if (!PMTPreferences.isPMTFeatureDisable(activity)) {
                if (premiumCardView != null)
                    premiumCardView.setVisibility(View.VISIBLE);
                PMTGetPremiumUIUtil pmtGetPremiumUIUtil = new PMTGetPremiumUIUtil(activity, "home_page");
                pmtGetPremiumUIUtil.handleCardAndHomeActivity(premiumCardView, subscriptionExpiryView);
                // Each payment status change redraws the premium card; the hashCode key is the
                // same one removed in onDestroy.
                McqApplication.getInstance().addPaymentStatusListener(hashCode(), this::showHomeCard);
            }
        }
    }

    /**
     * True only in explore mode with preferences already saved, so a plain profile never shows the
     * explore card.
     */
    private boolean isPreferenceReady() {
        return exploreMode && UserPreferenceManager.isPreferenceSaved(activity);
    }

    private void updateExploreUi() {
        // Fades each view over 200 ms to its new state. The switch label names the mode the button
        // leads to, and the edit button is hidden in explore mode.
        BaseAnimationUtil.alphaAnimation(exploreMenu, exploreMode ? View.VISIBLE : View.GONE, 200);
        BaseAnimationUtil.alphaAnimation(exploreCard, isPreferenceReady() ? View.VISIBLE : View.GONE, 200);
        BaseAnimationUtil.alphaAnimation(profileMenu, exploreMode ? View.GONE : View.VISIBLE, 200);
        switchButton.setText(exploreMode ? "View Profile" : "Explore");
        btnProfileEdit.setVisibility(exploreMode ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Performance, history, mock leaderboard and my subscription need a completed registration
        // and otherwise ask the user to log in; the remaining items open directly.
        if (v.getId() == R.id.menu_profile_1) {
            if (isRegComplete) {
                MCQClassUtil.openPerformanceActivity(activity, LoginSdk.getInstance().getUserId());
            } else {
                SupportUtil.showToastCentre(activity, "Please login first.");
            }
        } else if (v.getId() == R.id.menu_profile_2) {
            if (isRegComplete) {
                startActivity(new Intent(activity, HistoryActivity.class));
            } else {
                SupportUtil.showToastCentre(activity, "Please login first.");
            }
        } else if (v.getId() == R.id.menu_profile_3) {
            if (isRegComplete) {
                SupportUtil.openMockLeaderBoard(activity);
            } else {
                SupportUtil.showToastCentre(activity, "Please login first.");
            }
        } else if (v.getId() == R.id.menu_profile_my_subscribe) {
            if (isRegComplete) {
                // With the payment feature disabled, a registered user gets a notice instead of
                // the subscription screen.
                if (!PMTPreferences.isPMTFeatureDisable(activity)) {
                    PMTUtil.openMySubscriptionActivity(activity);
                } else {
                    SupportUtil.showToastCentre(activity, "This feature will be available soon.");
                }
            } else {
                SupportUtil.showToastCentre(activity, "Please login first.");
            }
        } else if (v.getId() == R.id.menu_profile_4) {
            PDFViewer.openPdfDownloadedListActivity(activity);
        } else if (v.getId() == R.id.menu_profile_5) {
            PDFViewer.openPdfBookmarkActivity(activity);
        } else if (v.getId() == R.id.menu_profile_6) {
            McqApplication.getInstance().openProfileOption(activity);
        } else if (v.getId() == R.id.menu_profile_7) {
            SupportUtil.openUpdatesActivity(activity, SupportUtil.getDailyUpdateIds(), "Article Bookmarks", 1);
        } else if (v.getId() == R.id.menu_profile_8) {
            SupportUtil.share("", activity);
        } else if (v.getId() == R.id.menu_profile_9) {
            SupportUtil.rateUs(activity);
        }
    }

    private void loadPreferenceList() {
        // Without saved preferences the chips keep their previous contents. With them, the list
        // cached under UserPreference is filtered to the saved ids. Running this from onResume
        // lets picks changed on the preference screen appear on return.
        if (UserPreferenceManager.isPreferenceSaved(activity)) {
            List<ClassModel> classList = ListMaintainer.getList(activity, "UserPreference", new TypeToken<List<ClassModel>>() {
            });
            selectedClasses.clear();
            if (classList != null && classList.size() > 0) {
                selectedClasses.addAll(filterSelectedClasses(classList));
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Walks the saved selections in order and takes the first class with the same id, marking it
     * selected. For saved ids 7 and 3 over cached ids 3, 5 and 7, the result is class 7 then class
     * 3. A saved id with no cached class adds nothing, and a null selection list gives an empty
     * result.
     */
    private List<ClassModel> filterSelectedClasses(List<ClassModel> classList) {
        List<ClassModel> selectedclassList = new ArrayList<>();
        List<UserPreferencesEntity> selectionList = UserPreferenceManager.getSelectionList(activity);
        if (selectionList != null) {
            for (UserPreferencesEntity entity : selectionList) {
                for (ClassModel classModel : classList) {
                    if (entity.getCategoryId() == classModel.getId()) {
                        classModel.setSelected(true);
                        selectedclassList.add(classModel);
                        break;
                    }
                }
            }
        }
        return selectedclassList;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Only a host that implements ProfileCallback is kept; otherwise onStart sends nothing.
        if (context instanceof ProfileCallback) {
            listener = (ProfileCallback) context;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        McqApplication.getInstance().removePaymentStatusListener(hashCode());
    }

    @Override
    public void onResume() {
        // Refreshes on every return to the screen so that preference and subscription changes made
        // elsewhere appear. The premium card is re-evaluated only for the non-editable profile
        // with payments enabled.
        super.onResume();
        loadPreferenceList();
        showSubscriptionExpiry();
        if (!isProfileTypeEditable) {
            if (!PMTPreferences.isPMTFeatureDisable(activity)) {
                SupportUtil.pmtShowHideHomeCard(premiumCardView, activity);
            }
        }
        showPrimeCard();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener != null) {
            listener.onFragmentVisible(true);
        }
    }

    private void showPrimeCard() {
        // Returns without drawing while no view is held.
        if (view == null) {
            return;
        }
        AppBaseUtil.getInstance().handlePrimeLayout(activity, view.findViewById(R.id.lib_prime_card));
    }

    private void showSubscriptionExpiry() {
        // The expiry line is shown only for a non-editable profile of a registered user whose plan
        // is subscribed and carries a non-empty end date.
        if (!isProfileTypeEditable) {
            if (LoginSdk.getInstance() != null && LoginSdk.getInstance().isRegComplete() && subscriptionExpiryView != null) {
                if (!PMTPreferences.isPMTFeatureDisable(activity)) {
                    PMTSubscribePlanDataModel mySubscriptionModel = PMTPreferences.getPmtSubscribePlanDataModel(activity);
                    if (mySubscriptionModel != null && mySubscriptionModel.isUserSubscribed() && mySubscriptionModel.getSubscriptionRenewalModel() != null && !TextUtils.isEmpty(mySubscriptionModel.getSubscriptionRenewalModel().getSubscriptionEndDate())) {
                        try {
                            String date = mySubscriptionModel.getSubscriptionRenewalModel().getSubscriptionEndDate();
                            // The end date is parsed as yyyy-MM-dd with an English locale so the
                            // device language does not change parsing. A parse failure is printed,
                            // and the line keeps its previous state.
                            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            String formattedDate = PMTUtil.formatCreationTime(simpleDate.parse(date));
                            subscriptionExpiryView.setText("Your membership will be expire on " + formattedDate);
                            subscriptionExpiryView.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    }

    /**
     * Only sets the flag. Views change on the next onViewCreated or the first successful login
     * update, not on this call.
     */
    public UserProfileFragment setExploreMode(boolean exploreMode) {
        this.exploreMode = exploreMode;
        return this;
    }

    /**
     * Implemented by a host activity that wants to know when this fragment starts.
     */
    public interface ProfileCallback {
        void onFragmentVisible(boolean visibility);
    }
}
