// Stand-in for the maker's sign-in library: no one is ever signed in, and a login is reported as skipped.
package com.login;

import android.app.Activity;

import com.login.util.OnLoginCallback;

public class LoginSdk {

    private static final LoginSdk INSTANCE = new LoginSdk();
    private OnLoginCallback loginCallback;

    public static LoginSdk getInstance() {
        return INSTANCE;
    }

    public boolean isLoginComplete() {
        return false;
    }

    public boolean isUserLoginComplete() {
        return false;
    }

    public boolean isRegComplete() {
        return false;
    }

    public boolean isMobileVerify() {
        return false;
    }

    /** Null: no one is signed in. */
    public String getUserId() {
        return null;
    }

    /** Null: no one is signed in. */
    public String getUserName() {
        return null;
    }

    public LoginSdk setLoginCallback(OnLoginCallback callback) {
        this.loginCallback = callback;
        return this;
    }

    /** There is no login screen: the callback set last is told the login was skipped. */
    public void openLogin(Activity activity, boolean isOpenLoginPage, boolean isCloseOnSkip) {
        OnLoginCallback callback = loginCallback;
        loginCallback = null;
        if (callback != null) {
            callback.onLoginSkipped();
        }
    }
}
