/*
 * Shows or hides the soft keyboard through the input method service. Both methods return quietly
 * when the service is missing.
 */
package letest.ncertbooks.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard for the home toolbar's search box.
 */
public class KeyboardUtils {

    public static void toggleKeyboardVisibility(Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // toggleSoftInput hides a shown keyboard and shows a hidden one; SHOW_FORCED keeps a
            // shown keyboard open until it is closed explicitly.
            manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public static void forceCloseKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // The view's window token picks the window whose keyboard is hidden, so the view must
            // be attached.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
