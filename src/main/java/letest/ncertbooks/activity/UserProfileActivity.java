/*
 * Shows the user profile inside a fragment. open() puts the editable flag and the action-bar
 * choice into the intent, and onCreate passes the intent's extras on unchanged as the fragment's
 * arguments.
 */
package letest.ncertbooks.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.login.fragment.BaseProfileFragment;

import letest.ncertbooks.fragments.UserProfileFragment;

/**
 * Hosts UserProfileFragment; the fragment shows its own action bar when asked.
 */
public class UserProfileActivity extends AppCompatActivity {

    /**
     * The caller chooses read-only or editable mode here; both extras reach the fragment only
     * through its arguments.
     */
    public static void open(Activity activity, boolean editable, boolean showActionBar) {
        Intent intent = new Intent(activity, UserProfileActivity.class);
        intent.putExtra(BaseProfileFragment.PROFILE_TYPE_EDITABLE, editable);
        intent.putExtra("show_action_bar", showActionBar);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(telangana.board.textbooks.R.layout.activity_frag_holder);
        // The activity's own bar is always hidden, so at most the fragment's bar shows.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // On recreation the fragment manager restores the fragment, so adding it here again would
        // stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = UserProfileFragment.newDefaultInstance();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(telangana.board.textbooks.R.id.content, fragment)
                    .commit();
        }
    }
}
