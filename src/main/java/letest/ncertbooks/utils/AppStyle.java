/*
 * Holds this flavour's design switches. Every check answers false, and only the login flag can
 * change while the app runs, through its public field.
 */
package letest.ncertbooks.utils;

import android.content.Context;

/**
 * The design settings of this app flavour: the plain designs throughout.
 */
public class AppStyle {
    public static boolean isApplySelfStudyDesign(Context context) {
        return false;
    }

    public static boolean isJeeNeetDesign(Context context) {
        return false;
    }

    /** Whether the start goes through the sign-in screen; this flavour starts straight away. */
    public static boolean applyNewLoginMobileProcess = false;

    /**
     * Reads the mutable static field, so code that sets it changes the answer for every caller;
     * the context is not read.
     */
    public static boolean isApplyNewLoginMobileProcess(Context context) {
        return applyNewLoginMobileProcess;
    }

    public static boolean isStateBoardResultDesign() {
        return false;
    }
}
