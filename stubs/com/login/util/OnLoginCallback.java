// Stand-in for the maker's sign-in library: the result of a login screen.
package com.login.util;

public interface OnLoginCallback {
    void onLoginSkipped();

    void onLoginSuccess();

    void onLoginFailure(Exception e);
}
