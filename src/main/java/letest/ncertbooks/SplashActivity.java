/*
 * Starts the app: it registers and initialises the application object, clears stored stats and the
 * session, then moves on to HomeDashboard. When the new mobile login flow applies and the launch
 * intent carries no link or notification payload, the login state is checked first, and the
 * dashboard opens only after login succeeds or is skipped. Otherwise the dashboard opens after a
 * 500 ms delay. The launch intent itself is reused, so its data and extras reach the dashboard.
 */
package letest.ncertbooks;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.config.statistics.LastStats;
import com.helper.util.BaseUtil;
import com.helper.util.Logger;
import com.login.LoginSdk;
import com.login.util.LoginSharedPrefUtil;
import com.login.util.OnLoginCallback;

import letest.ncertbooks.utils.AppStyle;

public class SplashActivity extends BaseActivity {

    private void openHomeDashboard() {
        try {
            // Retargeting the launch intent keeps its data URI and extras. setFlags replaces any
            // flags it already had with NEW_TASK, and finishAffinity then closes this task's
            // activities.
            Intent intent = getPreviousIntent();
            Logger.e("intent.getData()", intent.getData() + " ");
            Logger.e("intent.getExtras()", intent.getExtras() + " ");
            intent.setClass(this, HomeDashboard.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finishAffinity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scheduleStart() {
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                openHomeDashboard();
            }
        }, 500);
    }

    private boolean hasNoLaunchData() {
        // True only with no data URI and no non-empty "notification_data" extra, so a notification
        // launch with that extra set skips the login check.
        return (getPreviousIntent().getData() == null && (getPreviousIntent().getExtras() == null || TextUtils.isEmpty(getPreviousIntent().getExtras().getString("notification_data", ""))));
    }

    private void checkLogin() {
        // All three conditions must hold for the login screen to be skipped.
        if (LoginSdk.getInstance().isUserLoginComplete() && LoginSharedPrefUtil.isLibLoginMetadataVersion2() && LoginSdk.getInstance().isMobileVerify()) {
            openHomeDashboard();
        } else {
            LoginSdk.getInstance().setLoginCallback(new OnLoginCallback() {
                @Override
                public void onLoginSkipped() {
                    openHomeDashboard();
                }

                @Override
                public void onLoginSuccess() {
                    openHomeDashboard();
                }

                @Override
                public void onLoginFailure(Exception e) {
                    BaseUtil.showToast(SplashActivity.this, e.getMessage());
                    // A failed login shows its message and closes the app's activities instead of
                    // opening the dashboard.
                    finishAffinity();
                }
            }).openLogin(this, true,false);
        }
    }

    private Intent getPreviousIntent() {
        // A blank Intent is returned when none exists, so callers need no null check.
        if (getIntent() == null) {
            return new Intent();
        }
        return getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        McqApplication.getInstance().registerActivity(this);
        super.onCreate(savedInstanceState);
        McqApplication.getInstance().init();
        LastStats.clear(this);
        App.getInstance().clearSession();
        if (AppStyle.isApplyNewLoginMobileProcess(this) && hasNoLaunchData()) {
            checkLogin();
        } else {
            scheduleStart();
        }
    }
}
