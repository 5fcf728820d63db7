/*
 * Shows the user-preference screen as a translucent overlay that hosts the preference fragment,
 * or, when no preference is saved yet, adds that fragment directly over the calling activity.
 * launch decides which path applies. onCreate reads the first-open flag before initFragment posts
 * the fragment transaction and dims the backdrop. onBackPressed uses that flag to block leaving.
 */
package letest.ncertbooks.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.helper.util.BaseUtil;

import letest.ncertbooks.fragments.UserPreferenceFragment;
import letest.ncertbooks.utils.UserPreferenceManager;

public class UserPreferenceActivity extends AppCompatActivity {

    /**
     * Set from the intent extra. It stays false when extras are missing, and while it is true the
     * back key only shows a toast.
     */
    private boolean firstOpen;
    private View mainView;


    private void readArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            firstOpen = bundle.getBoolean("is_first_open");
        } else {
            // Without extras the flag cannot be read, so the screen is closed rather than shown
            // with a default.
            Toast.makeText(this, "Invalid bundle", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    private void initFragment() {
        mainView = findViewById(com.ytplayer.R.id.main_view);
        //setting fragment class
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Fragment fragment = new UserPreferenceFragment();
                Bundle bundle = getIntent().getExtras();
                fragment.setArguments(bundle);

                FragmentManager fragmentManager = getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                fragmentTransaction.add(com.adssdk.R.id.content, fragment);


                fragmentTransaction.commit();

            }
        };
        // Posting the transaction runs it after onCreate returns, once the content view is set.
        // The fragment receives the same extras, including is_first_open.
        Handler handler = new Handler();
        handler.post(runnable);

        Handler backdropHandler = new Handler();
        // A 400 ms delay after posting the fragment, the root view gets a semi-transparent black
        // background, giving the dimmed overlay look.
        backdropHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mainView != null) {
                    mainView.setBackgroundColor(Color.parseColor("#80000000"));
                    mainView.setAlpha(1.0f);
                }
            }
        }, 400);
    }

    public static void launch(Activity activity) {

        // An empty or null saved preference means first open. Example: with nothing saved this
        // gives true, so the fragment is added in place with the flag true and a back-stack entry.
        // A saved value starts this activity with the flag false. A first open from a plain
        // Activity does nothing.
        boolean isFirstOpen = TextUtils.isEmpty(UserPreferenceManager.getUserPreference(activity));

        if (!isFirstOpen) {

            Intent intent = new Intent(activity, UserPreferenceActivity.class);
            intent.putExtra("is_first_open", isFirstOpen);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return;

        } else if (activity instanceof AppCompatActivity) {
            Fragment fragment = new UserPreferenceFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_first_open", isFirstOpen);
            fragment.setArguments(bundle);

            androidx.fragment.app.FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, fragment);
            transaction.addToBackStack("UserPreferenceFragment");
            transaction.commit();
        }


    }

    @Override
    public void onBackPressed() {
        if (!firstOpen && mainView != null) {
            // Hiding the backdrop before going back keeps the dim overlay from staying visible
            // during the exit.
            mainView.setAlpha(0.0f);
            super.onBackPressed();
        } else {
            BaseUtil.showToast(this, "Please save preference first. ");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(telangana.board.textbooks.R.layout.activity_user_preferences_transparent);
        readArguments();

        initFragment();
    }
}
