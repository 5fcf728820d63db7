// Stand-in for the maker's sign-in library: a profile screen base over the subclass's layout (picture, name, e-mail, edit button); no one is signed in, so the name and e-mail stay empty.
package com.login.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.login.LoginSdk;

import telangana.board.textbooks.R;

public abstract class BaseProfileFragment extends Fragment implements View.OnClickListener {

    /** Argument key: true opens the profile as an editable form. */
    public static final String PROFILE_TYPE_EDITABLE = "is_profile_type_editable";

    protected Activity activity;
    protected View view;
    protected boolean isProfileTypeEditable;
    protected boolean isRegComplete;
    protected View ivEditImage;
    protected TextView tvName;
    protected TextView tvEmail;
    protected View btnProfileEdit;
    private ImageView ivProfile;
    private boolean editMode;

    protected abstract int getLayoutFile();

    protected abstract void onGetDataFromArguments(Bundle arguments);

    protected abstract void onViewCreated(View view);

    protected abstract void onProfileConfigurationUpdate();

    protected abstract void onEditModeUpdate(boolean editProfile);

    protected abstract void onEditButtonClicked();

    protected abstract boolean isDisableProfileEditSwitchOption();

    protected abstract void onLoginUpdateStatus(boolean loginSuccess);

    protected abstract boolean onValidationNotPassed();

    protected abstract boolean isFinishWhenEditCompleted();

    protected abstract boolean isHideDefaultValidationAlert();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        if (getArguments() != null) {
            isProfileTypeEditable = getArguments().getBoolean(PROFILE_TYPE_EDITABLE, false);
            onGetDataFromArguments(getArguments());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(getLayoutFile(), container, false);
        ivProfile = view.findViewById(R.id.iv_profile);
        ivEditImage = view.findViewById(R.id.iv_edit_image);
        tvName = view.findViewById(R.id.tv_name);
        tvEmail = view.findViewById(R.id.tv_email);
        btnProfileEdit = view.findViewById(R.id.btn_profile_edit);
        if (btnProfileEdit != null) {
            btnProfileEdit.setOnClickListener(this);
        }
        if (tvName != null) {
            tvName.setText(LoginSdk.getInstance().getUserName());
        }
        onProfileConfigurationUpdate();
        onViewCreated(view);
        editMode = isProfileTypeEditable;
        onEditModeUpdate(editMode);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        isRegComplete = LoginSdk.getInstance().isRegComplete();
        onLoginUpdateStatus(isRegComplete);
    }

    /** The edit button opens the subclass's editor, or switches edit mode in place when allowed. */
    @Override
    public void onClick(View v) {
        if (v == btnProfileEdit) {
            if (isDisableProfileEditSwitchOption()) {
                onEditButtonClicked();
            } else {
                editMode = !editMode;
                onEditModeUpdate(editMode);
            }
        }
    }

    protected void setPlaceHolderIcon(int resId) {
        if (ivProfile != null) {
            ivProfile.setImageResource(resId);
        }
    }

    /** The view still shows its content but takes no touches or focus. */
    protected void disableViewTouch(View v) {
        if (v != null) {
            v.setFocusable(false);
            v.setFocusableInTouchMode(false);
            v.setOnTouchListener((touched, event) -> true);
        }
    }
}
