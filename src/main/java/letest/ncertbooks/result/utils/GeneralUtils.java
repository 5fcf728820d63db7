/*
 * Shows a short toast through the application context, so no activity is needed.
 */
package letest.ncertbooks.result.utils;

import android.widget.Toast;

import letest.ncertbooks.App;

/**
 * Toasts shown without a screen at hand.
 */
public class GeneralUtils {
    public static void showToast(String message) {
        Toast.makeText(App.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }
}
